package com.quabelor.security;

import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.WebServiceUser;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.User;

/**
 * Adapts the WebServiceUser and Person objects to Spring's User class
 * so they can be used in the Spring Security context.
 */
public class UserDetailsAdapter extends User
{
    private static final long serialVersionUID = 1L;

    private final byte[] salt;

    /**
     * @return the password salt.
     */
    public byte[] getSalt()
    {
        return salt;
    }

    /**
     * @see org.springframework.security.core.userdetails.User#User(String, String, boolean, boolean, boolean, boolean, 
     *      GrantedAuthority[])
     */
    public UserDetailsAdapter(
            WebServiceUser webServiceUser, 
            boolean enabled, 
            GrantedAuthority[] authorities)
    {
        super(webServiceUser.getTargetName(), webServiceUser.getPassword(), enabled, true,
                true, true, authorities);
        salt = webServiceUser.getSaltBytes();
    }

    /**
     * @see org.springframework.security.core.userdetails.User#User(String, String, boolean, boolean, boolean, boolean, 
     *      GrantedAuthority[])
     */
    public UserDetailsAdapter(
            Person webServiceWebUser, 
            boolean enabled, 
            GrantedAuthority[] authorities)
    {
        super(webServiceWebUser.getTargetName(), webServiceWebUser.getWebPassword(), enabled, true,
                true, true, authorities);
        salt = webServiceWebUser.getWebCredential().getSaltBytes();
    }

}
