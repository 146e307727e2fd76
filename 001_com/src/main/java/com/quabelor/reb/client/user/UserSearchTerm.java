package com.quabelor.reb.client.user;

/** The user attributes that the user list can be searched by. */
public enum UserSearchTerm {
    FIRST_NAME, LAST_NAME, USER_ID, SITE, ROLE
}
