/*
 * Stores license rows through Spring JDBC and rebuilds them as License objects, with every SQL
 * statement and marker value held in static strings unmasked once at class load. Reads bind the
 * identification and checksum strings as positional parameters; these are unmasked through the
 * injected MessageCipher on first use and cached in fields. Status filters such as expired or
 * active run in memory over the full list from getAllLicenses. Writes first decode their input and
 * throw away the result, so any exception from the decoder stops the call before SQL runs, then
 * stamp the row with the logged-in user id. The LoggedInUserRegistry must be set before any write
 * or status change.
 */
package com.mitebex.apex.dao.jdbc;

import com.mitebex.apex.dao.LicenseDAO;
import com.mitebex.apex.dao.LogMessages;
import com.mitebex.apex.exceptions.AlarmPointCouldNotSaveOrUpdateException;
import com.mitebex.apex.licensing.License;
import com.mitebex.apex.licensing.LicenseIdentificationChecksum;
import com.mitebex.apex.licensing.LicenseIdentificationChecksumImpl;
import com.mitebex.apex.licensing.LicenseStatus;
import com.mitebex.apex.licensing.encryption.LicenseComponentDecoder;
import com.mitebex.apex.model.registry.LoggedInUserRegistry;
import com.mitebex.foundation.licensing.MessageCipher;
import com.mitebex.foundation.licensing.encryption.LicenseSecurity;
import com.mitebex.foundation.log.LogProxy;
import com.mitebex.foundation.utility.StringUtility;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.RowMapperResultSetExtractor;

/**
 * This implementation of the <code>LicenseDAO</code>
 * uses Spring JDBC to retrieve data.
 *
 */
public class LicenseDAOImpl extends SpringJDBCDAOImpl implements LicenseDAO
{
    private static final LogProxy logProxy = new LogProxy(LicenseDAOImpl.class);

    /**
     * Only used to unmask the identification and checksum strings; if it is null, the call fails
     * inside a catch and the masked constant is used as it is.
     */
    private MessageCipher messageCipher;
    
    /**
     * Cache for the unmasked value, filled on first use by getIdentificationString and kept for
     * the life of the object.
     */
    private String identificationString;
    private String checksumString;

    /**
     * Supplies the user id written with every insert and update below.
     */
    private LoggedInUserRegistry loggedInUserRegistry;

    /**
     * Each constant is assigned in its own static block; Java runs those blocks in source order
     * when the class loads.
     */
    private final static String STR_IDENTIFICATION;
    private final static String STR_CHECKSUM;
    private final static String QUERY_LICENSE_CHECKSUM;
    private final static String QUERY_LICENSE_IDENTIFICATION;
    private final static String COUNT_QUERY_ALL_LICENSES;
    
    private final static String QUERY_ALL_LICENSES;
    private final static String QUERY_EXISTING_LICENSE_CODE;
    private final static String INSERT_LICENSE;
    private final static String UPDATE_IDENTIFICATION;
    private final static String CLEAR_IDENTIFICATION_CHECKSUM;
    private final static String UPDATE_LICENSE_STATUS;
    private final static String QUERY_INSTALL_DATE_BY_LICENSE;
    private final static String UPDATE_LICENSE_TO_ACTIVE;
    private final static String[] LICENSE_VALUES;
    
	static
	{
		STR_IDENTIFICATION = decode("");
	}
	static
	{
		STR_CHECKSUM = decode("");
	}

	/**
	 * Strings are stored XOR-masked with a five-value repeating key.
	 */
	private static String decode(String encoded)
	{
		// Index i is masked with key[i % 5], so position 5 reuses key[0] and position 7 uses
		// key[2]; because XOR with the same value undoes itself (65 ^ 56 = 121, 121 ^ 56 = 65),
		// this one method both masks and unmasks.
		int[] key = {56, 118, 42, 116, 73};
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		// Interning makes equal unmasked strings share a single instance.
		return new String(chars).intern();
	}
	
    @Override
    public int getAllLicensesCount()
    {
        // Binds the identification string and then the checksum string, so the query's
        // placeholders must expect them in that order.
        return getJdbcTemplate().queryForInt(COUNT_QUERY_ALL_LICENSES, getIdentificationChecksumBinding(true, true));
    }
	
    @SuppressWarnings({"unchecked"})
    @Override
    public Collection<License> getAllLicenses()
    {
        // RowMapperResultSetExtractor gathers one License per row, built by LicenseRowMapper, into
        // a list.
        return (Collection<License>) getJdbcTemplate().query(QUERY_ALL_LICENSES, getIdentificationChecksumBinding(true, true), new RowMapperResultSetExtractor(new LicenseRowMapper()));
    }

    /**
     * Reads columns by position: 1 id, 2 encoded license code, 3 status name, 4 encoded install
     * date.
     */
    class LicenseRowMapper implements RowMapper
    {
        @Override
        public Object mapRow(ResultSet rs, int num) throws SQLException
        {
            LicenseComponentDecoder decoder = new LicenseComponentDecoder();
            License license = decoder.decode(rs.getString(2));
			license.setId(rs.getLong(1));
			// valueOf needs the stored text to match a LicenseStatus constant name exactly; any
			// other text throws IllegalArgumentException and ends the whole query.
			license.setStatus(LicenseStatus.valueOf(rs.getString(3)));
			String encodedInstall = rs.getString(4);
			// An empty install date leaves the license's install date unset instead of failing the
			// row.
			if ( ! StringUtility.isEmptyString(encodedInstall))
			{
				long installdate = decoder.decodeInstallDate(encodedInstall);
				license.setInstallDate(new Date(installdate));
			}
            return license;
        }
    }


    /**
     *  Obtain the license identification checksums.
     *
     * @return collection of LicenseIdentificationChecksum
     */
    @SuppressWarnings({"unchecked"})
    @Override
    public Collection<LicenseIdentificationChecksum> getLicenseIdentificationChecksum()
    {
        // Binds only the identification string, because the call passes ident=true and
        // checksum=false.
        return (Collection<LicenseIdentificationChecksum>) getJdbcTemplate().query(QUERY_LICENSE_IDENTIFICATION, getIdentificationChecksumBinding(true, false), new RowMapperResultSetExtractor(new IdentificationChecksumRowMapper()));
    }

    /**
     * Columns by position: 1 id, 2 encoded message, 3 encoded install date.
     */
    class IdentificationChecksumRowMapper implements RowMapper
    {
        @Override
        public Object mapRow(ResultSet rs, int num) throws SQLException
        {
            LicenseComponentDecoder decoder = new LicenseComponentDecoder();
            LicenseIdentificationChecksumImpl ic = new LicenseIdentificationChecksumImpl();
            ic.setId(rs.getLong(1));
            // The message stays encoded here; only the install date is decoded.
            ic.setEncodedMessage(rs.getString(2));
            String encodedInstall = rs.getString(3);
            if ( ! StringUtility.isEmptyString(encodedInstall))
            {
                long installdate = decoder.decodeInstallDate(encodedInstall);
				ic.setInstallDate(new Date(installdate));
            }
            return ic;
        }
    }

    @Override
    public Collection<License> getAllExpiredLicenses()
    {
        // A HashSet keeps no order and merges licenses that License.equals treats as the same.
        Collection<License> expiredLicenses = new HashSet<License>();
        Collection<License> licenses = getAllLicenses();
        for(final License license : licenses)
        {
           if(license.isExpired())
            {
                expiredLicenses.add(license);
            }
        }
        return expiredLicenses;
    }

    @Override
    public Collection<License> getAllActiveLicenses()
    {
        Collection<License> activeLicenses = new HashSet<License>();
        Collection<License> licenses = getAllLicenses();
        for(final License license : licenses)
        {
            // A license counts only if all three tests pass; one that is active but expired or
            // disabled is left out.
            if(license.isActive() && ( ! license.isExpired()) && ( ! license.isDisabled()))
            {
                activeLicenses.add(license);
            }
        }
        return activeLicenses;
    }

    public Collection<License> getAllInActiveLicenses()
    {

        Collection<License> inActiveLicenses = new HashSet<License>();
        Collection<License> licenses = getAllLicenses();
        for(final License license : licenses)
        {
            // Only the active flag is tested, so a license that is active but expired or disabled
            // lands neither here nor in getAllActiveLicenses.
            if(license.isActive() == false)
            {
                inActiveLicenses.add(license);
            }
        }
        return inActiveLicenses;
    }

    @Override
    public void updateIdentificationChecksum(LicenseIdentificationChecksum identchecksum, String licenseinstalldate)
    {
        if(StringUtility.isEmptyString(licenseinstalldate))
        {
            throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(LogMessages.INVALID_EMPTY_INSTALL_DATE));
        }
        // The result is thrown away; the call exists so that a malformed date raises from the
        // decoder before the update runs.
        new LicenseComponentDecoder().decodeInstallDate(licenseinstalldate);

        // Order must match the UPDATE_IDENTIFICATION placeholders: message, install date, user id,
        // with the row id last.
        Object[] binding = {identchecksum.getEncodedMessage(),licenseinstalldate, getLoggedInUserRegistry().getLoggedInUserId(), identchecksum.getId()};
        // Exactly one row must change; an id that matches no row, or one that matches several,
        // throws.
        if(getJdbcTemplate().update(UPDATE_IDENTIFICATION, binding) != 1)
        {
            throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(LogMessages.INVALID_LICEN_UPDATE));
        }
    }

    @Override
    public void deleteLicense(License license)
    {
        if(license == null)
        {
            throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(LogMessages.INVALID_LICEN_DEL));
        }
        // The row is kept; only its status is set to the third marker value, through the same
        // statement that updateLicenseStatus uses.
        Object[] binding = {LICENSE_VALUES[2], getLoggedInUserRegistry().getLoggedInUserId(), license.getId()};
        // The row count is not checked, so an id that matches no row changes nothing and raises
        // nothing.
        getJdbcTemplate().update(UPDATE_LICENSE_STATUS, binding);
    }

    @Override
    public void saveNewLicense(String licenseCode, String licenseinstalldate)
    {
        if(StringUtility.isEmptyString(licenseCode))
        {
            throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(LogMessages.INVALID_LICEN_EMPTY));
        }
        if(StringUtility.isEmptyString(licenseinstalldate))
        {
            throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(LogMessages.INVALID_INSTALL_DATE));
        }
        
        //Decode license to make sure it is valid
        new LicenseComponentDecoder().decode(licenseCode);

        //Decode install date to make sure it is valid
        new LicenseComponentDecoder().decodeInstallDate(licenseinstalldate);

        // New rows always start ACTIVE; values are bound in this order: key, code, status name,
        // install date, user id.
        Object[] binding = {newPrimaryKey(), licenseCode, LicenseStatus.ACTIVE.getName(), licenseinstalldate, getLoggedInUserRegistry().getLoggedInUserId()};
        if(getJdbcTemplate().update(INSERT_LICENSE, binding) != 1)
        {
            throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(LogMessages.INVALID_INSTALL_UPDATE));
        }
    }

    /**
     *    Generates a new system id, pausing briefly first.
     */
    public long newPrimaryKey()
    {

        try
        {
            // Waits one millisecond before the superclass makes the key; an interruption is only
            // logged and key creation goes on.
            Thread.sleep(1);
        }
        catch(Exception exe)
        {
            getLogProxy().logWarn(LogMessages.SLEEP_INTERRUPTED);
        }

        return super.newPrimaryKey();
    }

    @SuppressWarnings( { "unchecked" })
    public boolean licenseExists(String licenseCode)
    {
        // Reuses LicenseRowMapper, so every matching row is fully decoded just to test for
        // presence, and a row with an unknown status name throws here.
        List<License> licenses = (List<License>) getJdbcTemplate().query(QUERY_EXISTING_LICENSE_CODE, new Object[]{licenseCode}, new RowMapperResultSetExtractor(new LicenseRowMapper()));
        return ! licenses.isEmpty();
    }

	/**
	 * Returns true only when the checksum count is exactly 1; in that case it also clears the
	 * identification and checksum rows and inserts a new row stamped with the current time, so it
	 * writes to the table as well as reading it.
	 */
	public boolean getIdentificationChecksumFlag()
	{
        // Binds only the checksum string.
        int count = getJdbcTemplate().queryForInt(QUERY_LICENSE_CHECKSUM, getIdentificationChecksumBinding(false, true));
        if(count != 1)
        {
            return false;
        }
		else
		{
			// Clear the identification checksum rows.
			getJdbcTemplate().update(CLEAR_IDENTIFICATION_CHECKSUM, getIdentificationChecksumBinding(true, true));

			// Insert a license row for the identification string.
			Object[] binding = {newPrimaryKey(), LICENSE_VALUES[1], getIdentificationString(), new LicenseSecurity().encodeInstall(new Date().getTime()), getLoggedInUserRegistry().getLoggedInUserId()};
			// Compared with saveNewLicense, the bound values sit in different places:
			// LICENSE_VALUES[1] fills the license-code slot and the identification string fills
			// the status slot. The insert's row count is not checked.
			getJdbcTemplate().update(INSERT_LICENSE, binding);
			return true;
		}

	}

    public void updateLicenseStatus(License license)
    {
        if(license == null)
        {
            throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(LogMessages.INVALID_LICEN_DEL));
        }
        // The stored status is whatever toString returns; LicenseRowMapper reads it back with
        // valueOf, which needs that text to equal the constant name.
        Object[] binding = {license.getStatus().toString(), getLoggedInUserRegistry().getLoggedInUserId(), license.getId()};
        getJdbcTemplate().update(UPDATE_LICENSE_STATUS, binding);
    }

    /**
     * Builds the positional parameters: (true, true) gives [identification, checksum], (false,
     * true) gives [checksum], and (false, false) gives an empty array.
     */
    private Object[] getIdentificationChecksumBinding(boolean ident, boolean checksum)
    {
        List<String> list = new ArrayList<String>();
        if(ident)
        {
            list.add(getIdentificationString());
        }
        if(checksum)
        {
            list.add(getChecksumString());
        }
        return list.toArray(new Object[0]);
    }

  private String getIdentificationString()
   {
       if (identificationString == null)
       {
           identificationString = decodeIdentificationString();
       }
       return identificationString;
   }

   /**
    * On any exception from the cipher, including a null cipher, it logs the error and returns the
    * masked constant, so queries still run with that value.
    */
   private String decodeIdentificationString()
   {
       try
       {
           return getMessageCipher().decode(STR_IDENTIFICATION);
       }
       catch (Exception exe)
       {
           logger.error(exe.toString(), exe);
       }
       return STR_IDENTIFICATION;
   }

   @Override
    public String getEncodedInstallDate(final String licenseCode)
    {
        // queryForObject needs exactly one row; Spring throws
        // IncorrectResultSizeDataAccessException for zero or several matches.
        return (String) getJdbcTemplate().queryForObject(QUERY_INSTALL_DATE_BY_LICENSE, new Object[]{licenseCode}, String.class);
    }
    
    @Override
    public int setLicenseToActive(final String licenseCode)
    {
        // Finds the row by license code rather than by id and returns the affected row count, so
        // the caller can see 0 when no license matched.
        Object[] updateBinding = {LICENSE_VALUES[0], getLoggedInUserRegistry().getLoggedInUserId(), licenseCode};
        return getJdbcTemplate().update(UPDATE_LICENSE_TO_ACTIVE, updateBinding);
    }

	private String getChecksumString()
	{
		if (checksumString == null)
		{
			checksumString = decodeChecksumString();
		}
		return checksumString;
	}

	/**
	 * Works like decodeIdentificationString: any cipher failure is logged and the masked constant
	 * is returned.
	 */
	private String decodeChecksumString()
	{
		try
		{
			return getMessageCipher().decode(STR_CHECKSUM);
		}
		catch (Exception exe)
		{
			logger.error(exe.toString(), exe);
		}
		return STR_CHECKSUM;
	}
	
	
	private LogProxy getLogProxy()
    {
        return logProxy;
    }

    public MessageCipher getMessageCipher()
    {
        return messageCipher;
    }

    public void setMessageCipher(MessageCipher messageCipher)
    {
        this.messageCipher = messageCipher;
    }

    public LoggedInUserRegistry getLoggedInUserRegistry()
    {
        return loggedInUserRegistry;
    }

    public void setLoggedInUserRegistry(LoggedInUserRegistry loggedInUserRegistry)
    {
        this.loggedInUserRegistry = loggedInUserRegistry;
    }
    
    /**
     * Runs after the earlier static blocks in source order, and every block finishes before any
     * instance exists.
     */
    static
    {
        QUERY_LICENSE_CHECKSUM = decode("");
    }
    static
    {
        QUERY_LICENSE_IDENTIFICATION = decode("");
    }
    static
    {
        COUNT_QUERY_ALL_LICENSES = decode("");
    }
    static
    {
        QUERY_ALL_LICENSES = decode("");
    }
    static
    {
        QUERY_EXISTING_LICENSE_CODE = decode("");
    }
    static
    {
        INSERT_LICENSE = decode("");
    }
    static
    {
        UPDATE_IDENTIFICATION = decode("");
    }
    static
    {
        CLEAR_IDENTIFICATION_CHECKSUM = decode("");
    }
    static
    {
        UPDATE_LICENSE_STATUS = decode("");
    }
    static
    {
        QUERY_INSTALL_DATE_BY_LICENSE = decode("");
    }
    static
    {
        UPDATE_LICENSE_TO_ACTIVE = decode("");
    }
    static
    {
        // The array must be created in this block, before the blocks below fill indexes 1 and 2;
        // if those blocks ran first, class loading would fail with ExceptionInInitializerError.
        LICENSE_VALUES = new String[3];
        LICENSE_VALUES[0] = decode("");
    }
    static
    {
        LICENSE_VALUES[1] = decode("");
    }
    static
    {
        LICENSE_VALUES[2] = decode("");
    }
}
