package com.mitebex.apex.licensing.encryption;

import static org.junit.Assert.fail;

import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;
import com.mitebex.apex.exceptions.AlarmPointInvalidDataException;
import com.mitebex.apex.exceptions.AlarmPointInvalidLicenseException;

import java.util.Base64;

import org.junit.Test;

/**
 * Licence codes that are missing, malformed or fail their checksum are refused.
 */
public class LicenseComponentDecoderTest {

    private final LicenseComponentDecoder decoder = new LicenseComponentDecoder();

    @Test(expected = AlarmPointInvalidArgumentException.class)
    public void emptyCodeIsRefused() {
        decoder.decode("");
    }

    @Test
    public void codeThatIsNotBase64OrTooShortIsRefused() {
        for (String code : new String[] {"%%% not a licence %%%", Base64.getEncoder().encodeToString(new byte[6])}) {
            try {
                decoder.decode(code);
                fail("malformed code accepted: " + code);
            } catch (AlarmPointInvalidDataException expected) {
                // expected
            }
        }
    }

    @Test(expected = AlarmPointInvalidLicenseException.class)
    public void codeWithAWrongChecksumIsRefused() {
        // key, id, value, expiry and checksum all zero: the checksum does not match the parts
        decoder.decode(Base64.getEncoder().encodeToString(new byte[28]));
    }

    @Test(expected = AlarmPointInvalidLicenseException.class)
    public void installDateWithAWrongChecksumIsRefused() {
        decoder.decodeInstallDate(Base64.getEncoder().encodeToString(new byte[20]));
    }
}
