/*
 * Holds an organization's password rules and applies them when a person's web password changes.
 * The constructor sets the defaults and compiles the shared alphaPattern. The checks are
 * passesSizeTest, passesComplexityTest, passesMinAgeTest and passesHistoryTest. The history and
 * old-password checks hash the candidate with the salt of the person's current web credential and
 * compare the result with stored strings. addPasswordToHistory keeps a native credential's history
 * at no more than historySize entries. Message keys and regular expressions come from the STRINGS
 * table built in the static block.
 */
package com.mitebex.apex.model.location;

import com.mitebex.apex.model.AlarmPointAuditableModelObject;
import com.mitebex.apex.model.CredentialType;
import com.mitebex.apex.model.HistoricalCredential;
import com.mitebex.apex.model.HistoricalCredentialImpl;
import com.mitebex.apex.model.NativeCredential;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.WebCredential;
import com.mitebex.foundation.utility.StringUtility;

import java.util.Calendar;
import java.util.Collection;
import java.util.Set;
import java.util.regex.Pattern;

public class OrgPasswordPolicyImpl extends AlarmPointAuditableModelObject implements OrgPasswordPolicy {

	private static final long serialVersionUID = -3750715861292486375L;

	private static final String[] STRINGS;

	static {
		// literals are stored encoded and decoded with a repeating XOR key
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
		// Encoded character i is XORed with key[i % 5], so the key repeats every five characters;
		// the decoded strings are interned.
		int[] key = { 92, 91, 5, 74, 98 };
		STRINGS = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ key[i % key.length]);
			}
			STRINGS[n] = new String(chars).intern();
		}
	}

	private long minimumSize;
	private long historySize;
	private long expiryPeriod;
	private OrgPasswordComplexity passwordComplexity;
	private int minimumPasswordAge;
	private int lockoutThreshold;
	private int lockoutDuration;
	private int lockoutReset;
	private boolean displayLastLogin;
	private boolean emailPasswordReset;
	
	
	/**
	 * Regex used to split the web login into name fields for the STRONG complexity check.
	 */
	private String USERNAME_SPLIT_REGEX = STRINGS[2];
	

	
	/**
	 * Defaults: minimum length 4, history of 3, expiry 0, lockout threshold 0, lockout duration
	 * and reset 30, last login shown, no reset email. The static alphaPattern is compiled by the
	 * first instance built, and passesComplexityTest needs it to exist.
	 */
	public OrgPasswordPolicyImpl() {
		if (alphaPattern == null)
			alphaPattern = Pattern.compile(STRINGS[1]);
		minimumSize = 4;
		historySize = 3;
		expiryPeriod = 0;
		passwordComplexity =  DEFAULT_PASSWORD_COMPLEXITY;
		minimumPasswordAge = 0;
		lockoutThreshold = 0;
		lockoutDuration = 30;
		lockoutReset = 30;
		displayLastLogin = true;
		emailPasswordReset = false;
	}
	

	/**
	 * @return Returns the expiryPeriod.
	 */
	@Override
	public long getExpiryPeriod() {
		return expiryPeriod;
	}
	/**
	 * @param expiryPeriod The expiryPeriod to set.
	 */
	@Override
	public void setExpiryPeriod(long expiryPeriod) {
		this.expiryPeriod = expiryPeriod;
	}
	/**
	 * @return Returns the historySize.
	 */
	@Override
	public long getHistorySize() {
		return historySize;
	}
	/**
	 * @param historySize The historySize to set.
	 */
	@Override
	public void setHistorySize(long historySize) {
		// Lower bound 0 and no upper bound (null) are passed to the inherited range check,
		// together with the field's key from STRINGS.
		checkRange(STRINGS[0], new Long(historySize), new Long(0), null);
		this.historySize = historySize;
	}
	/**
	 * @return Returns the minimumSize.
	 */
	@Override
	public long getMinimumSize() {
		return minimumSize;
	}
	/**
	 * @param minimumSize The minimumSize to set.
	 */
	@Override
	public void setMinimumSize(long minimumSize) {
		// Minimum size is range-checked between 1 and 30, both passed as Long bounds.
		checkRange(STRINGS[3], new Long(minimumSize), new Long(1), new Long(30));
		this.minimumSize = minimumSize;
	}
	

	@Override
	public boolean passesSizeTest(String newPassword) {
		// Compares the raw length, so with the default of 4 the password "abcd" passes and "abc"
		// fails.
		return (newPassword.length() >= getMinimumSize());
	}

	
	private static Pattern alphaPattern;

	/**
	 * Returns null when the password is acceptable; otherwise it returns the STRINGS entry naming
	 * the failed rule. The NON_ALPHA and STRONG branches are independent, and any other complexity
	 * setting always returns null.
	 */
	public String passesComplexityTest(Person person, String newPassword) {
		if(getPasswordComplexity() == OrgPasswordComplexity.NON_ALPHA){
				// A whole-string match of alphaPattern rejects the password under NON_ALPHA.
				if (alphaPattern.matcher(newPassword).matches()) {
					return STRINGS[8];
				}
		}
		
		if(getPasswordComplexity() == OrgPasswordComplexity.STRONG) {
			String hardNewPassword = newPassword.toLowerCase();
			String[] nameFields = person.getWebLogin().split(USERNAME_SPLIT_REGEX);
			int complexity = 0;

			for(String fields : nameFields)  { //all property name fields
				// Each three-character window of a name field is searched for in the lowercased
				// password. For example, the field "jsmith" gives "jsm", "smi", "mit" and "ith",
				// so "Xsmi9!" is rejected. Fields shorter than three characters produce no
				// windows.
				for (int i = 0; i <= fields.length() - 3; i++) {  //all possible substrings
					if (hardNewPassword.contains((fields.substring(i,i+3)).toLowerCase()))
						return STRINGS[10];
				}
			}
			
			//now we check for character classes
			if (newPassword.matches(STRINGS[6]))
				complexity++;
			// Each of four patterns that the whole password matches adds one to the count.
			if (newPassword.matches(STRINGS[5]))
				complexity++;
			if (newPassword.matches(STRINGS[4]))
				complexity++;
			if (newPassword.matches(STRINGS[9]))
				complexity++;
			// The password must match at least three of the four patterns; matching two returns
			// the STRINGS[7] message.
			if (complexity < 3)
				return STRINGS[7];
		}
		return null;
	}


	/**
	 * A minimum age of 0, or a credential that has never recorded a change, always passes.
	 * Otherwise the age in days is added to the last change time.
	 */
	public boolean passesMinAgeTest(Person person) {
		
		//checks for trivial case
		if (getMinimumPasswordAge() == 0)
			return true;

		WebCredential web = person.getWebCredential();
		if (web.getLastChangeTime() == null) return true;

		Calendar ageDate = Calendar.getInstance();
		ageDate.setTime(web.getLastChangeTime());
		// For example, a change at noon on day 10 with an age of 2 gives noon on day 12. The check
		// below uses a strict after(), so it passes only once that moment is past.
		ageDate.add(Calendar.DAY_OF_YEAR, getMinimumPasswordAge());
		
		//passes if the current time is after the minimum date time
		return Calendar.getInstance().after(ageDate);
	}

	@Override
	public boolean passesHistoryTest(Person person, String newPassword) {
		// Only native credentials keep a history; any other credential type returns true without
		// checking.
		if(person.getWebCredentialType() == CredentialType.NATIVE){	
			if(getHistorySize() == 0) return true;
			// The candidate is hashed with the salt of the current credential, so a history entry
			// matches only if it was stored with the same salt and encoding.
			String hexPass = StringUtility.encrypt(newPassword, person.getWebCredential().getSaltBytes());
			
			final NativeCredential cred = (NativeCredential) person.getWebCredential();
			final Collection<HistoricalCredential> set = cred.getHistoricalCredentials();
			if (set == null) return true;

			// Any equal historical hash rejects the password; an empty or null history accepts it.
			for (final HistoricalCredential userPassword : set) {
				if (userPassword.getCredential().equals(hexPass))
					return false;
			}
		
		}
		return true;
	}


	
	@Override
	public boolean oldPasswordMatchesExistingOne(Person person, String oldPassword){
		// Hashes the supplied old password with the current salt and compares it to the stored web
		// password.
		return person.getWebPassword().equals(StringUtility.encrypt(oldPassword, person.getWebCredential().getSaltBytes()));
	}
	
	/**
	 * Adds the current credential to the history and removes the oldest entries while the history is larger than the history size
	 * 
	 * @param person the person whose native credential history is updated
	 * @param md5Password the password being set
	 */
	@Override
	public void addPasswordToHistory(Person person, String md5Password) {

		// only if native credential
		if(person.getWebCredentialType() != CredentialType.NATIVE) return;

		
		// With a size of 0 nothing is added, and the loop below empties any existing history.
		long histSize = getHistorySize();
		final NativeCredential cred = (NativeCredential) person.getWebCredential();
		final HistoricalCredentialImpl himp = new HistoricalCredentialImpl(cred);
		final Set<HistoricalCredential> historicalCreds = cred.getHistoricalCredentials();
		
		
		// add the new password to the history associated with this login
		if (histSize > 0) historicalCreds.add(himp);

		// check if there are already too many, remove the oldest
		while ((long) historicalCreds.size() > histSize) {
			HistoricalCredential oldestCred = null;
			for (final HistoricalCredential user : historicalCreds) {
				 if (oldestCred == null || user.getTimeStamp().before(oldestCred.getTimeStamp()))
					oldestCred = user;
			}
			historicalCreds.remove(oldestCred);
		}
	  
	}

	/**
	 * @return Returns the PasswordComplexity.
	 */
	@Override
	public OrgPasswordComplexity getPasswordComplexity() {
		return passwordComplexity;
	}
	/**
	 * @param passwordComplexity The PasswordComplexity to set.
	 */
	@Override
	public void setPasswordComplexity(OrgPasswordComplexity passwordComplexity) {
		this.passwordComplexity = passwordComplexity;
	}


	public String getPasswordComplexityString() {
		return getPasswordComplexity().toString();
	}

	public void setPasswordComplexityString(String passwordComplexity) {
		// valueOf needs the exact constant name; any other text throws IllegalArgumentException.
		setPasswordComplexity(OrgPasswordComplexity.valueOf(passwordComplexity));
	}
	
	public String getPasswordComplexityLabel() {
		return getPasswordComplexity().getLabel();
	}


	@Override
	public int compareTo(Object arg0) {
		// Orders every policy as equal to any other object.
		return 0;
	}


	@Override
	public int getMinimumPasswordAge() {
		return minimumPasswordAge;
	}


	@Override
	public void setMinimumPasswordAge(int minimumPasswordAge) {
		this.minimumPasswordAge = minimumPasswordAge;
	}


	@Override
	public int getLockoutThreshold() {
		return lockoutThreshold;
	}


	@Override
	public void setLockoutThreshold(int lockoutThreshold) {
		this.lockoutThreshold = lockoutThreshold;
	}


	@Override
	public int getLockoutDuration() {
		return lockoutDuration;
	}


	@Override
	public void setLockoutDuration(int lockoutDuration) {
		this.lockoutDuration = lockoutDuration;
	}


	@Override
	public int getLockoutReset() {
		return lockoutReset;
	}


	@Override
	public void setLockoutReset(int lockoutReset) {
		this.lockoutReset = lockoutReset;
	}


	@Override
	public boolean isDisplayLastLogin() {
		return displayLastLogin;
	}


	@Override
	public void setDisplayLastLogin(boolean displayLastLogin) {
		this.displayLastLogin = displayLastLogin;
	}


	@Override
	public boolean isEmailPasswordReset() {
		return emailPasswordReset;
	}


	@Override
	public void setEmailPasswordReset(boolean emailPasswordReset) {
		this.emailPasswordReset = emailPasswordReset;
	}
	
	
	
}
