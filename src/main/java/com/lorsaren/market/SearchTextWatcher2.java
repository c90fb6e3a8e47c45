package com.lorsaren.market;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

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
			owner.clearButton.setVisibility(View.VISIBLE);
			owner.serverList.setVisibility(View.GONE);
			owner.searchList.setVisibility(View.VISIBLE);
			owner.sideBar.setVisibility(View.INVISIBLE);
			return;
		} else {
			owner.clearButton.setVisibility(View.GONE);
			owner.serverList.setVisibility(View.VISIBLE);
			owner.searchList.setVisibility(View.GONE);
			owner.sideBar.setVisibility(View.VISIBLE);
			return;
		}
	}
}
