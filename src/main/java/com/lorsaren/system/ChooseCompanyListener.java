/*
 * Hides the keyboard before the register screen leaves. The loadComplete extra tells the company
 * list whether the quote manager had finished loading at the moment of the click.
 */
package com.lorsaren.system;

import android.content.Intent;
import android.view.View;

import com.lorsaren.market.NewRegeistActivity;

/**
 * Opens the company list (request 100); the choice comes back in onActivityResult.
 */
final class ChooseCompanyListener implements View.OnClickListener {
	final JQuoteSendMessage activity;

	ChooseCompanyListener(JQuoteSendMessage activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		JQuoteSendMessage.hideSoftKeyboard(this.activity);
		Intent intent = new Intent(this.activity, NewRegeistActivity.class);
		intent.putExtra("loadComplete", this.activity.quoteManager.isLoaded());
		this.activity.startActivityForResult(intent, 100);
	}
}
