/*
 * An immutable value with the width, height, x and y of a focused item. It is fixed at
 * construction and only read back afterwards.
 */
package com.quadarix.baseview.focus;

/**
 * Where a list's focused item sits: its size and its position in the list's parent, in design
 * units. The channel menus read it to put a glow around the item that keeps the selection while
 * focus moves to the next column.
 */
public class FocusLayout {

    private final int mWidth;
    private final int mHeight;
    private final int mX;
    private final int mY;

    public FocusLayout(int width, int height, int x, int y) {
        mWidth = width;
        mHeight = height;
        mX = x;
        mY = y;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }
}
