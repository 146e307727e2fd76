package com.mitebex.apex.services.view;

import com.mitebex.apex.model.location.Node;

/**
 * Reads and saves nodes.
 */
public interface NodeService {

    /** Returns the node of that id. */
    Node getNodeById(long id);

    /** Saves (or updates) the node. */
    void saveOrUpdate(Node node);
}
