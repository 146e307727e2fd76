package com.mitebex.apex.model.messaging;

/**
 * How a sent enhanced message ended.
 */
public enum EnhancedMessageCompletionStatus {
    COMPLETED,
    HALTED,
    EXPIRED,
    FILLED
}
