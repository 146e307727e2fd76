package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.exceptions.AlarmPointRuntimeException;
import com.mitebex.apex.model.config.Configuration;
import com.mitebex.apex.model.config.QualifiedConfigurationParameter;
import com.mitebex.foundation.security.SymmetricCipher;
import com.mitebex.foundation.security.SymmetricCipherException;
import com.mitebex.foundation.security.UniversalTripleDES;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Enciphers the values of configuration parameters with a {@link SymmetricCipher}, and reads the bootstrap
 * configuration, a properties file enciphered with {@link UniversalTripleDES} (as the installer writes it).
 * The bootstrap configuration may hold the key of the parameter cipher under {@link #KEY_SETTING}.
 */
public class ConfigurationCipherImpl implements ConfigurationCipher {

    /** Setting of the bootstrap configuration that holds the parameter key (Base64 of 16, 24 or 32 bytes). */
    public static final String KEY_SETTING = "configuration.parameter.key";

    private final SymmetricCipher symmetricCipher = new SymmetricCipher();

    /** Replaces every value of the parameter by its cipher text. */
    @Override
    public void encrypt(QualifiedConfigurationParameter parameter) {
        List<String> encrypted = new ArrayList<String>();
        try {
            for (String value : parameter.getValues()) {
                encrypted.add(value == null ? null : symmetricCipher.encrypt(value));
            }
        } catch (SymmetricCipherException e) {
            throw new AlarmPointRuntimeException("Could not encrypt configuration parameter " + parameter.getKey(), e);
        }
        parameter.setValues(encrypted);
    }

    /** Replaces every value of the parameters by its plain text. */
    @Override
    public void decrypt(Collection<QualifiedConfigurationParameter> parameters) {
        for (QualifiedConfigurationParameter parameter : parameters) {
            List<String> decrypted = new ArrayList<String>();
            try {
                for (String value : parameter.getValues()) {
                    decrypted.add(value == null ? null : symmetricCipher.decrypt(value));
                }
            } catch (SymmetricCipherException e) {
                throw new AlarmPointRuntimeException("Could not decrypt configuration parameter " + parameter.getKey(), e);
            }
            parameter.setValues(decrypted);
        }
    }

    /** Reads the enciphered properties file; a parameter key that it holds becomes the key of this cipher. */
    @Override
    public Configuration loadBootstrapConfiguration(String bootstrapResource) {
        UniversalTripleDES tripleDES = new UniversalTripleDES();
        tripleDES.initialize();
        Configuration configuration = new Configuration();
        try {
            configuration.putAll(tripleDES.loadProperties(bootstrapResource));
        } catch (IOException e) {
            throw new AlarmPointRuntimeException("Could not read the bootstrap configuration " + bootstrapResource, e);
        }
        String key = configuration.getValue(KEY_SETTING, null);
        if (key != null && key.length() > 0) {
            symmetricCipher.setKey(key);
        }
        return configuration;
    }
}
