/*
 * Returns the tapped Contact to the caller. Its id, company and place are read from the activity's
 * data list at the clicked position, trimmed, bundled into an Intent, and set as RESULT_OK before
 * the activity finishes with its animation.
 */
package com.lorsaren.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.trading.Contact;
import com.lorsaren.system.JQuoteSendMessage;

final class SearchResultItemClickListener22 implements AdapterView.OnItemClickListener {
	final NewRegeistActivity activity;

	SearchResultItemClickListener22(NewRegeistActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		Intent localIntent = new Intent(this.activity, JQuoteSendMessage.class);
		Bundle localBundle = new Bundle();
		// The adapter position is used directly as the list index, so data must stay in the same
		// order as the displayed rows.
		localBundle.putString("id", ((Contact) this.activity.data
				.get(paramInt)).getId().toString().trim());
		localBundle.putString("company", ((Contact) this.activity.data
				.get(paramInt)).getCompany().toString().trim());
		localBundle.putString("place", ((Contact) this.activity.data
				.get(paramInt)).place.toString().trim());
		localIntent.putExtras(localBundle);
		this.activity.setResult(-1, localIntent);
		this.activity.finishWithAnimation();
	}
}
