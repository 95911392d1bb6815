/*
 * Holds, for whatever draws a score row, the three star images, fixed at construction, and the
 * geometry, set afterwards through the setters.
 */
package com.quadarix.baseview;

/**
 * Look of a row of score stars: the full, half and empty star images, the size of one star, the
 * spacing between stars and the margin before the first star (left and top), in design units.
 */
public class StarInfo {

    /**
     * Resource ids are final, so a different set of images needs a new StarInfo.
     */
    private final int mFullStarResId;
    private final int mHalfStarResId;
    private final int mEmptyStarResId;
    /**
     * Size, spacing and margin stay 0 until their setters are called.
     */
    private int mStarWidth;
    private int mStarHeight;
    private int mStarSpacing;
    private int mStarMargin;

    public StarInfo(int fullStarResId, int halfStarResId, int emptyStarResId) {
        mFullStarResId = fullStarResId;
        mHalfStarResId = halfStarResId;
        mEmptyStarResId = emptyStarResId;
    }

    public void setStarSize(int width, int height) {
        mStarWidth = width;
        mStarHeight = height;
    }

    /** Space between two neighbouring stars. */
    public void setStarPadding(int padding) {
        mStarSpacing = padding;
    }

    /** Offset of the first star from the left and top edges. */
    public void setStarMargin(int margin) {
        mStarMargin = margin;
    }

    public int getFullStarResId() {
        return mFullStarResId;
    }

    public int getHalfStarResId() {
        return mHalfStarResId;
    }

    public int getEmptyStarResId() {
        return mEmptyStarResId;
    }

    public int getStarWidth() {
        return mStarWidth;
    }

    public int getStarHeight() {
        return mStarHeight;
    }

    public int getStarSpacing() {
        return mStarSpacing;
    }

    /**
     * Left and top both read the one margin, so setStarMargin moves the first star equally from
     * both edges.
     */
    public int getStarLeft() {
        return mStarMargin;
    }

    public int getStarTop() {
        return mStarMargin;
    }
}
