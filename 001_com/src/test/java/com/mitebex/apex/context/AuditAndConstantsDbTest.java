package com.mitebex.apex.context;

import static org.junit.Assert.assertEquals;

import com.mitebex.apex.dao.GlobalConstantsDAO;
import com.mitebex.apex.dao.SecurityAuditDAO;
import com.mitebex.apex.dao.TeamTemplateDAO;
import com.mitebex.apex.dao.hibernate.WebServiceAuditDAOImpl;
import com.mitebex.apex.model.SecurityAuditImpl;
import com.mitebex.apex.model.TeamTemplateImpl;
import com.mitebex.apex.model.WebServiceAuditImpl;
import com.mitebex.apex.model.location.GlobalConstantsImpl;

import org.junit.Test;

/** Stores audit rows, constants and team templates through the context's DAOs and reads them back by id. */
public class AuditAndConstantsDbTest extends ContextTestSupport {

    @Test
    public void securityAuditRowIsStored() {
        SecurityAuditDAO dao = context.getBean("securityAuditDAO", SecurityAuditDAO.class);
        SecurityAuditImpl audit = new SecurityAuditImpl();
        audit.setAuditMessage(ContextTestSupport.unique("login refused"));
        dao.saveOrUpdateSecurityAudit(audit);
        SecurityAuditImpl loaded = (SecurityAuditImpl) ContextTestSupport.template(context)
                .get(SecurityAuditImpl.class, audit.getId());
        assertEquals(audit.getAuditMessage(), loaded.getAuditMessage());
    }

    @Test
    public void webServiceAuditRowIsStoredAndLoaded() {
        WebServiceAuditDAOImpl dao = target("webServiceAuditDAO", WebServiceAuditDAOImpl.class);
        WebServiceAuditImpl audit = new WebServiceAuditImpl();
        audit.setUsername("ws-client");
        audit.setMessage(ContextTestSupport.unique("call"));
        dao.saveOrUpdateWebServiceAudit(audit);
        WebServiceAuditImpl loaded = (WebServiceAuditImpl) dao.getWebServiceAudit(audit.getId());
        assertEquals("ws-client", loaded.getUsername());
        assertEquals(audit.getMessage(), loaded.getMessage());
    }

    @Test
    public void globalConstantIsStoredAndLoaded() {
        GlobalConstantsDAO dao = context.getBean("globalConstantsDAO", GlobalConstantsDAO.class);
        GlobalConstantsImpl constant = new GlobalConstantsImpl();
        constant.setName(ContextTestSupport.unique("support line"));
        constant.setValue("555-0100");
        dao.saveOrUpdate(constant);
        GlobalConstantsImpl loaded = (GlobalConstantsImpl) dao.getGlobalConstantById(constant.getId());
        assertEquals(constant.getName(), loaded.getName());
        assertEquals("555-0100", loaded.getValue());
    }

    @Test
    public void teamTemplateIsStoredAndLoaded() {
        TeamTemplateDAO dao = context.getBean("teamTemplateDAO", TeamTemplateDAO.class);
        TeamTemplateImpl template = new TeamTemplateImpl();
        template.setName(ContextTestSupport.unique("on call"));
        dao.saveOrUpdateTeamTemplate(template);
        assertEquals(template.getName(), ((TeamTemplateImpl) dao.getTeamTemplate(template.getId())).getName());
    }
}
