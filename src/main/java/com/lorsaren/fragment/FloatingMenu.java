/*
 * Popup menu shown as a screen-wide PopupWindow just below the clicked view, or above it when it
 * would run past the bottom of the screen. Subclasses build the content in createContentView from
 * createContainer and createButton, and receive this object as the click listener. A tap on the
 * content's background closes the menu through DismissClickListener. popupWindow holds the shown
 * window until dismiss clears it, and every new window gets the current dismiss listener.
 */
package com.lorsaren.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.log.AppLog;
import com.lorsaren.yonganqihuo.R;

public abstract class FloatingMenu implements View.OnClickListener
{
	/**
	 * Set by show and cleared by dismiss; each show stores its new window here.
	 */
	protected PopupWindow popupWindow = null;
	protected final Context context;
	protected PopupWindow.OnDismissListener dismissListener = null;

	public FloatingMenu(Context c, PopupWindow.OnDismissListener l)
	{
		context = c;
		dismissListener = l;
	}

	protected abstract View createContentView(View.OnClickListener l, View clickedView);

	protected final Button createButton(int height, String title,
	    View.OnClickListener l)
	{
		Button button = new Button(context);
		button.setBackgroundResource(R.drawable.btn_blue_round);
		button.setTextColor(Color.WHITE);
		button.setText(title);
		button.setTextSize(16);
		button.setPadding(10, 10, 10, 10);
		button.setGravity(Gravity.CENTER);
		button.setOnClickListener(l);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Buttons are 80 dp wide with 8 dp vertical and 5 dp horizontal margins, converted to
		// pixels for the screen density.
		int width = (int) TypedValue.applyDimension(
		    TypedValue.COMPLEX_UNIT_DIP, 80,
		    metrics);
		int v = (int) TypedValue
		    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, metrics);
		int h = (int) TypedValue
		    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, metrics);

		// The height passed in includes the vertical margins: with height 60 px and v of 8 px the
		// button is 44 px tall, and with margins the row stays 60 px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
		    height - v * 2);
		params.setMargins(h, v, h, v);
		button.setLayoutParams(params);

		return button;
	}

	public final void dismiss()
	{
		// Does nothing when no window is showing; after dismissing, the field is cleared so a
		// second call also does nothing.
		if (popupWindow != null && popupWindow.isShowing())
		{
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	private DisplayMetrics getDisplayMetrics()
	{
		return context.getResources().getDisplayMetrics();
	}

	public final Resources getResources()
	{
		return context.getResources();
	}

	public final void show(View parent, View clickedView)
	{
		LayoutInflater.from(context);
		View contentView = createContentView(this, clickedView);
		contentView.setOnClickListener(new DismissClickListener(this));

		DisplayMetrics metrics = getDisplayMetrics();

		// The popup's height is taken to be the clicked view's height; the content itself is not
		// measured.
		int clickedViewHeight = clickedView.getHeight(); 
		int shownViewHeight = clickedViewHeight;
		int[] location = new int[2];
		clickedView.getLocationInWindow(location);  
		// getLocationOnScreen overwrites the window coordinates, so the screen coordinates are the
		// ones used.
		clickedView.getLocationOnScreen(location);
		int y = location[1] + clickedViewHeight;
		// Flips the popup above the view when it would overflow: a view at y 1800 with height 100
		// on a 1920 px screen gives 1900 + 100 > 1920, so y becomes 1700.
		if((y + shownViewHeight) > metrics.heightPixels){
			y = location[1] - shownViewHeight;
		}
		
		AppLog.debug("FloatingMenu", "View的绝对坐标x=" + location[0] + ", y=" + location[1]
									+", clickedViewHeight=" + clickedViewHeight + ", shownViewHeight=" + shownViewHeight + ", y=" + y);

		// Only the top value is used, as the y offset for showAtLocation; the x offset is 0.
		Rect rect = new Rect(0, y, 0, 0);  
				
		int width = this.getDisplayMetrics().widthPixels;
		// A focusable window as wide as the screen, with its height wrapping the content.
		PopupWindow w = new PopupWindow(contentView, 
		    width,
		    ViewGroup.LayoutParams.WRAP_CONTENT,  
		    true);
		
		w.setOnDismissListener(this.dismissListener);
		// With a background drawable set, the PopupWindow closes on outside touches and on the
		// back key.
		w.setBackgroundDrawable(new BitmapDrawable(context.getResources()));

		w.setAnimationStyle(R.style.popup_floating_menu);

		w.showAtLocation(parent, Gravity.TOP, rect.left, rect.top);

		popupWindow = w;
	}

	public final void setOnDismissListener(PopupWindow.OnDismissListener l)
	{
		dismissListener = l;
	}

	protected final LinearLayout createContainer()
	{

		LinearLayout container = new LinearLayout(context);
		
		container.setLayoutParams(new LinearLayout.LayoutParams(
			    ViewGroup.LayoutParams.FILL_PARENT,
			    ViewGroup.LayoutParams.WRAP_CONTENT));

		container.setOrientation(LinearLayout.VERTICAL);
		// Children are aligned to the right and centered vertically.
		container.setGravity(Gravity.RIGHT
		    | Gravity.CENTER_VERTICAL);

		container.setBackgroundColor(
		    getResources().getColor(R.color.trade_floating_menu_background));

		return container;
	}
}
