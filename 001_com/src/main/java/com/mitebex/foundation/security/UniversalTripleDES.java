package com.mitebex.foundation.security;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads and writes properties files enciphered with triple DES (DESede/CBC, random IV stored in front).
 * The key comes from the system property {@value #KEY_PROPERTY} (Base64 of 24 bytes), or, when it is not
 * set, from a built-in pass phrase shared by all installations.
 */
public class UniversalTripleDES {

    /** System property that may hold the key as Base64. */
    public static final String KEY_PROPERTY = "com.mitebex.foundation.security.UniversalTripleDES.key";

    private static final String DEFAULT_PASS_PHRASE = "UniversalTripleDES default installation key";
    private static final String TRANSFORMATION = "DESede/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 8;

    private SecretKey key;

    /** Prepares the key; must be called before loading or storing. */
    public void initialize() {
        try {
            String configured = System.getProperty(KEY_PROPERTY);
            byte[] keyBytes;
            if (configured != null && configured.length() > 0) {
                keyBytes = Base64.getDecoder().decode(configured);
            } else {
                byte[] digest = MessageDigest.getInstance("SHA-256")
                        .digest(DEFAULT_PASS_PHRASE.getBytes(StandardCharsets.UTF_8));
                keyBytes = Arrays.copyOf(digest, 24);
            }
            key = new SecretKeySpec(keyBytes, "DESede");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads and deciphers a properties file written by {@link #storeProperties(Properties, String)}. */
    public Properties loadProperties(String fileName) throws IOException {
        byte[] data = Files.readAllBytes(new File(fileName).toPath());
        Properties properties = new Properties();
        properties.load(new ByteArrayInputStream(decrypt(data)));
        return properties;
    }

    /** Enciphers the properties and writes them to the file. */
    public void storeProperties(Properties properties, String fileName) throws IOException {
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        properties.store(plain, null);
        Files.write(new File(fileName).toPath(), encrypt(plain.toByteArray()));
    }

    /** Enciphers bytes; the result starts with the IV. */
    private byte[] encrypt(byte[] plain) {
        checkInitialized();
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plain);
            byte[] result = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
            System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
            return result;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Deciphers bytes made by {@link #encrypt(byte[])}. */
    private byte[] decrypt(byte[] data) throws IOException {
        checkInitialized();
        if (data.length <= IV_LENGTH) {
            throw new IOException("Enciphered data too short");
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, IV_LENGTH));
            return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        } catch (GeneralSecurityException e) {
            throw new IOException("Could not decipher the data", e);
        }
    }

    private void checkInitialized() {
        if (key == null) {
            throw new IllegalStateException("initialize() has not been called");
        }
    }
}
