package com.quabelor.reb.services.deploy.statusupdate;

/** Templates of the spoken status update messages. */
public final class ApplicationStatusUpdateConstants {

    /** Spoken when a process starts: initiator and form name, then two fixed phrases. */
    public static final String[] INITIATION_VOICE_MESSAGES = {
        "%s has started %s.",
        "You will get a status update when it is complete.",
        "Thank you."
    };

    /** Spoken when a process ends: form name and event status. */
    public static final String[] CONCLUSION_VOICE_MESSAGES = {
        "%s has ended with status %s."
    };

    private ApplicationStatusUpdateConstants() {
    }
}
