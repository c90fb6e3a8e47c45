/*
 * Shows or hides the register screen's check mark on every edit, using a full-text pattern match
 * that RegisterSubmitListener also uses.
 */
package com.lorsaren.system;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the check mark beside the phone number once it is a complete 11-digit number.
 */
final class PhoneTextWatcher implements TextWatcher {
	final JQuoteSendMessage activity;

	PhoneTextWatcher(JQuoteSendMessage activity) {
		this.activity = activity;
	}

	static boolean isPhoneNumber(String text) {
		// String.matches must match the whole text: a 1 followed by exactly ten digits, so
		// "12345678901" passes and "1234567890" (ten digits) fails.
		return text.matches("1\\d{10}");
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// The text is trimmed so surrounding spaces don't hide the mark; INVISIBLE keeps the
		// mark's space in the layout.
		this.activity.correctFormImage.setVisibility(isPhoneNumber(s.toString().trim()) ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
