package com.lorsaren.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lorsaren.yonganqihuo.R;

/**
 * Share popup of the symbol detail menu. It shares the symbol's quote text through Android's share
 * Intent (the chooser lists the installed apps); no outside share SDK is used.
 */
public final class ShareDialog {
	private final Activity activity;
	private PopupWindow popup;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Shows a share button above the anchor; tapping it opens the chooser with the text.
	 */
	public final void share(View anchor, String code, String priceSummary, String time) {
		final String text = code + "\n" + priceSummary + "\n" + time;
		Button button = new Button(activity);
		button.setText(R.string.share);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, text);
				activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
				dismiss();
			}
		});
		popup = new PopupWindow(button, anchor.getWidth(), anchor.getHeight(), true);
		popup.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.popup_background)));
		popup.showAtLocation(anchor, Gravity.BOTTOM, 0, anchor.getHeight());
	}

	public final void dismiss() {
		if (popup != null && popup.isShowing())
			popup.dismiss();
		popup = null;
	}
}
