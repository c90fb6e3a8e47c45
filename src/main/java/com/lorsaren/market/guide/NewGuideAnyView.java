/*
 * Draws the guide bitmap at an offset and shades the rest of the screen around it with four
 * translucent rectangles: above, left, right and below. The image itself stays as an unshaded
 * window.
 */
package com.lorsaren.market.guide;

import android.content.Context;
import android.graphics.Canvas;

/**
 * 新手引导页面
 */
public class NewGuideAnyView extends NewGuideView
{
	/** 图片 X 轴移动量 */
	private int offsetX;
	/** 图片 Y 轴移动量 */
	private int offsetY;

	@Override
	public final void drawContent(Canvas canvas)
	{
		try
		{
			canvas.drawBitmap(bitmap, offsetX, offsetY, paint);

			// Alpha 200 of 255 dims the screen around the image rather than hiding it, and this
			// alpha stays on the shared paint for later draws.
			paint.setAlpha(200);
			canvas.drawRect(0, 0, screenWidth, offsetY, paint);
			canvas.drawRect(0, offsetY, offsetX, offsetY + bitmap.getHeight(),
					paint);
			canvas.drawRect(offsetX + bitmap.getWidth(), offsetY, screenWidth,
					offsetY + bitmap.getHeight(), paint);
			canvas.drawRect(0, offsetY + bitmap.getHeight(), screenWidth,
					screenHeight, paint);
		} catch (Exception ex)
		{
		}
	}

	protected NewGuideAnyView(Context context, int resourceId)
	{
		super(context, resourceId);
	}
}
