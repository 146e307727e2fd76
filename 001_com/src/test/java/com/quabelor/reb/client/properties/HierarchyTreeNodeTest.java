package com.quabelor.reb.client.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HierarchyTreeNodeTest {

    @Test
    public void addingAChildLinksItToItsParent() {
        HierarchyTreeNode root = new HierarchyTreeNode();
        HierarchyTreeNode country = new HierarchyTreeNode("Canada");
        root.addChildNode(country);
        HierarchyTreeNode city = new HierarchyTreeNode("Vancouver");
        city.setParent(country);
        assertSame(root, country.getParent());
        assertSame(country, city.getParent());
        assertEquals(1, country.getChildNodes().size());
    }

    @Test(expected = UnsupportedOperationException.class)
    public void childListCannotBeChangedDirectly() {
        new HierarchyTreeNode("a").getChildNodes().add(new HierarchyTreeNode("b"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void parentMustNotBeNull() {
        new HierarchyTreeNode("a").setParent(null);
    }

    @Test
    public void defaultMarksAllAncestorsAsDefault() {
        HierarchyTreeNode root = new HierarchyTreeNode("root");
        HierarchyTreeNode middle = new HierarchyTreeNode("middle", false, null);
        root.addChildNode(middle);
        HierarchyTreeNode leaf = new HierarchyTreeNode("leaf");
        middle.addChildNode(leaf);
        assertFalse(root.isDefault());
        leaf.setDefault(true);
        assertTrue(middle.isDefault());
        assertTrue(root.isDefault());
        HierarchyTreeNode other = new HierarchyTreeNode("other", true);
        HierarchyTreeNode parent = new HierarchyTreeNode("parent");
        parent.addChildNode(other);
        assertTrue(parent.isDefault());
    }

    @Test
    public void nodesAreEqualWithTheSameValueAndParent() {
        HierarchyTreeNode rootA = new HierarchyTreeNode("r");
        HierarchyTreeNode rootB = new HierarchyTreeNode("r");
        HierarchyTreeNode a = new HierarchyTreeNode("x");
        HierarchyTreeNode b = new HierarchyTreeNode("x");
        rootA.addChildNode(a);
        rootB.addChildNode(b);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        HierarchyTreeNode c = new HierarchyTreeNode("x");
        new HierarchyTreeNode("s").addChildNode(c);
        assertNotEquals(a, c);
    }
}
