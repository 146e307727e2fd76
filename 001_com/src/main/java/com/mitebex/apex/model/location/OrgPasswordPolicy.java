package com.mitebex.apex.model.location;

import com.mitebex.apex.model.Person;

/**
 * The password policy of an organization: size, age, history, complexity and lockout rules.
 */
public interface OrgPasswordPolicy {

    /** The complexity of a new policy. */
    OrgPasswordComplexity DEFAULT_PASSWORD_COMPLEXITY = OrgPasswordComplexity.NONE;

    /** Returns the number of days after which a password expires (0: never). */
    long getExpiryPeriod();

    /** Sets the number of days after which a password expires. */
    void setExpiryPeriod(long expiryPeriod);

    /** Returns the number of former passwords that may not be reused. */
    long getHistorySize();

    /** Sets the number of former passwords that may not be reused. */
    void setHistorySize(long historySize);

    /** Returns the minimum password length. */
    long getMinimumSize();

    /** Sets the minimum password length. */
    void setMinimumSize(long minimumSize);

    /** Returns true if the password is long enough. */
    boolean passesSizeTest(String newPassword);

    /** Returns null if the password is complex enough for the person, else the reason. */
    String passesComplexityTest(Person person, String newPassword);

    /** Returns true if the person's password is old enough to be changed. */
    boolean passesMinAgeTest(Person person);

    /** Returns true if the password is not one of the person's former passwords. */
    boolean passesHistoryTest(Person person, String newPassword);

    /** Returns true if the password is the person's current password. */
    boolean oldPasswordMatchesExistingOne(Person person, String oldPassword);

    /** Adds the person's current password to the history and trims it to the history size. */
    void addPasswordToHistory(Person person, String md5Password);

    /** Returns the required complexity. */
    OrgPasswordComplexity getPasswordComplexity();

    /** Sets the required complexity. */
    void setPasswordComplexity(OrgPasswordComplexity passwordComplexity);

    /** Policies are not ordered. */
    int compareTo(Object other);

    /** Returns the number of days a password must be kept before it may be changed. */
    int getMinimumPasswordAge();

    /** Sets the number of days a password must be kept. */
    void setMinimumPasswordAge(int minimumPasswordAge);

    /** Returns the number of failed logins that lock the account (0: never). */
    int getLockoutThreshold();

    /** Sets the number of failed logins that lock the account. */
    void setLockoutThreshold(int lockoutThreshold);

    /** Returns the minutes an account stays locked. */
    int getLockoutDuration();

    /** Sets the minutes an account stays locked. */
    void setLockoutDuration(int lockoutDuration);

    /** Returns the minutes after which the failed login count resets. */
    int getLockoutReset();

    /** Sets the minutes after which the failed login count resets. */
    void setLockoutReset(int lockoutReset);

    /** Returns true if the last login is shown to the user. */
    boolean isDisplayLastLogin();

    /** Sets whether the last login is shown to the user. */
    void setDisplayLastLogin(boolean displayLastLogin);

    /** Returns true if password resets are sent by email. */
    boolean isEmailPasswordReset();

    /** Sets whether password resets are sent by email. */
    void setEmailPasswordReset(boolean emailPasswordReset);
}
