/*
 * Wraps a custom value so that values of PASSWORD-typed fields come back decrypted. getValue
 * decrypts the stored text with an injected SymmetricCipher, and returns the stored text unchanged
 * if decryption fails. The copy constructor moves the field, id and value from another CustomValue
 * through the superclass setters.
 */
package com.mitebex.apex.model;

import com.mitebex.apex.services.PersonServiceImpl;
import com.mitebex.foundation.security.SymmetricCipher;
import com.mitebex.foundation.security.SymmetricCipherException;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Configurable;

@Configurable("DecryptedCustomValueImpl")
public class DecryptedCustomValueImpl extends CustomValueImpl {

    private SymmetricCipher symmetricCipher;
    private static final Logger logger = Logger.getLogger(PersonServiceImpl.class);
    
    public DecryptedCustomValueImpl() {}
    
    public DecryptedCustomValueImpl(CustomValue value) {
        super.setCustomField(value.getCustomField());
        super.setId(value.getId());
        // Stores whatever value.getValue() returns for the source object.
        super.setValue(value.getValue());
    }

    @Override
    public String getValue() {
        String cryptoText = super.getValue();
        // getCustomField() must be non-null here. For PASSWORD fields the cipher must also have
        // been injected, or a NullPointerException follows.
        if(super.getCustomField().getEnumType().equals(CustomType.PASSWORD)){
            try {
                cryptoText = getSymmetricCipher().decrypt(cryptoText);
            } catch (SymmetricCipherException e) {
                // On failure only the field name is logged, and the undecrypted text is returned.
                logger.error(STRINGS[1] + super.getCustomField().getName() + STRINGS[0]);
            }
        }
        
        return cryptoText;
    }
    
    public SymmetricCipher getSymmetricCipher() {
        return symmetricCipher;
    }

    public void setSymmetricCipher(SymmetricCipher symmetricCipher) {
        this.symmetricCipher = symmetricCipher;
    }

    private static final String[] STRINGS = new String[2];
    static {
        STRINGS[0] = decode("");
        STRINGS[1] = decode("");
    }

    // Table entries are stored XOR-encoded with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 108; break;
                case 1: key = 62; break;
                case 2: key = 114; break;
                case 3: key = 83; break;
                default: key = 8; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
