package com.mitebex.apex.toolkit.scriptide.gui.desktop;

import java.awt.Rectangle;

/**
 * Where an internal frame appears on the desktop.
 */
public class Position {

    private final int x;

    private final int y;

    private final int width;

    private final int height;

    /** Creates the position. */
    public Position(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** Returns the bounds of the frame. */
    public Rectangle getBounds() {
        return new Rectangle(x, y, width, height);
    }
}
