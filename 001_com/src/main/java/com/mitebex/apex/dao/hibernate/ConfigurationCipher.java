package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.model.config.Configuration;
import com.mitebex.apex.model.config.QualifiedConfigurationParameter;

import java.util.Collection;

/**
 * Encrypts and decrypts the values of stored configuration parameters, and loads the bootstrap
 * configuration that holds the key material.
 */
public interface ConfigurationCipher
{
    /** Encrypts the value of the parameter in place, before it is stored. */
    void encrypt(QualifiedConfigurationParameter parameter);

    /** Decrypts the values of the parameters in place, after they are loaded. */
    void decrypt(Collection<QualifiedConfigurationParameter> parameters);

    /** Loads the bootstrap configuration from the resource. */
    Configuration loadBootstrapConfiguration(String bootstrapResource);
}
