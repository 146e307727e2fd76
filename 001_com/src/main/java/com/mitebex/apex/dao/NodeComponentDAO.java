package com.mitebex.apex.dao;

import com.mitebex.apex.component.ComponentType;
import com.mitebex.apex.component.node.manager.ActivityStatus;
import com.mitebex.apex.model.NodeComponentModel;
import com.mitebex.apex.model.location.Node;
import java.util.List;

/** Data access operations, implemented by NodeComponentDAOImpl, NodeComponentDAOImpl. */
public interface NodeComponentDAO
{
    /** Save or update. */
    void saveOrUpdate(NodeComponentModel newNode);

    /** Remove. */
    void remove(NodeComponentModel componentToRemove);

    /** Get all components for node. */
    List<NodeComponentModel> getAllComponentsForNode(Node node);

    /** Get node component by id. */
    NodeComponentModel getNodeComponentById(Long id);

    /** Get system device engine count. */
    int getSystemDeviceEngineCount();

    /** Get device engine health monitor status. */
    String getDeviceEngineHealthMonitorStatus(ComponentType type, long appliedTo);

    /** Get device engine monitor threshold. */
    int getDeviceEngineMonitorThreshold(ComponentType type, long appliedTo);

    /** Get device engine failure message. */
    String getDeviceEngineFailureMessage(ComponentType type, long appliedTo);

    /** Get system active component count. */
    int getSystemActiveComponentCount(ComponentType[] types);

    /** Get system running component count. */
    int getSystemRunningComponentCount(ComponentType[] types);

    /** Update status. */
    void updateStatus(NodeComponentModel component, ActivityStatus status);

    /** Remove all components for node. */
    void removeAllComponentsForNode(Node node);
}
