package com.quabelor.reb.client.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quabelor.reb.client.properties.TextProperty;
import org.junit.Test;

public class PanelSectionTest {

    @Test
    public void customSectionIsAlwaysVisible() {
        PanelSection section = new PanelSection(1L, "Custom");
        assertEquals(PanelSectionType.CUSTOM_SECTION, section.getSectionType());
        section.setVisible(false);
        assertTrue(section.isVisible());
    }

    @Test
    public void otherSectionsAreVisibleWhenAnItemIsVisible() {
        PanelSection section = new PanelSection(1L, "Handling", PanelSectionType.HANDLING_OPTIONS);
        assertFalse(section.isVisible());
        section.setVisible(true);
        assertTrue(section.isVisible());
        PanelSectionItem first = new PanelSectionItem(new TextProperty("a"));
        PanelSectionItem second = new PanelSectionItem(new TextProperty("b"));
        section.addItem(0, first);
        section.addItem(5, second);
        assertFalse(section.isVisible());
        second.setVisible(true);
        assertTrue(section.isVisible());
        section.setVisible(false);
        assertFalse(first.isVisible());
        assertFalse(second.isVisible());
    }

    @Test
    public void itemsAreFoundByTheirProperty() {
        PanelSection section = new PanelSection(1L, "Custom");
        TextProperty property = new TextProperty("a");
        PanelSectionItem item = new PanelSectionItem(property);
        section.addItem(-1, item);
        assertSame(section, item.getPanelSection());
        assertSame(item, section.getPropertySectionItemHolding(property));
        assertNull(section.getPropertySectionItemHolding(new TextProperty("b")));
        section.removeItem(item);
        assertTrue(section.getItems().isEmpty());
    }
}
