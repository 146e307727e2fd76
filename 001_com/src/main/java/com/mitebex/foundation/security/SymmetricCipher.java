package com.mitebex.foundation.security;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Enciphers texts with AES (CBC, PKCS#5 padding, a fresh random IV each time) and gives them back as Base64.
 * The key is set as Base64 ({@link #setKey(String)}); without one a random key is made for this instance.
 */
public class SymmetricCipher {

    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private final SecureRandom random = new SecureRandom();
    private SecretKey key;

    /** Creates a cipher with a random key. */
    public SymmetricCipher() {
        try {
            KeyGenerator generator = KeyGenerator.getInstance(ALGORITHM);
            generator.init(128, random);
            key = generator.generateKey();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets the key, given as Base64 of 16, 24 or 32 bytes. */
    public void setKey(String base64Key) {
        key = new SecretKeySpec(Base64.getDecoder().decode(base64Key), ALGORITHM);
    }

    /** Enciphers a text; the result is Base64 of the IV followed by the cipher text. */
    public String encrypt(String plainText) throws SymmetricCipherException {
        try {
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(
                    ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array());
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new SymmetricCipherException("Could not encrypt the text", e);
        }
    }

    /** Deciphers a text made by {@link #encrypt(String)}. */
    public String decrypt(String cipherText) throws SymmetricCipherException {
        try {
            byte[] data = Base64.getDecoder().decode(cipherText);
            if (data.length <= IV_LENGTH) {
                throw new IllegalArgumentException("Cipher text too short");
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, IV_LENGTH));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new SymmetricCipherException("Could not decrypt the text", e);
        }
    }
}
