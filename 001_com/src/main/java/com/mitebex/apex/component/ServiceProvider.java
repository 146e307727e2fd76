package com.mitebex.apex.component;

import java.io.Serializable;

/**
 * A provider that delivers messages for a protocol or a user (marks the persisted provider objects).
 */
public interface ServiceProvider extends Serializable {
}
