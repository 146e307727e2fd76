package com.mitebex.apex.model.alert;

/** The conditions under which an alert generator rule applies to a person. */
public enum GeneratorRuleCondition
{
    /** The person must belong to the rule's administrative group. */
    ON_ROLE,
    /** The rule depends on the licence. */
    ON_LICENSE
}
