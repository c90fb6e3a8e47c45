/*
 * Runnable that focuses an input field and then asks the input method service to show the soft
 * keyboard for it, with no flags.
 */
package com.lorsaren.trade;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class FocusShowKeyboardTask implements Runnable {
	final TradeTransferPage page;
	private final EditText input;

	FocusShowKeyboardTask(TradeTransferPage paramTradeTransferPage,
			EditText paramEditText) {
		this.page = paramTradeTransferPage;
		this.input = paramEditText;
	}

	@Override
	public final void run() {
		// Focus is requested first because showSoftInput acts on the focused view.
		this.input.requestFocus();
		((InputMethodManager) page.context
				.getSystemService("input_method")).showSoftInput(this.input, 0);
	}
}
