package com.mitebex.apex.model.alert;

/** What an alert rule does when the person already has an alert of the rule. */
public enum DuplicationBehaviour
{
    /** Always make a new alert. */
    GENERATE,
    /** Make no alert if the person ever had one. */
    IGNORE,
    /** Make an alert only if the person has none that is not deleted. */
    KEEP_ONE_ACTIVE
}
