package com.mitebex.apex.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mitebex.apex.attributes.Attribute;
import com.mitebex.apex.attributes.AttributeImpl;
import com.mitebex.apex.attributes.CustomAttributeCategoryImpl;
import com.mitebex.apex.dao.ConfigurationDAO;
import com.mitebex.apex.dao.CustomDAO;
import com.mitebex.apex.dao.ExternalDataLockDAO;
import com.mitebex.apex.dao.ResourceDAO;
import com.mitebex.apex.dao.ScriptPackageVersionDAO;
import com.mitebex.apex.dao.hibernate.IntegrationAgentDAOImpl;
import com.mitebex.apex.model.CustomPageImpl;
import com.mitebex.apex.model.PersonImpl;
import com.mitebex.apex.model.agent.integration.IntegrationAgent;
import com.mitebex.apex.model.agent.integration.IntegrationAgentAccessControl;
import com.mitebex.apex.model.config.QualifiedConfigurationParameter;
import com.mitebex.apex.model.datalock.ExternalDataLockImpl;
import com.mitebex.apex.model.resource.ResourceCategory;
import com.mitebex.apex.model.resource.ResourceSet;
import com.mitebex.apex.model.scripts.invoqscript.ScriptPackageImpl;
import com.mitebex.apex.model.scripts.invoqscript.ScriptPackageVersionImpl;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/** Stores agents, locks, settings, script versions, resource categories, custom pages and custom attributes through the DAOs. */
public class ConfigurationAndResourcesDbTest extends ContextTestSupport {

    @Test
    public void integrationAgentAndItsAccessControlAreStoredAndLoaded() {
        IntegrationAgentDAOImpl dao = target("integrationAgentDAO", IntegrationAgentDAOImpl.class);
        IntegrationAgent agent = new IntegrationAgent();
        agent.setName(ContextTestSupport.unique("agent"));
        dao.saveOrUpdate(agent);
        assertEquals(agent.getName(), dao.findById(agent.getId()).getName());

        IntegrationAgentAccessControl control = new IntegrationAgentAccessControl();
        dao.saveOrUpdateIntegrationAgentAcssCtrl(control);
        assertEquals(control.getId(), dao.getIntegrationAgentAcssCtrl(control.getId()).getId());
    }

    @Test
    public void externalDataLockIsStored() {
        ExternalDataLockDAO dao = context.getBean("externalDataLockDAO", ExternalDataLockDAO.class);
        ExternalDataLockImpl lock = new ExternalDataLockImpl();
        lock.setName(ContextTestSupport.unique("sync lock"));
        lock.setOrganization(ContextTestSupport.storeOrganization(context, ContextTestSupport.unique("Acme")));
        dao.saveOrUpdateLock(lock);
        ExternalDataLockImpl loaded = (ExternalDataLockImpl) ContextTestSupport.template(context)
                .get(ExternalDataLockImpl.class, lock.getId());
        assertEquals(lock.getName(), loaded.getName());
        assertEquals(lock.getOrganization().getId(), loaded.getOrganization().getId());
    }

    @Test
    public void configurationParameterIsStored() {
        ConfigurationDAO dao = context.getBean("configurationDAO", ConfigurationDAO.class);
        QualifiedConfigurationParameter parameter = new QualifiedConfigurationParameter();
        parameter.setValue(ContextTestSupport.unique("value"));
        parameter.getValues().add("COM2");
        parameter.getKey().setHost("localhost");
        dao.saveOrUpdate(parameter);
        QualifiedConfigurationParameter loaded = (QualifiedConfigurationParameter) ContextTestSupport
                .template(context).get(QualifiedConfigurationParameter.class, parameter.getId());
        assertEquals(parameter.getValue(), loaded.getValue());
        assertEquals(parameter.getValues(), loaded.getValues());
        assertEquals("localhost", loaded.getKey().getHost());
    }

    @Test
    public void scriptPackageVersionIsStoredAndLoaded() {
        ScriptPackageVersionDAO dao = context.getBean("scriptPackageVersionDAO", ScriptPackageVersionDAO.class);
        ScriptPackageVersionImpl version = new ScriptPackageVersionImpl();
        version.setNotes(ContextTestSupport.unique("first cut"));
        ScriptPackageImpl scriptPackage = new ScriptPackageImpl();
        ContextTestSupport.template(context).save(scriptPackage);
        version.setScriptPackage(scriptPackage);
        dao.saveOrUpdate(version);
        ScriptPackageVersionImpl loaded = (ScriptPackageVersionImpl) dao.getScriptPackageVersion(version.getId());
        assertEquals(version.getNotes(), loaded.getNotes());
        assertEquals(scriptPackage.getId(), loaded.getScriptPackage().getId());
    }

    @Test
    public void resourceCategoryAndSetAreStored() {
        ResourceDAO dao = context.getBean("resourceDAO", ResourceDAO.class);
        HibernateTemplate template = ContextTestSupport.template(context);
        ResourceCategory category = new ResourceCategory();
        category.setName(ContextTestSupport.unique("prompts"));
        ResourceCategory storedCategory = dao.attachResourceCategory(category);
        assertEquals(category.getName(),
                ((ResourceCategory) template.get(ResourceCategory.class, storedCategory.getId())).getName());

        ResourceSet set = new ResourceSet();
        set.setName(ContextTestSupport.unique("english"));
        ResourceSet storedSet = dao.attachResourceSet(set);
        assertEquals(set.getName(), ((ResourceSet) template.get(ResourceSet.class, storedSet.getId())).getName());
    }

    @Test
    public void copiesOfObjectsAlreadyInTheSessionAreMergedWhenAttached() {
        final CustomDAO customDAO = context.getBean("customDAO", CustomDAO.class);
        final ResourceDAO resourceDAO = context.getBean("resourceDAO", ResourceDAO.class);
        final HibernateTemplate template = ContextTestSupport.template(context);
        final CustomPageImpl page = (CustomPageImpl) customDAO.attachCustomPage(new CustomPageImpl());
        final ResourceSet set = resourceDAO.attachResourceSet(new ResourceSet());
        final CustomPageImpl pageCopy = new CustomPageImpl();
        pageCopy.setId(page.getId());
        pageCopy.setName(ContextTestSupport.unique("status board"));
        final ResourceSet setCopy = new ResourceSet();
        setCopy.setId(set.getId());
        setCopy.setName(ContextTestSupport.unique("french"));

        new TransactionTemplate(context.getBean("transactionManager", PlatformTransactionManager.class))
                .execute(new TransactionCallbackWithoutResult() {
                    protected void doInTransactionWithoutResult(TransactionStatus status) {
                        template.get(CustomPageImpl.class, page.getId());
                        template.get(ResourceSet.class, set.getId());
                        customDAO.attachCustomPage(pageCopy);
                        resourceDAO.attachResourceSet(setCopy);
                    }
                });
        assertEquals(pageCopy.getName(), ((CustomPageImpl) template.get(CustomPageImpl.class, page.getId())).getName());
        assertEquals(setCopy.getName(), ((ResourceSet) template.get(ResourceSet.class, set.getId())).getName());
    }

    @Test
    public void customAttributeCategoryAndAttributeAreStoredAndLoaded() {
        CustomDAO dao = context.getBean("customDAO", CustomDAO.class);
        CustomAttributeCategoryImpl category = new CustomAttributeCategoryImpl();
        category.setName(ContextTestSupport.unique("skills"));
        dao.saveOrUpdateCustomAttributeCategory(category);
        assertEquals(category.getName(),
                dao.getCustomAttributeCategory(String.valueOf(category.getId())).getName());

        AttributeImpl attribute = new AttributeImpl();
        attribute.setName(ContextTestSupport.unique("first aid"));
        dao.saveOrUpdateCustomAttribute(attribute);
        assertEquals(attribute.getName(), dao.getCustomAttribute(String.valueOf(attribute.getId())).getName());
    }

    @Test
    public void customAttributesAreAddedAndOnlyThoseNotInUseRemoved() {
        CustomDAO dao = context.getBean("customDAO", CustomDAO.class);
        CustomAttributeCategoryImpl category = new CustomAttributeCategoryImpl();
        dao.saveOrUpdateCustomAttributeCategory(category);
        String categoryId = String.valueOf(category.getId());
        AttributeImpl used = new AttributeImpl();
        AttributeImpl unused = new AttributeImpl();
        dao.addCustomAttributes(categoryId, Arrays.<Attribute>asList(used, unused));
        assertEquals(2, dao.getCustomAttributeCategory(categoryId).getAttributes().size());
        assertEquals(category.getId(), dao.getCustomAttribute(String.valueOf(used.getId())).getCategory().getId());

        PersonImpl person = new PersonImpl();
        person.setTargetName(ContextTestSupport.unique("medic"));
        person.getCustomAttributes().add(used);
        ContextTestSupport.template(context).save(person);
        assertEquals(1, dao.removeCustomAttribute(categoryId, String.valueOf(used.getId())).size());
        assertTrue(dao.removeCustomAttribute(categoryId, String.valueOf(unused.getId())).isEmpty());
        Collection<Attribute> left = dao.getCustomAttributeCategory(categoryId).getAttributes();
        assertEquals(1, left.size());
        assertEquals(used.getId(), left.iterator().next().getId());
    }
}
