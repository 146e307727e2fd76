package com.quabelor.reb.client.properties;

import com.quabelor.reb.client.properties.value.HierarchyPropertyValue;
import com.quabelor.reb.client.properties.value.PropertyValue;

import java.util.ArrayList;
import java.util.List;

/** A property whose values form a tree; each level of the tree has a category name. */
public class HierarchyProperty extends Property {

    private static final long serialVersionUID = 1L;

    private List<String> categories = new ArrayList<String>();
    private HierarchyTreeNode rootNode = new HierarchyTreeNode();

    protected HierarchyProperty() {
    }

    /** Creates the property. */
    public HierarchyProperty(String name) {
        super(PropertyBaseType.HIERARCHY, name);
    }

    /** Returns the category names, one per level. */
    public List<String> getCategory() {
        return categories;
    }

    /** Sets the category names (null becomes empty). */
    public void setCategories(List<String> categories) {
        this.categories = categories == null ? new ArrayList<String>() : categories;
    }

    /** Returns the root of the value tree. */
    public HierarchyTreeNode getRootNode() {
        return rootNode;
    }

    /** Sets the root of the value tree. */
    public void setRootNode(HierarchyTreeNode rootNode) {
        this.rootNode = rootNode;
    }

    @Override
    protected void setDefaultValueFromString(String defaultValue) {
        setDefaultValue(defaultValue);
    }

    @Override
    public PropertyValue createPropertyValue(String value) {
        return new HierarchyPropertyValue(this, value);
    }
}
