package com.mitebex.apex.model;

/**
 * A user of the web services: a recipient that logs in with a stored (hashed) password.
 */
public interface WebServiceUser extends Recipient {

    /** Returns the description. */
    String getDescription();

    /** Sets the description. */
    void setDescription(String description);

    /** Returns the stored (hashed) password. */
    String getPassword();

    /** Sets the stored (hashed) password. */
    void setPassword(String password);

    /** Returns the salt of the stored password. */
    byte[] getSaltBytes();

    /** Sets the salt of the stored password. */
    void setSaltBytes(byte[] saltBytes);
}
