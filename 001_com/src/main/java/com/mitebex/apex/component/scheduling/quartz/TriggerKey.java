package com.mitebex.apex.component.scheduling.quartz;

/**
 * The key of a trigger: its name and group.
 */
public class TriggerKey extends Key {
    private static final long serialVersionUID = 1L;

    /** Creates the key of the trigger of that name and group. */
    public TriggerKey(String name, String group) {
        super(name, group);
    }

    /** Returns the key of the trigger of that name and group. */
    public static TriggerKey triggerKey(String name, String group) {
        return new TriggerKey(name, group);
    }
}
