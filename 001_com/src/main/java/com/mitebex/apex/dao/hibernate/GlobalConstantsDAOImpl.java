/*
 * Reads and writes GlobalConstants entities through Hibernate. Lookup by key uses the session
 * directly, the name lookup and the full listing run named queries, and saves and deletes go
 * through the HibernateTemplate. Query and parameter names are held as encoded constants and
 * restored by decode when the class loads.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.dao.GlobalConstantsDAO;
import com.mitebex.apex.model.location.GlobalConstants;
import com.mitebex.apex.model.location.GlobalConstantsImpl;
import com.quabelor.reb.helper.NullUtil;

import java.util.List;

import org.hibernate.Query;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class GlobalConstantsDAOImpl extends HibernateDaoSupport implements GlobalConstantsDAO {
	// XOR key applied in rotation to the encoded string constants
	private static final char[]	KEY											= { 37, 96, 23, 81, 79 };

	private static final String	GLOBAL_CONSTANT_BY_CASE_INSENSITIVE_NAME	=
		decode( "" );
	private static final String	GLOBAL_CONSTANTS							= decode( "" );
	private static final String[]	STRINGS									=
		{ decode( "" ), decode( "" ), decode( "" ) };

	@Override
	public GlobalConstants getGlobalConstantById( long id ) {
		// Session.get returns null when no row has this id.
		return (GlobalConstants)getSession().get( GlobalConstantsImpl.class, new Long( id ) );
	}

	@Override
	public GlobalConstants getGlobalConstantByName( String name ) {
		NullUtil.assertNotNull( name, STRINGS[0] );
		Query query =
			getSession().getNamedQuery( GLOBAL_CONSTANT_BY_CASE_INSENSITIVE_NAME );
		query.setParameter( STRINGS[1], name );
		// Returns null when no constant matches and throws if several match.
		return (GlobalConstants)query.uniqueResult();
	}

	@SuppressWarnings( "unchecked" )
	@Override
	public List<GlobalConstants> getGlobalConstants() {
		Query query = getSession().getNamedQuery( GLOBAL_CONSTANTS );
		return query.list();
	}

	@Override
	public void saveOrUpdate( GlobalConstants constants ) {
		NullUtil.assertNotNull( constants, STRINGS[2] );
		this.getHibernateTemplate().saveOrUpdate( constants );
	}

	@Override
	public void delete( GlobalConstants constants ) {
		NullUtil.assertNotNull( constants, STRINGS[2] );
		this.getHibernateTemplate().delete( constants );
	}

	// Restores an encoded string constant by XOR-ing each character with the rotating key
	private static String decode( String encoded ) {
		char[] chars = encoded.toCharArray();
		for ( int i = 0; i < chars.length; i++ ) {
			// The key repeats every five characters, so index 7 uses KEY[2]; XOR is its own
			// inverse, so the same loop also encodes.
			chars[i] ^= KEY[i % KEY.length];
		}
		// Interning returns the pooled canonical instance of the restored text.
		return new String( chars ).intern();
	}
}
