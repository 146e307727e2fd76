package com.mitebex.apex.services;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.model.EpicJob;
import com.mitebex.foundation.epic.SynchronizationJobStatus;
import com.mitebex.apex.services.view.EpicJobService;

import java.util.List;

import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Epic job service: reads the data synchronization jobs (EpicJob rows).
 */
public class EpicJobServiceImpl extends AlarmPointObject implements EpicJobService {

    private static final String QUERY_JOBS_BY_STATUS = "from EpicJob j where j.status = ? order by j.jobStarted";

    private HibernateTemplate hibernateTemplate;

    /** Sets the session factory on which the jobs are read. */
    public void setSessionFactory(SessionFactory sessionFactory) {
        this.hibernateTemplate = new HibernateTemplate(sessionFactory);
    }

    /** {@inheritDoc} */
    public EpicJob getInProgressJob() {
        List<?> jobs = hibernateTemplate.find(QUERY_JOBS_BY_STATUS, SynchronizationJobStatus.PROCESSING);
        return jobs.isEmpty() ? null : (EpicJob) jobs.get(0);
    }
}
