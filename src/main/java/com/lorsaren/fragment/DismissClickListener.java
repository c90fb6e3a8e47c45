/*
 * Click handler that closes its FloatingMenu; FloatingMenu.show sets it on the menu's content
 * view.
 */
package com.lorsaren.fragment;

import android.view.View;

final class DismissClickListener implements View.OnClickListener
{
	final FloatingMenu menu;

	DismissClickListener(FloatingMenu m)
	{
		menu = m;
	}

	@Override
	public final void onClick(View v)
	{
		menu.dismiss();
	}
}
