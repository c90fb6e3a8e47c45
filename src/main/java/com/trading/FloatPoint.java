package com.trading;

/**
 * A mutable pair of float coordinates. Both fields are public and start at zero.
 */
public final class FloatPoint {
    // Public fields for x and y coordinates
    public float x = 0.0F;
    public float y = 0.0F;

    /**
     * Constructor to create a FloatPoint instance with given x and y values.
     * @param x The x coordinate.
     * @param y The y coordinate.
     */
    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
