/*
 * Passes each finished edit of the login name, as a string, to JMain.onLoginNameChanged. The
 * before and during callbacks are left empty.
 */
package com.lorsaren;

import android.text.Editable;
import android.text.TextWatcher;

final class LoginNameTextWatcher implements TextWatcher {
	final JMain main;

	LoginNameTextWatcher(JMain activity) {
		super();
		this.main = activity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		JMain.onLoginNameChanged(this.main, editable.toString());
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
