/*
 * Draws the guide image stretched across the full screen width and across the height below a top
 * margin taken from GlobalSettings.
 */
package com.lorsaren.market.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.lorsaren.support.GlobalSettings;

/**
 * 新手引导页面（整屏图片）
 */
public class NewGuideTrendView extends NewGuideView
{
	public NewGuideTrendView(Context context, int resourceId)
	{
		super(context, resourceId);

		screenHeight = screenHeight - GlobalSettings.leftMargin;
	}

	@Override
	public final void drawContent(Canvas canvas)
	{
		// The bitmap is rescaled on every draw and the result is kept. For example, a 1080x1920
		// screen with a margin of 100 draws 1080x1820 at y 100.
		bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, screenHeight,
				false);
		canvas.drawBitmap(bitmap, 0, GlobalSettings.leftMargin, paint);
	}
}
