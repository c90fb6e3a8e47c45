package com.trading;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Holds a typeface and text size. The static paint set by applyTo is the one measureWidth uses.
 */
public final class TextMetrics {
    private static TextMetrics sInstance = new TextMetrics(null, 16);
    private int height;
    private Typeface typeface = Typeface.DEFAULT;
    private int textSize;
    public static Paint paint = null;

    /**
     * Constructor to create a TextMetrics instance with a specific typeface and text size.
     * @param tf The typeface to be used for measuring text.
     * @param textSize The text size in pixels.
     */
    public TextMetrics(Typeface tf, int textSize) {
        // A null tf keeps the field's starting value, Typeface.DEFAULT.
        if (tf != null) {
            typeface = tf;
        }
        this.textSize = textSize;
    }

    /**
     * Measures the width of a string using the current paint object.
     * This method assumes the paint object is already initialized.
     * @param text The string to measure.
     * @return The width of the string in pixels.
     */
    public static int measureWidth(String text) {
        // Null or empty text returns 0 before the paint is touched.
        if (text == null || text.equals("")) {
            return 0;
        }
        int length = text.length();
        float[] textWidths = new float[length];
        // A null static paint here throws NullPointerException.
        paint.getTextWidths(text, 0, length, textWidths);
        float width = 0;
        for (int i = 0; i < length; i++) {
            // The sum is kept as a float and truncated once at the end. For example, 3.6 + 3.6
            // gives 7.
            width += textWidths[i];
        }
        return (int) width;
    }

    /**
     * Measures the width of a string using the provided paint object.
     * @param text The string to measure.
     * @param paint The paint object to use for measurement.
     * @return The width of the string in pixels.
     */
    public static int measureWidthWithPaint(String text, Paint paint) {
        if (text == null || text.equals("")) {
            return 0;
        }
        int length = text.length();
        float[] textWidths = new float[length];
        paint.getTextWidths(text, 0, length, textWidths);
        float width = 0;
        for (int i = 0; i < length; i++) {
            width += textWidths[i];
        }
        return (int) width;
    }

    /**
     * Applies the typeface and text size to the provided paint object,
     * and calculates the height of the text.
     * @param metrics The TextMetrics instance containing typeface and size.
     * @param paint The paint object to apply settings to.
     */
    public static void applyTo(TextMetrics metrics, Paint paint) {
        paint.setTypeface(metrics.typeface);
        paint.setTextSize((float) metrics.textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Line height in whole pixels, taken from the same metrics that drawText uses.
        metrics.height = (int) (fontMetrics.bottom - fontMetrics.top);
        // This paint becomes the shared measuring paint. Later changes to it also change the
        // results of measureWidth.
        TextMetrics.paint = paint;
    }

    /**
     * Returns the height of the text.
     * @return The height in pixels.
     */
    public final int getHeight() {
        return height;
    }
}
