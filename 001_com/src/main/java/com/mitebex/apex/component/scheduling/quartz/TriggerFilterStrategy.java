package com.mitebex.apex.component.scheduling.quartz;

/**
 * How the trigger filter treats triggers it holds back.
 */
public enum TriggerFilterStrategy {
    STALE_TRIGGER
}
