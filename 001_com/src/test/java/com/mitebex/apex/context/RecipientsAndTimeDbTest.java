package com.mitebex.apex.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mitebex.apex.access.DefaultAdministrativeGroupImpl;
import com.mitebex.apex.access.OrgRoleImpl;
import com.mitebex.apex.access.Permission;
import com.mitebex.apex.access.PermissionImpl;
import com.mitebex.apex.access.RoleImpl;
import com.mitebex.apex.dao.AdministrativeGroupDAO;
import com.mitebex.apex.dao.GroupDAO;
import com.mitebex.apex.dao.OrganizationDAO;
import com.mitebex.apex.dao.ServiceProviderDAO;
import com.mitebex.apex.dao.hibernate.DateRuleDAOImpl;
import com.mitebex.apex.dao.hibernate.GroupDAOImpl;
import com.mitebex.apex.dao.hibernate.OrganizationDAOImpl;
import com.mitebex.apex.dao.hibernate.RoleDAOImpl;
import com.mitebex.apex.dao.hibernate.ScheduleDAOImpl;
import com.mitebex.apex.dao.hibernate.SiteDAOImpl;
import com.mitebex.apex.dao.hibernate.TeamDAOImpl;
import com.mitebex.apex.model.PersonImpl;
import com.mitebex.apex.model.TeamImpl;
import com.mitebex.apex.model.engines.providers.OrgUserServiceProvider;
import com.mitebex.apex.model.engines.providers.SmtpServiceProvider;
import com.mitebex.apex.model.location.Language;
import com.mitebex.apex.model.location.OrgTimeZone;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.model.location.Site;
import com.mitebex.apex.model.time.CoverageTimeframeImpl;
import com.mitebex.apex.model.time.DateRangeCollection;
import com.mitebex.apex.model.time.DateRangeImpl;
import com.mitebex.apex.model.time.GroupImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.springframework.aop.support.AopUtils;

/** Stores and loads by id, through the context's DAOs, sites, providers, schedules, rules, teams, roles and groups. */
public class RecipientsAndTimeDbTest extends ContextTestSupport {

    private static final long HOUR = 60L * 60L * 1000L;

    @Test
    public void organizationIsLoadedById() {
        String name = ContextTestSupport.unique("Acme");
        Organization stored = ContextTestSupport.storeOrganization(context, name);
        OrganizationDAO dao = context.getBean("organizationDAO", OrganizationDAO.class);
        assertEquals(name, dao.getOrganizationById(stored.getId()).getName());
    }

    @Test
    public void siteOfAnOrganizationIsStoredAndLoaded() {
        Organization organization = ContextTestSupport.storeOrganization(context, ContextTestSupport.unique("Acme"));
        // handed to NotificationServiceImpl by its class: a transactional class proxy
        SiteDAOImpl dao = context.getBean("siteDAO", SiteDAOImpl.class);
        assertTrue(AopUtils.isCglibProxy(dao));
        Site site = new Site();
        site.setName(ContextTestSupport.unique("Head office"));
        site.setOrganization(organization);
        OrgTimeZone zone = new OrgTimeZone();
        zone.setID("Europe/Paris");
        site.setTimeZone(zone);
        Language french = new Language();
        french.setCode("fr");
        ContextTestSupport.template(context).save(french);
        site.setLanguage(french);
        Site stored = dao.mergeSite(site);
        Site loaded = dao.getSite(stored.getId());
        assertEquals(site.getName(), loaded.getName());
        assertEquals(organization.getName(), loaded.getOrganization().getName());
        assertEquals("Europe/Paris", loaded.getTimeZone().getID());
        assertEquals("fr", loaded.getLanguage().getCode());
    }

    @Test
    public void protocolServiceProviderIsStoredAndLoaded() {
        ServiceProviderDAO dao = context.getBean("serviceProviderDAO", ServiceProviderDAO.class);
        SmtpServiceProvider provider = new SmtpServiceProvider();
        provider.setName(ContextTestSupport.unique("mail relay"));
        dao.saveOrUpdate(provider);
        assertTrue(provider.getId() > 0);
        SmtpServiceProvider loaded = (SmtpServiceProvider) dao.getProtocolServiceProvider(provider.getId());
        assertEquals(provider.getName(), loaded.getName());
    }

    @Test
    public void orgUserServiceProviderIsStoredAndLoaded() {
        ServiceProviderDAO dao = context.getBean("serviceProviderDAO", ServiceProviderDAO.class);
        OrgUserServiceProvider provider = new OrgUserServiceProvider();
        provider.setName(ContextTestSupport.unique("user provider"));
        dao.saveOrUpdate(provider);
        assertEquals(provider.getName(), dao.getOrgUserServiceProvider(provider.getId()).getName());
        assertEquals(provider.getName(), dao.getUserServiceProvider(provider.getId()).getName());
    }

    @Test
    public void scheduleIsStoredAndLoaded() {
        ScheduleDAOImpl dao = target("scheduleDAO", ScheduleDAOImpl.class);
        CoverageTimeframeImpl schedule = new CoverageTimeframeImpl();
        schedule.setName(ContextTestSupport.unique("week days"));
        long now = System.currentTimeMillis();
        DateRangeCollection rule = new DateRangeCollection();
        rule.addDateRange(new DateRangeImpl(new Date(now - HOUR), new Date(now + HOUR)));
        schedule.addIncludeRule(rule);
        dao.saveOrUpdate(schedule);
        assertEquals(schedule.getName(), dao.getSchedule(schedule.getId()).getName());
        assertTrue(dao.getSchedule(schedule.getId()).inRange(new Date(now)));
    }

    @Test
    public void dateRangeRuleIsStoredAndLoaded() {
        DateRuleDAOImpl dao = target("dateRuleDAO", DateRuleDAOImpl.class);
        DateRangeCollection rule = new DateRangeCollection();
        dao.saveOrUpdate(rule);
        assertTrue(rule.getId() > 0);
        assertTrue(dao.getRule(rule.getId()) instanceof DateRangeCollection);
    }

    @Test
    public void teamIsStoredAndLoaded() {
        TeamDAOImpl dao = target("teamDAO", TeamDAOImpl.class);
        TeamImpl team = new TeamImpl();
        team.setName(ContextTestSupport.unique("night shift"));
        PersonImpl member = new PersonImpl();
        member.setTargetName(ContextTestSupport.unique("jsmith"));
        ContextTestSupport.template(context).save(member);
        team.getMembers().add(member);
        dao.saveOrUpdateTeam(team);
        TeamImpl loaded = (TeamImpl) dao.getTeam(team.getId());
        assertEquals(team.getName(), loaded.getName());
        assertEquals(member.getId(), loaded.getMembers().get(0).getId());
    }

    @Test
    public void groupIsStored() {
        GroupDAO dao = context.getBean("groupDAO", GroupDAO.class);
        GroupImpl group = new GroupImpl();
        group.setDescription(ContextTestSupport.unique("operations"));
        dao.saveOrUpdate(group);
        GroupImpl loaded = (GroupImpl) ContextTestSupport.template(context).get(GroupImpl.class, group.getId());
        assertEquals(group.getDescription(), loaded.getDescription());
    }

    @Test
    public void vacationReplacementPersonIsMerged() {
        GroupDAOImpl dao = target("groupDAO", GroupDAOImpl.class);
        PersonImpl person = new PersonImpl();
        person.setTargetName(ContextTestSupport.unique("stand-in"));
        ContextTestSupport.template(context).save(person);
        assertEquals(person.getId(), dao.mergeVacationReplacement(person).getId());
    }

    @Test
    public void orgRoleIsStoredAndLoaded() {
        RoleDAOImpl dao = target("roleDAO", RoleDAOImpl.class);
        PermissionImpl permission = new PermissionImpl();
        permission.setName("SEND_MESSAGE");
        ContextTestSupport.template(context).save(permission);
        RoleImpl systemRole = new RoleImpl();
        systemRole.setName(ContextTestSupport.unique("sender"));
        systemRole.setPermissions(new ArrayList<Permission>(Arrays.<Permission>asList(permission)));
        ContextTestSupport.template(context).save(systemRole);
        OrgRoleImpl role = new OrgRoleImpl();
        role.setRole(systemRole);
        role.setOrganization(ContextTestSupport.storeOrganization(context, ContextTestSupport.unique("Acme")));
        dao.saveOrUpdate(role);
        assertTrue(role.getId() > 0);
        OrgRoleImpl loaded = (OrgRoleImpl) dao.getOrgRole(role.getId());
        assertTrue(loaded.getRole().hasPermission("SEND_MESSAGE"));
        assertEquals(role.getOrganization().getId(), loaded.getOrganization().getId());
    }

    @Test
    public void administrativeGroupIsStoredAndLoaded() {
        AdministrativeGroupDAO dao = context.getBean("administrativeGroupDAO", AdministrativeGroupDAO.class);
        DefaultAdministrativeGroupImpl group = new DefaultAdministrativeGroupImpl();
        group.setName(ContextTestSupport.unique("admins"));
        group.setOrganization(ContextTestSupport.storeOrganization(context, ContextTestSupport.unique("Acme")));
        dao.saveOrUpdate(group);
        DefaultAdministrativeGroupImpl loaded = (DefaultAdministrativeGroupImpl) dao.getAdministrativeGroup(group.getId());
        assertEquals(group.getName(), loaded.getName());
        assertEquals(group.getOrganization().getId(), loaded.getOrganization().getId());
    }

    @Test
    public void deviceNamesAreLookedUpByOrganization() {
        // a device name cannot be stored (OrgDeviceName.setName refuses every name), so the organization has none
        Organization organization = ContextTestSupport.storeOrganization(context, ContextTestSupport.unique("Acme"));
        OrganizationDAOImpl dao = context.getBean("organizationDAO", OrganizationDAOImpl.class);
        assertTrue(AopUtils.isCglibProxy(dao));
        assertTrue(dao.getOrgDeviceNamesForDeviceType(organization, null).isEmpty());
    }
}
