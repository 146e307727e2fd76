/*
 * Loads a Spring Security user from webServiceUserDAO by name and wraps a found WebServiceUser in
 * an enabled UserDetailsAdapter with one ROLE_USER authority. An unknown name does not throw. It
 * yields a disabled User with that name and an empty password, so the result is never null. The
 * DAO must be set through setWebServiceUserDAO first.
 */
package com.quabelor.security;

import com.mitebex.apex.dao.WebServiceUserDAO;
import com.mitebex.apex.model.WebServiceUser;

import java.util.Arrays;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.GrantedAuthorityImpl;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;

/**
 * Loads the user data from the database into Spring Security. 
 */
public class UserDetailsServiceImpl implements UserDetailsService
{
    /** Default role */
    private static final java.lang.String ROLE_USER = decode("");
    /**
     * Injected through the setter; if it is still null, loadUserByUsername throws
     * NullPointerException.
     */
    private WebServiceUserDAO webServiceUserDAO;    

    /**
     * XOR-decodes an encoded string literal.
     */
    private static String decode(String encoded)
    {
        // Same XOR scheme as the other service but with its own five keys; index 3 gives 3 % 5 = 3
        // and key 44.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 82;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /*
     * (non-Javadoc)
     * @see org.springframework.security.core.userdetails.UserDetailsService#loadUserByUsername(java.lang.String)
     */
    public UserDetails loadUserByUsername(String userName) 
    {
    	// One authority array is shared by the fallback user and the adapter.
    	GrantedAuthority[] authorities =
        {
            new GrantedAuthorityImpl(ROLE_USER) 
        };

        //If the user is not found, a disabled user is returned
        UserDetails user = new User(userName, "", false, true, true, true, Arrays.asList(authorities));
        // The name goes to the DAO unchanged, with no trimming or null check.
        WebServiceUser swdu = webServiceUserDAO.retrieveWebServiceUser(userName);
        if(swdu != null){
        	// Enabled is true; the password and salt come from the stored WebServiceUser.
        	user = new UserDetailsAdapter(swdu, true, authorities);
        }
        return user;
    }
    
     /*
     * get the WebServiceUserDAO
    */
    public WebServiceUserDAO getWebServiceUserDAO() {
		return webServiceUserDAO;
	}

	public void setWebServiceUserDAO(WebServiceUserDAO webServiceUserDAO) {
		this.webServiceUserDAO = webServiceUserDAO;
	}
   
}
