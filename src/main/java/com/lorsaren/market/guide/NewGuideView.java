/*
 * Base guide view that reads the screen size and decodes the guide image once, at construction.
 * Each draw is then handed to the subclass's drawContent, which uses the shared paint, bitmap and
 * screen dimensions.
 */
package com.lorsaren.market.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 新手引导基类
 */
public abstract class NewGuideView extends View
{
	/** 上下文 */
	private Context context;

	/** 屏幕宽 */
	protected int screenWidth;
	/** 屏幕高 */
	protected int screenHeight;

	/** 画笔 */
	protected Paint paint;

	/** 图片 */
	protected Bitmap bitmap;

	public NewGuideView(Context context, int resourceId)
	{
		super(context);
		this.context = context;

		// 获取屏幕宽高
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		// Sizes come from the display metrics, not the view's own layout size, so subclasses draw
		// in full-screen pixels.
		screenHeight = dm.heightPixels;

		paint = new Paint();
		bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
	}

	@Override
	protected final void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		drawContent(canvas);
	}

	/**
	 * 绘制图面
	 * 
	 * @param canvas
	 */
	public abstract void drawContent(Canvas canvas);
}
