package com.mitebex.foundation.licensing;

import com.mitebex.foundation.security.SymmetricCipher;
import com.mitebex.foundation.security.SymmetricCipherException;

/**
 * Deciphers messages stored enciphered (see {@link SymmetricCipher}).
 */
public class MessageCipher extends SymmetricCipher {

    /** Deciphers an enciphered message. */
    public String decode(String encoded) throws SymmetricCipherException {
        return decrypt(encoded);
    }
}
