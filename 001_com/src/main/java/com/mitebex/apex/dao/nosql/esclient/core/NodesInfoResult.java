/*
 * Wraps a JSON reply as an ok flag, a cluster name and a list of NodeInfo, one per entry of a
 * nested nodes object. The JSON constructor reads these through JsonUtility using key strings that
 * decode builds once at class load. The no-argument constructor gives a not-ok result with no name
 * and no nodes.
 */
package com.mitebex.apex.dao.nosql.esclient.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mitebex.apex.dao.nosql.esclient.ESResult;
import com.mitebex.apex.dao.nosql.esclient.JsonUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class NodesInfoResult extends ESResult {

    private final boolean ok;
    private final String clusterName;
    private final List<NodeInfo> nodes;

    /**
     * These keys are computed during static initialization, so they exist before any constructor
     * runs.
     */
    private static final String NODES = decode("");
    private static final String CLUSTER_NAME = decode("");
    private static final String OK = decode("");

    /**
     * Reverses the XOR scrambling applied to the stored key literals.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask repeats every five characters, so index 7 uses the case 2 mask; XORing a
            // character with the same mask again restores it.
            switch (i % 5) {
                case 0:
                    mask = 55;
                    break;
                case 1:
                    mask = 17;
                    break;
                case 2:
                    mask = 126;
                    break;
                case 3:
                    mask = 106;
                    break;
                default:
                    mask = 69;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal keys share one String instance.
        return new String(chars).intern();
    }

    public NodesInfoResult() {
        this.ok = false;
        this.clusterName = null;
        // This list is immutable, unlike the ArrayList built by the JSON constructor.
        this.nodes = Collections.emptyList();
    }

    public NodesInfoResult(JsonObject jsonObject) {
        this.ok = JsonUtility.getBoolean(jsonObject, OK);
        this.clusterName = JsonUtility.getString(jsonObject, CLUSTER_NAME);

        this.nodes = new ArrayList<NodeInfo>();

        JsonObject nodesObj = JsonUtility.getObject(jsonObject, NODES);
        // A missing nodes object leaves the list empty rather than null.
        if (nodesObj != null) {
            for (Map.Entry<String, JsonElement> node : nodesObj.entrySet()) {
                // The map keys are dropped; each value must be a JSON object or this cast throws
                // ClassCastException.
                JsonObject nodeObj = (JsonObject) node.getValue();
                this.nodes.add(new NodeInfo(nodeObj));
            }
        }
    }

    /**
     * @return the ok
     */
    public boolean isOk() {
        return ok;
    }

    /**
     * @return the clusterName
     */
    public String getclusterName() {
        return clusterName;
    }

    /**
     * @return the nodes
     */
    public List<NodeInfo> getNodes() {
        // Returns the internal list itself, not a copy.
        return nodes;
    }

}
