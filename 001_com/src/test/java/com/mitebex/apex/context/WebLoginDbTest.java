package com.mitebex.apex.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mitebex.apex.access.DefaultAdministrativeGroupImpl;
import com.mitebex.apex.access.Permission;
import com.mitebex.apex.access.PermissionImpl;
import com.mitebex.apex.access.Role;
import com.mitebex.apex.access.RoleImpl;
import com.mitebex.apex.dao.AdministrativeGroupDAO;
import com.mitebex.apex.dao.PersonDAO;
import com.mitebex.apex.model.Authentication;
import com.mitebex.apex.model.AuthenticationResultType;
import com.mitebex.apex.model.NativeCredential;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.PersonImpl;
import com.mitebex.apex.model.location.OrgPasswordPolicyImpl;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.foundation.utility.StringUtility;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.springframework.orm.hibernate3.HibernateTemplate;

/** Web logins through the person DAO of the context, on persons stored with their credential, groups and policy. */
public class WebLoginDbTest extends ContextTestSupport {

    private static final String PASSWORD = "s3cret";

    @Test
    public void storedPersonKeepsItsPermissionsAndPassword() {
        Organization organization = storeOrganization(context, unique("Acme"));
        PermissionImpl permission = new PermissionImpl();
        permission.setName("SEND_MESSAGE");
        RoleImpl role = new RoleImpl();
        role.setName(unique("sender"));
        role.setPermissions(new ArrayList<Permission>(Arrays.asList(permission)));
        HibernateTemplate template = template(context);
        template.save(permission);
        template.save(role);
        DefaultAdministrativeGroupImpl group = new DefaultAdministrativeGroupImpl();
        group.setName(unique("senders"));
        group.setOrganization(organization);
        group.setRoles(new ArrayList<Role>(Arrays.<Role>asList(role)));
        context.getBean("administrativeGroupDAO", AdministrativeGroupDAO.class).saveOrUpdate(group);
        PersonImpl person = storePerson(organization);
        person.getAdministrativeGroups().add(group);
        template.update(person);

        PersonDAO dao = context.getBean("personDAO", PersonDAO.class);
        Person loaded = dao.getPerson(person.getId());
        assertTrue(loaded.hasPermission("SEND_MESSAGE"));
        assertFalse(loaded.isNoAccessUser());
        assertEquals(AuthenticationResultType.SUCCESSFUL, login(person, PASSWORD).getAuthenticationResult());
        assertEquals(AuthenticationResultType.UNSUCCESSFUL, login(person, "wrong").getAuthenticationResult());
    }

    @Test
    public void wrongPasswordsLockTheUserOutUntilTheLockoutHasPassed() {
        Organization organization = storeOrganization(context, unique("Acme"));
        OrgPasswordPolicyImpl policy = new OrgPasswordPolicyImpl();
        policy.setLockoutThreshold(2);
        organization.setPasswordPolicy(policy);
        template(context).update(organization);
        PersonImpl person = storePerson(organization);

        assertEquals(AuthenticationResultType.UNSUCCESSFUL, login(person, "wrong").getAuthenticationResult());
        assertEquals(AuthenticationResultType.USER_LOCKED_OUT, login(person, "wrong").getAuthenticationResult());
        assertEquals(AuthenticationResultType.USER_LOCKED_OUT, login(person, PASSWORD).getAuthenticationResult());

        policy.setLockoutDuration(0);
        template(context).update(policy);
        Authentication afterLockout = login(person, PASSWORD);
        assertEquals(AuthenticationResultType.SUCCESSFUL, afterLockout.getAuthenticationResult());
        assertTrue(afterLockout.isLockOutReset());
    }

    private static Authentication login(Person person, String password) {
        return context.getBean("personDAO", PersonDAO.class)
                .authenticateWebUser(person.getTargetName(), password, person.getOrganization().getId());
    }

    /** Stores a person of the organization whose native web password is {@link #PASSWORD}. */
    private static PersonImpl storePerson(Organization organization) {
        NativeCredential credential = new NativeCredential();
        credential.setSaltBytes(unique("salt").getBytes());
        credential.setCredential(StringUtility.encrypt(PASSWORD, credential.getSaltBytes()));
        PersonImpl person = new PersonImpl();
        person.setTargetName(unique("jdoe"));
        person.setOrganization(organization);
        person.setWebCredential(credential);
        template(context).save(person);
        return person;
    }
}
