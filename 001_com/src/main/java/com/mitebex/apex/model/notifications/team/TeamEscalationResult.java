package com.mitebex.apex.model.notifications.team;

/**
 * The outcome of a request to escalate a team notification to its next member.
 */
public enum TeamEscalationResult {
    SUCCESS,
    NO_MORE_ESCALATIONS,
    ALREADY_ESCALATED,
    NOT_TEAM_MEMBER
}
