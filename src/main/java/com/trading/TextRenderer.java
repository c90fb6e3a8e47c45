/*
 * Draws one line of text into a ChartRect on a held Canvas, placed by alignment bits: 1 left, 4
 * right, 8 top and 32 bottom, with centring on any axis where neither bit is set. drawText sets
 * the baseline from the paint's font metrics, while drawTextInRect and drawTextWithIcon estimate
 * glyph height from the size field. drawTextCentered and drawTextFramed normalize the rect and
 * delegate to drawTextInRect and drawText. Every drawing method does nothing while the canvas is
 * null, and setCanvas can replace it at any time.
 */
package com.trading;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lorsaren.support.GlobalSettings;

public final class TextRenderer {
    /**
     * Null until given; each drawing method checks it before touching the rect or canvas.
     */
    private Canvas canvas = null;
    /**
     * Text size in pixels, used by drawTextInRect and drawTextWithIcon to estimate glyph height in
     * place of font metrics.
     */
    public int size = 0;
    private Bitmap primaryBitmap;
    private Bitmap secondaryBitmap;

    public TextRenderer(Canvas canvas2, int size2) {
        canvas = canvas2;
        size = size2;
    }

    public final void setCanvas(Canvas canvas2) {
        canvas = canvas2;
    }

    /**
     * Turns anti-aliasing on for the draw and back off afterwards, so the caller's paint is left
     * non-antialiased.
     */
    public final void drawText(String text, ChartRect chartRect, int align, Paint paint) {
        float textWidth;
        float x;
        float y;
        paint.setAntiAlias(true);
        if (canvas != null) {
            chartRect.normalize();
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float lineHeight = fontMetrics.bottom - fontMetrics.top;
            // Bit 1 is tested first, so it wins over bit 4 when both are set; left-aligned text is
            // inset by 2 px.
            if ((align & 1) != 0) {
                x = chartRect.left + 2.0f;
            } else {
                textWidth = (float) TextMetrics.measureWidthWithPaint(text, paint);
                float availableWidth = chartRect.width();
                // Clamping the width keeps right- or centre-aligned text from starting left of the
                // rect. Example: text 120 wide in a rect 100 wide at left 10 centres at x = 0 / 2
                // + 10 = 10.
                if (textWidth > availableWidth) {
                    textWidth = availableWidth;
                }
                if ((align & 4) != 0) {
                    x = chartRect.right - textWidth;
                } else {
                    // Example: rect left 10, width 100 and text 60 give x = (100 - 60) / 2 + 10 =
                    // 30.
                    x = ((availableWidth - textWidth) / 2.0f) + chartRect.left;
                }
                if (x < 2.0f) {
                    x = chartRect.left + 2.0f;
                }
            }
            // Bottom alignment lifts the baseline off the bottom edge by the font's descent
            // (fontMetrics.bottom), keeping descenders inside.
            if ((align & 32) != 0) {
                y = chartRect.bottom - fontMetrics.bottom;
            } else {
                chartRect.height();
                if ((align & 8) != 0) {
                    // fontMetrics.top is negative, so subtracting it puts the baseline one ascent
                    // below the top edge.
                    y = chartRect.top - fontMetrics.top;
                } else {
                    // Centres the line box in the rect, raises the baseline from the box centre by
                    // half the line height minus the descent, and adds 1.2 times the density
                    // scale. Example: bottom 100, height 40, line height 20, descent 4 and scale 1
                    // give 100 - 10 - 6 + 1.2 = 85.2.
                    y = (chartRect.bottom - ((chartRect.height() - lineHeight) / 2.0f)) - ((lineHeight / 2.0f) - fontMetrics.bottom)
                            + (GlobalSettings.densityScale * 1.2f);
                }
            }
            canvas.drawText(text, x, y, paint);
            // Reset here so later users of the same paint draw without anti-aliasing.
            paint.setAntiAlias(false);
        }
    }

    /**
     * Places text like drawTextInRect, but takes the width for horizontal placement from
     * GlobalSettings.lookupCode and picks an icon bitmap by iconType, 1 for secondary and 2 for
     * primary. The icon and text are drawn only when a bitmap was picked and align is exactly 1 or
     * 4.
     */
    public final void drawTextWithIcon(String text, ChartRect rect, int align, Paint paint, int iconType) {
        primaryBitmap = null;
        secondaryBitmap = null;
        Bitmap iconBitmap = null;
        paint.setAntiAlias(true);
        if (canvas != null) {
            rect.normalize();
            float x, y;
            
            if ((align & 1) != 0) {
                x = rect.left + 2.0F;
            } else {
                float textWidth = GlobalSettings.lookupCode(text);
                float availableWidth = rect.width();
                if (textWidth > availableWidth) {
                    textWidth = availableWidth;
                }
                if ((align & 4) != 0) {
                    x = rect.right - textWidth;
                } else {
                    x = rect.left + (availableWidth - textWidth) / 2.0F;
                }
                if (x < 2.0F) {
                    x = rect.left + 2.0F;
                }
            }
            
            if ((align & 32) != 0) {
                y = rect.bottom - 3.0F;
            } else {
                // Same height estimate as drawTextInRect, clamped to the rect's height so centring
                // stays within it.
                float iconHeight = (float) (size - (int) ((float) size * 0.382) + 1);
                float rectHeight = rect.height();
                if (iconHeight > rectHeight) {
                    iconHeight = rectHeight;
                }
                if ((align & 8) != 0) {
                    y = (rect.top + iconHeight) - 3.0F;
                } else {
                    // Baseline 3 px above the bottom of a block of that height centred in the
                    // rect.
                    y = rect.bottom - (rectHeight - iconHeight) / 2.0F - 3.0F;
                }
            }
            
            if (iconType == 1) {
                iconBitmap = secondaryBitmap;
            }
            if (iconType == 2) {
                iconBitmap = primaryBitmap;
            }
            
            // Measured with the static paint last passed to TextMetrics.applyTo, not with the
            // paint argument.
            int textWidth = TextMetrics.measureWidth(text);
            if (iconBitmap != null) {
                // These are equality tests, not bit tests, so any other align value draws neither
                // bitmap nor text.
                if (align == 4) {
                    // Stretches the bitmap over a box as wide as the text and ending at the rect's
                    // right edge. The box runs from one measured character width above the
                    // baseline to 9 px below it.
                    canvas.drawBitmap(iconBitmap, null,
                            new RectF(
                                    new Rect(
                                            (int) rect.right - textWidth,
                                            (int) (y - ((float) TextMetrics.measureWidth("最"))),
                                            (int) rect.right,
                                            (int) (9.0F + y)
                                    )
                            ),
                            paint);
                    paint.setColor(-7);
                    canvas.drawText(text, x - 2.0F, y, paint);
                } else if (align == 1) {
                    // The left-aligned box starts at the rect's left edge and reaches a quarter of
                    // a character width below the baseline.
                    canvas.drawBitmap(iconBitmap, null,
                            new RectF(
                                    new Rect(
                                            (int) rect.left,
                                            (int) (y - ((float) TextMetrics.measureWidth("最"))),
                                            (int) (rect.left + (float) textWidth),
                                            (int) (y + (float) (TextMetrics.measureWidth("最") / 4))
                                    )
                            ),
                            paint);
                    paint.setColor(-7);
                    canvas.drawText(text, x + 2.0F, y, paint);
                }
            }
            paint.setAntiAlias(false);
        }
    }

    /**
     * Passes no align bits, so the text is centred both horizontally and vertically.
     */
    public final void drawTextCentered(String text, ChartRect rect, Paint paint) {
        if (canvas != null) {
            rect.normalize();
            drawTextInRect(text, rect, 0, paint);
        }
    }

    /**
     * Unlike drawText, the baseline comes from the size field rather than the paint's font
     * metrics, so vertical placement is the same for any paint; horizontal placement still
     * measures with the paint argument.
     */
    public final void drawTextInRect(String text, ChartRect rect, int align, Paint paint) {
        float y;
        float x;
        
        paint.setAntiAlias(true); // Enable anti-aliasing to smooth the text.
        if (canvas != null) {
            rect.normalize();

            // Determine x based on the alignment and available width.
            if ((align & 1) != 0) { // Align left
                x = rect.left + 2.0F; // Offset slightly from the left edge.
            } else {
                float textWidth = TextMetrics.measureWidthWithPaint(text, paint);
                float availableWidth = rect.width(); // Get available width.

                if (textWidth > availableWidth) {
                    textWidth = availableWidth; // Adjust width if text is wider than available space.
                }

                if ((align & 4) != 0) { // Align right
                    x = rect.right - textWidth;
                } else { // Align center
                    x = rect.left + (availableWidth - textWidth) / 2.0F;
                }

                if (x < 2.0F) {
                    x = rect.left + 2.0F; // Ensure a minimum offset from the left edge.
                }
            }

            // Determine y based on the alignment and available height.
            if ((align & 32) != 0) { // Align bottom
                // Bottom alignment leaves 3 px between the baseline and the bottom edge.
                y = rect.bottom - 3.0F;
            } else {
                // Example: size 20 gives 20 - (int) 7.64 + 1 = 14.
                float iconHeight = (float) (size - (int) ((float) size * 0.382) + 1); // Approximate glyph height from the size.
                float rectHeight = rect.height(); // Get rectangle's height.

                if (iconHeight > rectHeight) {
                    iconHeight = rectHeight; // Clamp to the rectangle's height.
                }

                if ((align & 8) != 0) { // Align top
                    y = rect.top + iconHeight - 3.0F;
                } else { // Align center vertically
                    // Example: rect top 0, bottom 40 and estimated height 14 give y = 40 - 13 - 3
                    // = 24.
                    y = rect.bottom - (rectHeight - iconHeight) / 2.0F - 3.0F;
                }
            }

            // Draw the text on the canvas.
            canvas.drawText(text, x, y, paint);

            paint.setAntiAlias(false); // Disable anti-aliasing after drawing.
        }
    }

    /**
     * Draws no border; it normalizes the rect and hands off to drawText, which sets the baseline
     * from the paint's font metrics.
     */
    public final void drawTextFramed(String text, ChartRect rect, int align, Paint paint) {
        if (canvas != null) {
            rect.normalize();
            drawText(text, rect, align, paint); // Call the `drawText` method to render the text.
        }
    }
}
