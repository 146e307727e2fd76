/*
 * Decodes license strings into License objects and install-date strings into millisecond values.
 * Each input is turned into bytes by the inherited decoder and read field by field with a
 * DataInputStream. Every field is unscrambled by XOR with a leading int key. The result is then
 * checked against a CRC32 checksum from the inherited helpers: a mismatch raises an
 * invalid-license exception, and an unreadable or short buffer raises an invalid-data exception.
 * Streams are closed in finally blocks, and a failure to close is only logged.
 */
package com.mitebex.apex.licensing.encryption;

import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;
import com.mitebex.apex.exceptions.AlarmPointInvalidDataException;
import com.mitebex.apex.exceptions.AlarmPointInvalidLicenseException;
import com.mitebex.apex.licensing.License;
import com.mitebex.apex.licensing.LicenseImpl;
import com.mitebex.apex.licensing.LicensedComponent;
import com.mitebex.apex.licensing.LogMessages;
import com.mitebex.foundation.licensing.encryption.LicenseSecurity;
import com.mitebex.foundation.utility.StringUtility;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Date;

public class LicenseComponentDecoder extends LicenseSecurity {
	/**
	 * Reads an int key, an int id, an int value, a long time and a long checksum, 28 bytes in all.
	 * Null or empty input is rejected before any decoding.
	 */
	public License decode(String encoded) {
		if (StringUtility.isEmptyString(encoded)) {
			throw new AlarmPointInvalidArgumentException(logString(LogMessages.INVALID_CODE));
		}
		License license = new LicenseImpl();
		license.setEncodedLicense(encoded);

		ByteArrayInputStream byteIn = null;
		DataInputStream dataIn = null;
		try {
			// Only license strings pass through toggleScramble before decoding; decodeInstallDate
			// decodes its input as given.
			byte[] bytes = getDecoder().decodeBuffer(toggleScramble(encoded));
			byteIn = new ByteArrayInputStream(bytes);
			dataIn = new DataInputStream(byteIn);
			int key = dataIn.readInt();
			int scrambledId = dataIn.readInt();
			int id = xor(scrambledId, key);
			int scrambledValue = dataIn.readInt();
			int value = xor(scrambledValue, key);

			long scrambledTime = dataIn.readLong();
			long time = xor(scrambledTime, key);
			// A time of zero after unscrambling means no expiry, so expiry stays null.
			Date expiry = time == 0 ? null : new Date(time);

			long scrambledChecksum = dataIn.readLong();
			// The checksum covers key, id, value and expiry, so any change to how these fields are
			// written must be matched in createCRC32Checksum.
			if (!validate(xor(scrambledChecksum, key), key, id, value, expiry)) {
				throw new AlarmPointInvalidLicenseException(logString(LogMessages.INVALID_LICENS));
			}
			// The license is filled in only after the checksum passes; on failure the caller gets
			// an exception and the partly built license is dropped.
			license.setLicensedComponent(LicensedComponent.valueOf(id));
			license.setValue(new Integer(value));
			license.setExpiry(expiry);
		} catch (IOException e) {
			throw new AlarmPointInvalidDataException(logString(LogMessages.INVALID_LICENS_CODE, e));
		} finally {
			try {
				if (dataIn != null) {
					// dataIn is assigned only after byteIn, so byteIn is non-null whenever this
					// branch runs.
					dataIn.close();
					byteIn.close();
				}
			} catch (IOException ioe) {
				logInfo(LogMessages.LICENSE_ENCRYPTION_PROBLEM);
			}
		}
		return license;
	}

	/**
	 * Reads an int key, a long install date and a long checksum, 20 bytes in all. A shorter buffer
	 * ends in an EOFException, which is reported as invalid data.
	 */
	public long decodeInstallDate(String encoded) {
		ByteArrayInputStream byteIn = null;
		DataInputStream dataIn = null;
		try {
			byte[] bytes = getDecoder().decodeBuffer(encoded);
			byteIn = new ByteArrayInputStream(bytes);
			dataIn = new DataInputStream(byteIn);

			int key = dataIn.readInt();

			long scrambledInstallDate = dataIn.readLong();
			long installDate = xor(scrambledInstallDate, key);

			long scrambledChecksum = dataIn.readLong();
			if (!validateInstallDate(xor(scrambledChecksum, key), installDate)) {
				throw new AlarmPointInvalidLicenseException(logString(LogMessages.INVALID_LICENS));
			}

			return installDate;
		} catch (IOException e) {
			throw new AlarmPointInvalidDataException(logString(LogMessages.INVALID_DATE, e));
		} finally {
			try {
				if (dataIn != null) {
					dataIn.close();
					byteIn.close();
				}
			} catch (IOException ioe) {
				logInfo(LogMessages.LICENSE_ENCRYPTION_PROBLEM);
			}
		}
	}

	private boolean validateInstallDate(long checksum, long installDate) {
		return checksum == createCRC32Checksum(installDate);
	}

	private boolean validate(long checksum, int key, Integer id, Integer value, Date expiry) {
		return checksum == createCRC32Checksum(key, id, value, expiry);
	}
}
