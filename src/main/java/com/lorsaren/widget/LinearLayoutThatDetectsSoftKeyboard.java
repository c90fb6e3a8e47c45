package com.lorsaren.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Root layout of the login screen. It tells its listener when the soft keyboard comes up or goes
 * away, judged from how much of the screen the window still shows.
 */
public class LinearLayoutThatDetectsSoftKeyboard extends LinearLayout {
	private ActivityCallback listener;
	private boolean keyboardShown = false;

	public LinearLayoutThatDetectsSoftKeyboard(Context context) {
		super(context);
	}

	public LinearLayoutThatDetectsSoftKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setKeyboardListener(ActivityCallback callback) {
		this.listener = callback;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = View.MeasureSpec.getSize(heightMeasureSpec);
		Rect rect = new Rect();
		getWindowVisibleDisplayFrame(rect);
		int screenHeight = getRootView().getHeight();
		if (screenHeight == 0 && getContext() instanceof Activity) {
			screenHeight = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getHeight();
		}
		// More than a quarter of the screen hidden below the visible frame means the keyboard is up.
		boolean shown = screenHeight > 0 && rect.bottom > 0 && screenHeight - rect.bottom > screenHeight / 4
				&& height < screenHeight;
		if (listener != null && shown != keyboardShown) {
			keyboardShown = shown;
			listener.onKeyboardChanged(shown, shown);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
