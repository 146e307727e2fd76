package com.mitebex.apex.services;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.model.location.Node;
import com.mitebex.apex.model.location.NodeImpl;
import com.mitebex.apex.services.view.NodeService;

import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Node service: loads and saves nodes by class on the session factory (the node DAO's class cannot be
 * loaded, so it is not used).
 */
public class NodeServiceImpl extends AlarmPointObject implements NodeService {

    private HibernateTemplate hibernateTemplate;

    /** Sets the session factory on which nodes are loaded and saved. */
    public void setSessionFactory(SessionFactory sessionFactory) {
        this.hibernateTemplate = new HibernateTemplate(sessionFactory);
    }

    /** {@inheritDoc} */
    public Node getNodeById(long id) {
        return (Node) hibernateTemplate.get(NodeImpl.class, Long.valueOf(id));
    }

    /** {@inheritDoc} */
    public void saveOrUpdate(Node node) {
        hibernateTemplate.saveOrUpdate(node);
    }
}
