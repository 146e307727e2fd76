/*
 * Resolves a login name to a Spring Security user that belongs to the organization named by a
 * request attribute of the current web request. The company name is read through
 * RequestContextHolder and resolved by organizationService. The person is then looked up by name
 * within that organization's id through personService. A person with a web credential is wrapped
 * in UserDetailsAdapter with one ROLE_USER authority and stored back into the request under
 * PERSON. A blank name, a missing company, an unknown organization or an unqualified person ends
 * in UsernameNotFoundException.
 */
package com.quabelor.security;

import com.mitebex.apex.exceptions.AlarmPointNotFoundException;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.services.view.OrganizationService;
import com.mitebex.apex.services.view.PersonService;

import java.util.Arrays;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.GrantedAuthorityImpl;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

/**
 * Implements Spring's UserDetailsService to load a person of the company given in the current request
 */
public class RestUserDetailsServiceImpl implements UserDetailsService
{
    /**
     * Name of request attribute containing a Person object
     */
    private static final String PERSON = decode("");
    /**
     * Name of request attribute containing the company name
     */
    private static final String COMPANY = decode("");
    
    /**
     * Used both as the single granted authority and as the name of the placeholder user built
     * before lookup.
     */
    private static final String ROLE_USER = decode("");
    
    /**
     * Both services are injected through the setters below and must be set before
     * loadUserByUsername runs, or the lookups fail with NullPointerException.
     */
    private OrganizationService organizationService;
    private PersonService personService;

    /**
     * XOR-decodes an encoded string literal.
     */
    private static String decode(String encoded)
    {
        // Each character is XORed with a key picked by its index modulo 5, so the key pattern
        // repeats every five characters; index 7 gives 7 % 5 = 2 and key 119.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 32;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned so equal decoded constants share one String instance.
        return new String(chars).intern();
    }

    public UserDetails loadUserByUsername(String username)
    {
        GrantedAuthority[] authorities =
        {
            new GrantedAuthorityImpl(ROLE_USER) 
        };
        
        boolean userFound = false;
        // Placeholder only: it is replaced on success, and otherwise the final check throws, so it
        // is never returned.
        UserDetails user = new User(ROLE_USER, "", false, true, true, true, Arrays.asList(authorities));
        
        String company = null;
        
        // A null or whitespace-only name skips all lookups and reaches the final throw with
        // company still null.
        if (username != null && !username.trim().isEmpty())
        {
            // Look up the company associated with this request
            RequestAttributes requestAttributes = RequestContextHolder.getRequestAttributes();
            // Off a request-bound thread there are no attributes, so company stays null and the
            // check below rejects it.
            if (requestAttributes != null)
            {
                Object o = requestAttributes.getAttribute(COMPANY, RequestAttributes.SCOPE_REQUEST);
                if (o != null)
                {
                    // toString accepts any attribute type, not only String.
                    company = o.toString();
                }
            }
            Organization organization = null;
            try
            {
                // If the company is not set, we can not locate the person
                if (company == null || company.isEmpty())
                {
                    // Not an AlarmPointNotFoundException, so the catch below does not wrap it and
                    // it propagates as is.
                    throw new UsernameNotFoundException(decode(""));
                }
                organization = organizationService.getOrganizationByName(company);
            }
            catch (AlarmPointNotFoundException e)
            {
                // The lookup failure is kept as the cause, and the message carries the company
                // name.
                throw new UsernameNotFoundException(decode("") + company + decode(""), e);
            }
            
            Person personObject = personService.getPersonByTargetNameInOrg(username, organization.getId());
            // A person without a web credential counts as not found; UserDetailsAdapter also reads
            // the salt from that credential.
            if (personObject != null && personObject.getWebCredential() != null)
            {
                user = new UserDetailsAdapter(personObject, true, authorities);
                // Makes the resolved Person readable under PERSON by later code in the same
                // request.
                requestAttributes.setAttribute(PERSON, personObject, RequestAttributes.SCOPE_REQUEST);
                userFound = true;
            }            
        }        
        
        if (!userFound)
        {
            // For a blank name, company is still null here and is concatenated as the text "null".
            throw new UsernameNotFoundException(decode("") + username + decode("") + company + "");
        }        
        return user;
    }

    public void setOrganizationService(OrganizationService organizationService)
    {
        this.organizationService = organizationService;
    }

    public OrganizationService getOrganizationService()
    {
        return organizationService;
    }
    
    public void setPersonService(PersonService personService)
    {
        this.personService = personService;
    }

    public PersonService getPersonService()
    {
        return personService;
    }
}
