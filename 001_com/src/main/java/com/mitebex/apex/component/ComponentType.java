package com.mitebex.apex.component;

/**
 * The kinds of node components (engines, brokers, monitors) that a node runs.
 */
public enum ComponentType {
    AUDIT_WRITER,
    GSM_DEVICE_ENGINE,
    HEALTH_MONITOR,
    NODE_MANAGER,
    NOTIFICATION_DISPATCHER,
    NOTIFICATION_RESOLUTION_ENGINE,
    NOTIFICATION_RSP_PROCESSOR,
    PHONE_DEVICE_ENGINE,
    PROCESS_BROKER,
    RESOURCE_BROKER,
    SERVICE_BROKER,
    SNPP_DEVICE_ENGINE,
    VDEVICE_DEVICE_ENGINE,
    WCTP_DEVICE_ENGINE;

    /** The device engines: the components that deliver to devices. */
    public static final ComponentType[] DEVICE_ENGINES = {
        GSM_DEVICE_ENGINE, PHONE_DEVICE_ENGINE, SNPP_DEVICE_ENGINE, VDEVICE_DEVICE_ENGINE, WCTP_DEVICE_ENGINE
    };
}
