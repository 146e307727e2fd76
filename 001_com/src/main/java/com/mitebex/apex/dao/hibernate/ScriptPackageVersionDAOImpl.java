/*
 * Looks up and stores script package versions through Hibernate, mostly with query texts assembled
 * once into static constants when the class loads. Finder methods either return the first row of a
 * result list, giving null when nothing matches, or return the whole list. Some methods build
 * their result from a found version's scripts, filtered by ScriptType. Queries that need named
 * parameters are created on the current session, with parameter names held in STRINGS, while
 * positional queries go through the HibernateTemplate.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.dao.ScriptPackageVersionDAO;
import com.mitebex.apex.model.scripts.Script;
import com.mitebex.apex.model.scripts.ScriptPackageType;
import com.mitebex.apex.model.scripts.ScriptPackageVersion;
import com.mitebex.apex.model.scripts.ScriptPackageVersionStatus;
import com.mitebex.apex.model.scripts.ScriptType;
import com.mitebex.apex.model.scripts.invoqscript.ScriptPackageVersionImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Inherits getHibernateTemplate and getSession from Spring's HibernateDaoSupport, so a
 * SessionFactory or template must be set on it before any call.
 */
public class ScriptPackageVersionDAOImpl extends HibernateDaoSupport implements
		ScriptPackageVersionDAO {

	private static final String DEFAULT_SCRIPT_NAME = text("");

	private static final String GET_ALL_SCRIPT_PACKAGE_BY_NAME_IN_ORG = text("");

	private static final String GET_SCRIPT_PACKAGE_VERSION_BY_NOTIFICATION = text("");

	// Query parameter names and the log format used below
	private static final String[] STRINGS = { text(""), text(""), text(""),
			text(""), text(""), text("") };

	private static Logger logger = Logger
			.getLogger(ScriptPackageVersionDAOImpl.class);

	/**
	 * The string form of ScriptPackageVersionStatus.PRODUCTION is joined into these query texts at
	 * class load, so changing that enum's toString changes the queries.
	 */
	private static final String GET_SCRIPT_PACKAGES_BY_DOMAIN = text("")
			+ ScriptPackageVersionStatus.PRODUCTION.toString() + text("")
			+ text("");

	private static final String GET_SCRIPT_PACKAGE_BY_NAME = text("")
			+ ScriptPackageVersionStatus.PRODUCTION.toString() + text("")
			+ text("");

	private static final String GET_SCRIPT_PACKAGE_BY_NAME_IN_ORG = text("")
			+ ScriptPackageVersionStatus.PRODUCTION.toString() + text("")
			+ text("");

	private static final String GET_ALL_SCRIPT_PACKAGE_NAMES = text("")
			+ ScriptPackageVersionStatus.PRODUCTION.toString() + text("");

	private static final String GET_PRODUCTION_SCRIPT_PACKAGE_BY_ID = text("")
			+ ScriptPackageVersionStatus.PRODUCTION.toString() + text("")
			+ text("");

	private static final String GET_CALLIN_SCRIPT_PACKAGE_IN_ORG = text("")
			+ ScriptPackageVersionStatus.PRODUCTION.toString() + text("")
			+ text("");

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.mitebex.apex.dao.ScriptPackageVersionDAO#getScriptPackageVersion
	 * (long)
	 */
	@Override
	public ScriptPackageVersion getScriptPackageVersion(long versionId) {

		// HibernateTemplate.get returns null rather than throwing when no row has this id.
		return (ScriptPackageVersion) getHibernateTemplate().get(
				ScriptPackageVersionImpl.class, versionId);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.mitebex.apex.dao.ScriptPackageVersionDAO#getScriptPackageByDomain
	 * (java.lang.String)
	 */
	@Override
	public ScriptPackageVersion getScriptPackageByDomain(String domain) {

		@SuppressWarnings("unchecked")
		List<ScriptPackageVersion> versionsWithDomain = getHibernateTemplate()
				.find(GET_SCRIPT_PACKAGES_BY_DOMAIN, domain);

		// When several versions match, the first in the query's order wins; no match gives null.
		if (versionsWithDomain == null || versionsWithDomain.isEmpty()) {
			return null;
		} else {
			return versionsWithDomain.get(0);
		}
	}

	@Override
	public ScriptPackageVersion getDefaultScriptPackage() {
		// Delegates to the name lookup with a fixed package name, so it returns null when that
		// lookup finds nothing.
		return getScriptPackageByName(DEFAULT_SCRIPT_NAME);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.mitebex.apex.dao.ScriptPackageVersionDAO#getScriptPackageByName
	 * (java.lang.String)
	 */
	@Override
	public ScriptPackageVersion getScriptPackageByName(String packageName) {

		@SuppressWarnings("unchecked")
		List<ScriptPackageVersion> versionsWithName = getHibernateTemplate()
				.find(GET_SCRIPT_PACKAGE_BY_NAME, packageName);

		if (versionsWithName == null || versionsWithName.isEmpty()) {
			return null;
		} else {
			return versionsWithName.get(0);
		}
	}

	@Override
	public ScriptPackageVersion getScriptPackageInOrgByName(String packageName,
			String organizationName) {

		// STRINGS[3] carries the organization name and STRINGS[4] the package name.
		Query query = getSession().createQuery(
				GET_SCRIPT_PACKAGE_BY_NAME_IN_ORG);
		query.setString(STRINGS[3], organizationName);
		query.setString(STRINGS[4], packageName);

		@SuppressWarnings("unchecked")
		List<ScriptPackageVersion> versionsWithName = query.list();

		if (versionsWithName == null || versionsWithName.isEmpty()) {
			return null;
		} else {
			return versionsWithName.get(0);
		}
	}

	@Override
	public boolean isScriptPackageNameInUse(String packageName,
			String currentOrgName) {

		Query query = getSession().createQuery(
				GET_ALL_SCRIPT_PACKAGE_BY_NAME_IN_ORG);
		query.setString(STRINGS[3], currentOrgName);
		query.setString(STRINGS[4], packageName);

		@SuppressWarnings("unchecked")
		List<ScriptPackageVersion> versionsWithName = query.list();

		// Any row at all, whatever the count, means the name is taken.
		boolean nameInUse = false;
		if (versionsWithName != null && !versionsWithName.isEmpty()) {
			nameInUse = true;
		}
		// STRINGS[5] is a format string taking three arguments: the package name, the organization
		// name and the boolean result.
		logger.debug(String
				.format(STRINGS[5],
						packageName, currentOrgName, nameInUse));

		return nameInUse;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ScriptPackageVersion> getScriptPackageVersionsByName(
			String packageName) {

		// Runs the same query as getScriptPackageByName, but returns every matching row instead of
		// only the first.
		return getHibernateTemplate().find(GET_SCRIPT_PACKAGE_BY_NAME,
				packageName);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<String> getAllScriptPackageNames() {
		return getHibernateTemplate().find(GET_ALL_SCRIPT_PACKAGE_NAMES);
	}

	@Override
	public List<String> getScriptNamesByType(String packageName,
			ScriptType type) {
		// Null, not an empty list, means no package was found; an empty list means the package
		// exists but has no scripts of this type.
		List<String> result = null;
		ScriptPackageVersion packageVersion = getScriptPackageByName(packageName);
		if (packageVersion != null) {
			List<Script> scripts = packageVersion.getScriptsByType(type);
			result = new ArrayList<String>();
			for (Script scr : scripts) {
				result.add(scr.getName());
			}
		}
		return result;
	}

	@Override
	public ScriptPackageVersion getProductionScriptPackageVersion(
			long scriptPackageId) {

		@SuppressWarnings("unchecked")
		List<ScriptPackageVersion> versions = getHibernateTemplate().find(
				GET_PRODUCTION_SCRIPT_PACKAGE_BY_ID, scriptPackageId);

		if (versions == null || versions.isEmpty()) {
			return null;
		} else {
			return versions.get(0);
		}
	}

	@Override
	public ScriptPackageVersion getScriptPackageVersionByNotification(
			long notificationId) {
		@SuppressWarnings("unchecked")
		List<ScriptPackageVersion> versions = getHibernateTemplate().find(
				GET_SCRIPT_PACKAGE_VERSION_BY_NOTIFICATION, notificationId);
		if (versions == null || versions.isEmpty()) {
			return null;
		} else {
			return versions.get(0);
		}
	}

	@Override
	public void saveOrUpdate(ScriptPackageVersion scriptPackageVersion) {

		getHibernateTemplate().saveOrUpdate(scriptPackageVersion);
	}

	@Override
	public Map<String, List<String>> getCallInScriptNamesByOrgnazition(long orgId) {
		// The organization id is bound under STRINGS[1] and the CALLIN type name under STRINGS[0].
		Query query = getSession().createQuery(GET_CALLIN_SCRIPT_PACKAGE_IN_ORG);
		query.setLong(STRINGS[1], orgId);
		query.setString(STRINGS[0], ScriptPackageType.CALLIN.name());
		@SuppressWarnings("unchecked")
		List<ScriptPackageVersionImpl> scriptVersions = query.list();
		// An empty list skips this branch and yields an empty HashMap, while a null list yields
		// the immutable empty map.
		if (scriptVersions == null) {
			return Collections.emptyMap();
		}

		Map<String, List<String>> result = new HashMap<String, List<String>>();
		for (ScriptPackageVersionImpl version : scriptVersions) {
			List<String> scriptNames = new ArrayList<String>();
			// Only the CONTACT scripts of each version are collected.
			List<Script> scripts = version.getScriptsByType(ScriptType.CONTACT);
			for (Script script : scripts) {
				scriptNames.add(script.getName());
			}
			// Entries are keyed by package name, so if two versions of one package are returned,
			// the later one in the list replaces the earlier entry.
			result.put(version.getScriptPackage().getName(), scriptNames);
		}
		return result;
	}

	@Override
	public ScriptPackageVersion getScriptPackageVersionInTemplateOrgByName(
			String templateScriptPackageName) {
		// Reuses the in-organization query, binding the given name under STRINGS[3] and the fixed
		// value STRINGS[2] under STRINGS[4].
		Query query = getSession().createQuery(
				GET_SCRIPT_PACKAGE_BY_NAME_IN_ORG);
		query.setString(STRINGS[3], templateScriptPackageName);
		query.setString(STRINGS[4], STRINGS[2]);
		// uniqueResult gives null when nothing matches and throws Hibernate's
		// NonUniqueResultException when more than one row does.
		return (ScriptPackageVersion) query.uniqueResult();
	}

	// Restores a masked string constant
	private static String text(String masked) {
		// The work is done on a char array copied by toCharArray, so the argument string itself is
		// left unchanged.
		return unmask(toMaskedChars(masked));
	}

	private static char[] toMaskedChars(String masked) {
		char[] chars = masked.toCharArray();
		// A one-character input gets an extra XOR with 7 before the positional pass, so its only
		// character is XORed with 7 and then with 48.
		if (chars.length == 1) {
			chars[0] ^= 7;
		}
		return chars;
	}

	private static String unmask(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key repeats every five positions; for example, index 7 gives 7 % 5 = 2 and so
			// key 110.
			switch (i % 5) {
			case 0:
				key = 48;
				break;
			case 1:
				key = 71;
				break;
			case 2:
				key = 110;
				break;
			case 3:
				key = 108;
				break;
			default:
				key = 7;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal results share one String instance.
		return new String(chars).intern();
	}
}
