/*
 * Process-wide display and layout values kept as mutable static fields with fixed defaults, such
 * as 85 maximum rows and a 45 item height. Any class may read or overwrite them at any time.
 */
package com.lorsaren.support;

import com.trading.TextMetrics;

public final class GlobalSettings {
	
    public static int bottomMargin = 0;

    public static int leftMargin = 0;

    public static int rightMargin = 0;

    public static int maxRows = 85;

    public static int scrollOffset = 0;

    public static int touchSlop = 0;

    public static int topMargin = 0;

    public static int pageIndex = 0;

    public static int selectedIndex = 0;

    public static int lineColor = 0;
    public static int gridColor = 0;

    public static int itemHeight = 45;
    public static int textSize = 0;
    public static int paddingTop = 20;
    public static int paddingBottom = 20;
    public static int borderWidth = 0;
    public static int cornerRadius = 0;
    public static int shadowSize = 0;

    public static float densityScale = 1.0F;

    public static int flags = 0;
    public static String title = "";

    /**
     * Returns TextMetrics.measureWidth for the string; it does not look anything up.
     */
    public static int lookupCode(String str) {
        return TextMetrics.measureWidth(str);
    }
}
