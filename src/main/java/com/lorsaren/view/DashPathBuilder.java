package com.lorsaren.view;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Builds the dashed grid lines of the charts as one path of short segments.
 */
final class DashPathBuilder {
  private static final float DASH = 4.0F;
  private static final float GAP = 3.0F;

  final Path build(float x1, float y1, float x2, float y2) {
    Path path = new Path();
    float dx = x2 - x1;
    float dy = y2 - y1;
    float length = (float) Math.sqrt(dx * dx + dy * dy);
    if (length <= 0.0F) {
      return path;
    }
    float ux = dx / length;
    float uy = dy / length;
    for (float d = 0.0F; d < length; d += DASH + GAP) {
      float end = Math.min(d + DASH, length);
      path.moveTo(x1 + ux * d, y1 + uy * d);
      path.lineTo(x1 + ux * end, y1 + uy * end);
    }
    return path;
  }

  /** A zero-width or zero-height rect is a vertical or horizontal line; else its dashed frame. */
  final Path build(RectF rect) {
    if (rect.width() == 0.0F || rect.height() == 0.0F) {
      return build(rect.left, rect.top, rect.right, rect.bottom);
    }
    Path path = build(rect.left, rect.top, rect.right, rect.top);
    path.addPath(build(rect.right, rect.top, rect.right, rect.bottom));
    path.addPath(build(rect.right, rect.bottom, rect.left, rect.bottom));
    path.addPath(build(rect.left, rect.bottom, rect.left, rect.top));
    return path;
  }
}
