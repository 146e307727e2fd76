/*
 * Writes administrative groups and their permission grants through Spring's JdbcTemplate, using
 * SQL text read from the static STRINGS table. saveOrUpdate inserts or updates the group row and
 * then rewrites every grant whose source is that group.
 * deleteAdministrativeGroup(AdministrativeGroup) clears dependent rows before removing the group
 * row. disassembleMergedAccounts runs a fixed sequence of statements. Each insert and update
 * records the id that the injected LoggedInUserRegistry reports, so that registry must be set
 * before any write.
 */
package com.mitebex.apex.dao.jdbc;

import com.mitebex.apex.access.AdministrativeGroup;
import com.mitebex.apex.access.AdministrativeGroupPermission;
import com.mitebex.apex.access.AdministrativeGroupPermissionGrant;
import com.mitebex.apex.access.OrgRole;
import com.mitebex.apex.dao.AdministrativeGroupDAO;
import com.mitebex.apex.dao.LogMessages;
import com.mitebex.apex.exceptions.AlarmPointCouldNotSaveOrUpdateException;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.model.registry.LoggedInUserRegistry;
import com.mitebex.foundation.log.LogProxy;

import java.util.Collection;
import java.util.List;

public class AdministrativeGroupDAOImpl extends SpringJDBCDAOImpl implements AdministrativeGroupDAO {
    
    private final LogProxy logProxy;
    /**
     * Set through setLoggedInUserRegistry. Any save calls getLoggedInUserId on it, so it must be
     * set before the first save, or the save fails with a NullPointerException.
     */
    private LoggedInUserRegistry loggedInUserRegistry;

    public AdministrativeGroupDAOImpl() {
        // getClass() binds the logger to the runtime class, so a subclass logs under its own name.
        // Here the logger only formats exception messages.
        logProxy = new LogProxy( getClass() );
    }

    @Override
    public AdministrativeGroup getAdministrativeGroup( long roleId ) {
        return null;
    }

    @Override
    public Collection<AdministrativeGroup> findAdministrativeGroupByOrgRole( OrgRole role ) {
        return null;
    }

    @Override
    public void saveOrUpdate( AdministrativeGroup role ) {
        if( role == null ) {
            // A null group is rejected before any SQL runs, with a message built from
            // LogMessages.INVALID_ROLE_PERSIST.
            throw new AlarmPointCouldNotSaveOrUpdateException( getLogProxy().logString(
                                                               LogMessages.INVALID_ROLE_PERSIST ) );
        }
        if( role.isNew() ) {
            // The key is generated before the insert so it can go into the new row and then be
            // copied onto the object. For example, if newPrimaryKey returns 42, the row is
            // inserted with 42 and the role's id becomes 42.
            Long nextPk = newPrimaryKey();
            getJdbcTemplate()
                    .update( INSERT_ROLE,
                             new Object[] { nextPk, new Long( role.getOrganization().getId() ),
                                           role.getName(), role.getDescription(),
                                           getLoggedInUserRegistry().getLoggedInUserId() } );
            // setId must run before saveOrUpdatePermissionGrants, because that method keys the
            // grant rows on role.getId().
            role.setId( nextPk );
        }
        else {
            getJdbcTemplate()
                    .update( UPDATE_ROLE,
                             new Object[] { role.getName(), role.getDescription(),
                                           getLoggedInUserRegistry().getLoggedInUserId(),
                                           new Long( role.getId() ) } );
        }
        // Grants are rewritten on every save, for new and existing groups alike.
        saveOrUpdatePermissionGrants( role );
    }

    @Override
    public AdministrativeGroup attachAdministrativeGroup( AdministrativeGroup orgRole ) {
        return null;
    }

    @Override
    public void persistAdministrativeGroup( AdministrativeGroup orgRole ) {
    }

    @Override
    public AdministrativeGroup mergeAdministrativeGroup( AdministrativeGroup orgRole ) {
        return null;
    }

    @Override
    public void saveOrUpdatePermissionGrants( AdministrativeGroup role ) {
        // Rejects a null group with the INVALID_PERM_ROLE_PERSIST message before touching any
        // rows.
        if( role == null ) {
            throw new AlarmPointCouldNotSaveOrUpdateException( getLogProxy().logString(
                                                               LogMessages.INVALID_PERM_ROLE_PERSIST ) );
        }
        Long roleId = new Long( role.getId() );
        // replace the group's existing grants with its current ones
        getJdbcTemplate().update( DELETE_AG_PERM_GRANT_BY_SRC_AG, new Object[] { roleId } );
        // Each element of getPermissionGrants gives one insert, with the group as source, the
        // grant's target role and permission, and the current user. An empty collection leaves the
        // group with no grants as source.
        for( AdministrativeGroupPermissionGrant grant : role.getPermissionGrants() ) {
            getJdbcTemplate().update(
                                      INSERT_AG_PERM_GRANT,
                                      new Object[] { roleId, grant.getTargetRoleId(),
                                                    grant.getPermissionId(),
                                                    getLoggedInUserRegistry().getLoggedInUserId() } );
        }
    }

    /**
     * Removes grants where this group is the target, as opposed to the source-keyed delete used
     * during saves.
     */
    private void deleteAdministrativeGroupFromPermGrants( long roleId ) {
        Long targetRoleId = new Long( roleId );
        getJdbcTemplate().update( DELETE_AG_PERM_GRANT_BY_TARGET_ROLE_ID,
                                  new Object[] { targetRoleId } );
    }

    @Override
    public void deleteAdministrativeGroup( AdministrativeGroup role ) {
        // Role-function rows and grants that target the group are removed before the group row
        // itself, so no dependent rows of those kinds still refer to it when it is deleted.
        deleteRoleFuncsFromAdministrativeGroup( role.getId() );
        deleteAdministrativeGroupFromPermGrants( role.getId() );
        deleteAdministrativeGroup( role.getId() );
    }

    private void deleteRoleFuncsFromAdministrativeGroup( long roleId ) {
        getJdbcTemplate().update( DELETE_AG_ROLE_FUNC_BY_ROLE_ID, new Object[] { new Long( roleId ) } );
    }

    /**
     * Removes only the group row with a single DELETE_AG_BY_ID statement; dependent rows are
     * cleared by the object overload.
     */
    @Override
    public void deleteAdministrativeGroup( long roleId ) {
        getJdbcTemplate().update( DELETE_AG_BY_ID, new Object[] { new Long( roleId ) } );
    }

    @Override
    public Collection<AdministrativeGroupPermission> getAllAdminGroupPermissions() {
        return null;
    }

    @Override
    public AdministrativeGroupPermission getAdminGroupPermissionByName( String name ) {
        return null;
    }

    @Override
    public AdministrativeGroup getAdminGroupByNameAndOrg( String name, Organization organization ) {
        return null;
    }

    @Override
    public AdministrativeGroup getWebServiceUserAdminGroup( Organization organization ) {
        return null;
    }

    @Override
    public AdministrativeGroup getServiceProviderWebServiceUserAdminGroup( Organization organization ) {
        return null;
    }

    @Override
    public AdministrativeGroupPermission getAdminGroupPermissionById( long roleId ) {
        return null;
    }

    @Override
    public AdministrativeGroup getAdministrativeGroupByOrgName( long orgId, String name ) {
        return null;
    }

    /**
     * These constants are instance fields read from the static table, which is filled before any
     * instance exists. Their indexes do not follow declaration order, so each constant must keep
     * its own index.
     */
    private final String DELETE_AG_BY_ID    =                            STRINGS[0];
    
    private final String DELETE_AG_PERM_GRANT_BY_TARGET_ROLE_ID = STRINGS[15];
    
    private final String DELETE_AG_ROLE_FUNC_BY_ROLE_ID = STRINGS[10];
    
    private final String INSERT_AG_PERM_GRANT = STRINGS[11];

    private final String INSERT_ROLE          =                    STRINGS[14];

    private final String UPDATE_ROLE = STRINGS[13];

    private final String DELETE_AG_PERM_GRANT_BY_SRC_AG  =            STRINGS[12];

    private LogProxy getLogProxy() {
        return logProxy;
    }
    
    @Override
    public boolean adminGroupContainsPermission( AdministrativeGroup adminGroup, String permission ) {
        return false;
    }

    public LoggedInUserRegistry getLoggedInUserRegistry() {
        return loggedInUserRegistry;
    }

    public void setLoggedInUserRegistry( LoggedInUserRegistry loggedInUserRegistry ) {
        this.loggedInUserRegistry = loggedInUserRegistry;
    }

    /**
     * Runs nine statements in a fixed order. Only STRINGS[7] takes input, with sourceClientId
     * concatenated as decimal text: for example, 1234 becomes "1234", and a negative id keeps its
     * minus sign.
     */
    @Override
    public void disassembleMergedAccounts( long sourceClientId ) {
        getJdbcTemplate().update( STRINGS[8] );
        getJdbcTemplate().update( STRINGS[3] );
        getJdbcTemplate().update( STRINGS[6] );
        getJdbcTemplate().update( STRINGS[7] + sourceClientId );
        getJdbcTemplate().update( STRINGS[2] );
        getJdbcTemplate().update( STRINGS[1] );
        getJdbcTemplate().update( STRINGS[9] );
        getJdbcTemplate().update( STRINGS[4] );
        getJdbcTemplate().update( STRINGS[5] );
    }

    @Override
    public List<AdministrativeGroup> getRolesByIds( Collection<Long> roleIds ) {
        return null;
    }
    
    // XOR key for the obfuscated string table
    private static final int[] KEY = { 119, 93, 96, 78, 120 };

    /**
     * Sixteen entries, indexes 0 to 15. Indexes 0 and 10 to 15 back the SQL constants, and 1 to 9
     * are used by disassembleMergedAccounts.
     */
    private static final String[] STRINGS = {
            decode( "" ), decode( "" ), decode( "" ), decode( "" ),
            decode( "" ), decode( "" ), decode( "" ), decode( "" ),
            decode( "" ), decode( "" ), decode( "" ), decode( "" ),
            decode( "" ), decode( "" ), decode( "" ), decode( "" )
    };

    /**
     * Each character is XORed with KEY[i % 5]. The result is interned, so equal results share one
     * String instance.
     */
    private static String decode( String encoded ) {
        char[] chars = encoded.toCharArray();
        for( int i = 0; i < chars.length; i++ )
            chars[i] = (char) ( chars[i] ^ KEY[i % 5] );
        return new String( chars ).intern();
    }
}
