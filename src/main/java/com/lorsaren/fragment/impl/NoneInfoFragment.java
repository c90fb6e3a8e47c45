/*
 * Placeholder for an empty news list. It inflates a centered, full-size view that shows
 * updateHost's message when one exists, and refresh asks the session for the self list.
 */
package com.lorsaren.fragment.impl;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brivelio.render.AppSession;
import com.lorsaren.widget.LinearLayout2;
import com.lorsaren.yonganqihuo.R;

public class NoneInfoFragment extends BaseInfoFragment {
	@Override
	public final boolean refresh() {
		// Returns true as soon as the request is issued.
		AppSession.getInstance().requestSelfList();
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout2 view = (LinearLayout2)inflater.inflate(R.layout.layout_news_nothing, null);
		view.setGravity(Gravity.CENTER);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.MATCH_PARENT
		));
		// With no updateHost the message is left unset; any exception here is swallowed, so the
		// view is still returned.
		try{
			if(updateHost != null)
				view.setMessage(updateHost.getMessage());
		}catch (Exception e) { }
		return view;
	}
}
