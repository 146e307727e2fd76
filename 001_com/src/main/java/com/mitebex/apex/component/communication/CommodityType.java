package com.mitebex.apex.component.communication;

/**
 * The kinds of commodity: what a commodity carries.
 */
public enum CommodityType {
    EVENT,
    NOTIFICATION,
    INTERACTION
}
