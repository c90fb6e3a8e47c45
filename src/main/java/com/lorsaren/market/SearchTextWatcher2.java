package com.lorsaren.market;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher2 implements TextWatcher {
	final TradeServerSelectPage owner;

	SearchTextWatcher2(TradeServerSelectPage owner) {
		this.owner = owner;
	}

	public final void afterTextChanged(Editable editable) {
	}

	public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	/**
	 * Leading or trailing spaces are trimmed and written back, which fires this watcher again
	 * with the trimmed text.
	 * Before the adapter is ready, the key is only kept in keyword. Empty text restores the server
	 * list and side bar.
	 */
	public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
		String key = charsequence.toString();
		if (charsequence.length() > 0) {
			if (!key.equals(key.trim())) {
				key = key.trim();
				owner.searchInput.setText(key);
				owner.searchInput.setSelection(key.length());
				if (key.equals(""))
					return;
			}
			if (owner.searchAdapter == null) {
				owner.keyword = key;
				return;
			}
			if (!owner.searchAdapter.isLoaded()) {
				owner.keyword = key;
				return;
			}
			owner.searchAdapter.getFilter().filter(key);
			owner.clearButton.setVisibility(0);
			owner.serverList.setVisibility(8);
			owner.searchList.setVisibility(0);
			owner.sideBar.setVisibility(4);
			return;
		} else {
			owner.clearButton.setVisibility(8);
			owner.serverList.setVisibility(0);
			owner.searchList.setVisibility(8);
			owner.sideBar.setVisibility(0);
			return;
		}
	}
}
