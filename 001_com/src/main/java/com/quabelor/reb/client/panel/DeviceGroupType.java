package com.quabelor.reb.client.panel;

/** Groups of devices that a scenario can target. */
public enum DeviceGroupType {
    VOICE,
    EMAIL,
    TEXT,
    OTHER
}
