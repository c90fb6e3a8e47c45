/*
 * Base for inner pages that fill their parent, stack children vertically on a black background,
 * and report through isReady whether the user can work with them yet.
 */
package com.lorsaren.fragment;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

public abstract class AbstractInnerPage extends LinearLayout implements
		FragmentEventListener
{

	public AbstractInnerPage(Context context)
	{
		super(context);

		setOrientation(VERTICAL);
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		setBackgroundColor(Color.BLACK);
	}

	/**
	 * 如果页面已准备好，可以供用户正常操作则返回true，否则返回false。
	 * 
	 * @return {@code true} 如果页面已准备好，可以供用户正常操作。
	 */
	public abstract boolean isReady();

}
