package com.mitebex.apex.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mitebex.apex.dao.hibernate.VoiceMessageDAOImpl;
import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;
import com.mitebex.apex.exceptions.AlarmPointNotFoundException;
import com.mitebex.apex.licensing.springinterceptors.OrganizationServiceLicenseInterceptor;
import com.mitebex.apex.model.CompanyConstantImpl;
import com.mitebex.apex.model.EpicJob;
import com.mitebex.apex.model.EventDomain;
import com.mitebex.apex.model.EventDomainConstant;
import com.mitebex.apex.model.PersonImpl;
import com.mitebex.apex.model.event.EventImpl;
import com.mitebex.apex.model.location.ApplicationServerNodeImpl;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.model.location.Site;
import com.mitebex.apex.model.messaging.VoiceMessageImpl;
import com.mitebex.apex.model.scripts.invoqscript.ScriptPackageImpl;
import com.mitebex.apex.services.OrganizationServiceImpl;
import com.mitebex.apex.services.messaging.VoiceMessageService;
import com.mitebex.apex.services.node.ConferenceServiceImpl;
import com.mitebex.apex.services.node.EventService;
import com.mitebex.apex.services.node.ResourceService;
import com.mitebex.apex.services.view.BusinessScriptService;
import com.mitebex.apex.services.view.CompanyConstantService;
import com.mitebex.apex.services.view.EpicJobService;
import com.mitebex.apex.services.view.EventDomainConstantService;
import com.mitebex.apex.services.view.LicenseService;
import com.mitebex.apex.services.view.NodeService;
import com.mitebex.apex.services.view.OrganizationService;
import com.mitebex.apex.services.view.PersonService;
import com.mitebex.apex.services.view.SubscriptionService;
import com.mitebex.foundation.epic.SynchronizationJobStatus;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.springframework.orm.hibernate3.HibernateTemplate;

/** The service implementations of the context, on the test database: each job through its service bean. */
public class ServiceImplementationsDbTest extends ContextTestSupport {

    @Test
    public void companyConstantIsReadForItsOrganizationOnly() {
        Organization acme = ContextTestSupport.storeOrganization(context, ContextTestSupport.unique("Acme"));
        Organization other = ContextTestSupport.storeOrganization(context, ContextTestSupport.unique("Other"));
        CompanyConstantImpl constant = new CompanyConstantImpl();
        constant.setName("SERVER_URL");
        constant.setValue("http://localhost/acme");
        constant.setOrganization(acme);
        template().save(constant);

        CompanyConstantService service = context.getBean("companyConstantService", CompanyConstantService.class);
        assertEquals("http://localhost/acme", service.getConstantValue(acme, "SERVER_URL"));
        assertNull(service.getConstantValue(other, "SERVER_URL"));
        assertNull(service.getCompanyConstant("OTHER_NAME", acme.getId()));
    }

    @Test
    public void eventDomainIsCreatedAndItsConstantsKept() {
        Organization acme = ContextTestSupport.storeOrganization(context, ContextTestSupport.unique("Acme"));
        SubscriptionService subscriptions = context.getBean("subscriptionServiceTarget", SubscriptionService.class);
        EventDomain domain = subscriptions.createEventDomain(ContextTestSupport.unique("outages"), acme, true);
        assertTrue(domain.getId() > 0);

        EventDomainConstantService service =
                context.getBean("eventDomainConstantService", EventDomainConstantService.class);
        EventDomainConstant constant = service.createEventDomainConstant();
        constant.setName("ENABLE_HTML_EMAIL");
        constant.setValue("true");
        constant.setEventDomain(domain);
        service.saveOrUpdateEventDomainConstant(constant);

        assertEquals("true", service.getEventDomainConstant("ENABLE_HTML_EMAIL", domain.getId()).getValue());
        assertNull(service.getEventDomainConstant("ENABLE_HTML_EMAIL", domain.getId() + 100000L));
        assertEquals(1, service.getEventDomainConstantsByEventDomain(domain).size());
    }

    @Test
    public void organizationsAreFoundByNameAndValidated() {
        String name = ContextTestSupport.unique("Acme");
        Organization active = ContextTestSupport.storeOrganization(context, name);
        active.setActive(true);
        template().update(active);
        Organization inactive = ContextTestSupport.storeOrganization(context, ContextTestSupport.unique("Closed"));
        inactive.setActive(false);
        template().update(inactive);

        OrganizationService service = context.getBean("organizationServiceTarget", OrganizationService.class);
        assertEquals(active.getId(), service.getOrgIdByName(name.toUpperCase()));
        assertEquals(name, service.validateCompany(name).getName());
        assertEquals(name, service.getOrganization(active.getId()).getName());
        assertTrue(service.getSystemOrganizationCount() >= 2);
        try {
            service.validateCompany(inactive.getName());
            fail("an inactive organization must not validate");
        } catch (AlarmPointInvalidArgumentException expected) {
            // refused
        }
        try {
            service.getOrganizationByName(ContextTestSupport.unique("Nobody"));
            fail("an unknown organization must not be found");
        } catch (AlarmPointNotFoundException expected) {
            // not found
        }
    }

    @Test
    public void proxiedOrganizationServiceRefusesAtItsLicenceInterceptor() {
        OrganizationService proxied = context.getBean("organizationService", OrganizationService.class);
        assertFalse(proxied instanceof OrganizationServiceImpl);
        try {
            proxied.getSystemOrganizationCount();
            fail("a call through the licence proxy must not reach the service");
        } catch (RuntimeException refused) {
            assertTrue(mentions(refused, OrganizationServiceLicenseInterceptor.class));
            assertFalse(mentions(refused, OrganizationServiceImpl.class));
        }
    }

    @Test
    public void licenceServiceGrantsNothingWithoutInstalledLicences() {
        LicenseService service = context.getBean("licenseService", LicenseService.class);
        assertNull(service.getLicensedVersionComponent());
        assertTrue(service.getAllLicensedComponents().isEmpty());
        assertNull(service.setRightVersionLicense());
        assertFalse(service.getLicenseComponentRegistry().isMultiTenantLicense());
    }

    @Test
    public void epicJobInProgressIsFound() {
        EpicJob job = new EpicJob();
        job.setJobStarted(new Date());
        job.setStatus(SynchronizationJobStatus.PROCESSING);
        template().save(job);
        EpicJob found = context.getBean("epicJobService", EpicJobService.class).getInProgressJob();
        assertEquals(SynchronizationJobStatus.PROCESSING, found.getStatus());
    }

    @Test
    public void nodeIsSavedAndLoaded() {
        NodeService service = context.getBean("nodeService", NodeService.class);
        ApplicationServerNodeImpl node = new ApplicationServerNodeImpl();
        node.setName(ContextTestSupport.unique("app node"));
        service.saveOrUpdate(node);
        assertTrue(node.getId() > 0);
        assertEquals(node.getName(), service.getNodeById(node.getId()).getName());
    }

    @Test
    public void scriptPackageIsSaved() {
        ScriptPackageImpl scriptPackage = new ScriptPackageImpl();
        scriptPackage.setName(ContextTestSupport.unique("alerting"));
        context.getBean("businessScriptService", BusinessScriptService.class).saveOrUpdate(scriptPackage);
        ScriptPackageImpl loaded = (ScriptPackageImpl) template().get(ScriptPackageImpl.class, scriptPackage.getId());
        assertEquals(scriptPackage.getName(), loaded.getName());
    }

    @Test
    public void eventAndVoiceMessageServicesReachTheirDaos() {
        EventService events = context.getBean("eventService", EventService.class);
        EventImpl event = new EventImpl();
        event.setIncidentId(ContextTestSupport.unique("incident"));
        events.saveOrUpdateEvent(event);
        assertEquals(event.getIncidentId(), ((EventImpl) events.getEvent(event.getId())).getIncidentId());

        VoiceMessageImpl message = new VoiceMessageImpl(ContextTestSupport.unique("press one"), 4L, "outages", "en");
        assertSame(message, context.getBean("voiceMessageService", VoiceMessageService.class)
                .attachVoiceMessage(message));
        assertTrue(message.getId() > 0);
    }

    @Test
    public void conferenceEventIsHandedToTheConferenceService() {
        EventService events = context.getBean("eventService", EventService.class);
        // the conference service then stops at its queries, which are hidden strings
        assertStopsIn(() -> events.addEvent(1L, "Acme", "app", "panel", "sender", "domain", 1L, 1L, null, true, null),
                ConferenceServiceImpl.class, "createHostedConferenceBridge");
        assertStopsIn(() -> events.addEvent(1L, "Acme", "app", "panel", "sender", "domain", 1L, 1L, null, true, 5L),
                ConferenceServiceImpl.class, "findByConferenceId");
    }

    @Test
    public void runtimeCopyOfARecordingLooksTheRecordingUp() {
        ResourceService resources = context.getBean("resourceService", ResourceService.class);
        // the voice message DAO then stops at its query, which is a hidden string
        assertStopsIn(() -> resources.createRuntimeResourceForRebScenarios("greeting"),
                VoiceMessageDAOImpl.class, "findRebScenarioOrRuntimeVoiceMessageByPhrase");
    }

    @Test
    public void peopleAreFoundAndCountedByOrganizationAndSite() {
        Organization acme = ContextTestSupport.storeOrganization(context, ContextTestSupport.unique("Acme"));
        Site office = new Site();
        office.setName("Head office");
        office.setOrganization(acme);
        template().save(office);
        PersonImpl mobile = storePerson(acme, true, true, office);
        PersonImpl desk = storePerson(acme, true, false, null);
        storePerson(acme, false, false, office);

        PersonService service = context.getBean("personServiceTarget", PersonService.class);
        assertEquals(desk.getTargetName(), service.getPerson(desk.getId()).getTargetName());
        assertEquals(mobile.getId(), service.getPersonByTargetNameInOrg(mobile.getTargetName(), acme.getId()).getId());
        assertEquals(2, service.getActivePersonCountByOrg(acme));
        assertEquals(1, service.getNumberOfMobileGatewayUsersByOrg(acme));
        assertEquals(0, service.getNumberOfMobileGatewayUsersExcluseUserByOrg(mobile.getId(), acme));
        assertEquals(2, service.getPersonTargetNamesBySiteIds(Arrays.asList(Long.valueOf(office.getId()))).size());
    }

    private static PersonImpl storePerson(Organization organization, boolean active, boolean mobile, Site site) {
        PersonImpl person = new PersonImpl();
        person.setTargetName(ContextTestSupport.unique("jsmith"));
        person.setOrganization(organization);
        person.setActive(active);
        person.setHasMobileAccess(mobile);
        person.setCurrentSite(site);
        template().save(person);
        return person;
    }

    private static HibernateTemplate template() {
        return ContextTestSupport.template(context);
    }

    private static boolean mentions(Throwable thrown, Class<?> type) {
        for (Throwable t = thrown; t != null; t = t.getCause()) {
            if (String.valueOf(t.getMessage()).contains(type.getName())) {
                return true;
            }
            for (StackTraceElement frame : t.getStackTrace()) {
                if (frame.getClassName().equals(type.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the call and checks that it stopped inside the method of the class. */
    private static void assertStopsIn(Runnable call, Class<?> type, String method) {
        try {
            call.run();
            fail("the call was expected to stop in " + type.getSimpleName() + "." + method);
        } catch (RuntimeException stopped) {
            for (StackTraceElement frame : stopped.getStackTrace()) {
                if (frame.getClassName().equals(type.getName()) && frame.getMethodName().equals(method)) {
                    return;
                }
            }
            throw stopped;
        }
    }
}
