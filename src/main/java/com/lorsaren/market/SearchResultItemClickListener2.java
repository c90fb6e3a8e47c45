/*
 * Returns the tapped search result to the caller. The Contact at the clicked position in the
 * activity's searchAdapter supplies id, company and place. Each is trimmed and packed into a
 * Bundle on an Intent, which becomes the activity's result before it closes with its animation.
 */
package com.lorsaren.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.trading.Contact;
import com.lorsaren.system.JQuoteSendMessage;

final class SearchResultItemClickListener2 implements AdapterView.OnItemClickListener {
	final NewRegeistActivity activity;

	SearchResultItemClickListener2(NewRegeistActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		Intent localIntent = new Intent(this.activity, JQuoteSendMessage.class);
		Bundle localBundle = new Bundle();
		localBundle.putString("id", ((Contact) this.activity.searchAdapter
				.getItem(paramInt)).getId().toString().trim());
		localBundle.putString("company", ((Contact) this.activity.searchAdapter
				.getItem(paramInt)).getCompany().toString().trim());
		localBundle.putString("place", ((Contact) this.activity.searchAdapter
				.getItem(paramInt)).place.toString().trim());
		localIntent.putExtras(localBundle);
		// -1 is Activity.RESULT_OK, and the intent is only handed back as result data; it is not
		// started here.
		this.activity.setResult(-1, localIntent);
		this.activity.finishWithAnimation();
	}
}
