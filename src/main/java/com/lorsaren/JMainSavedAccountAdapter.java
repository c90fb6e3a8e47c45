/*
 * List adapter for the saved-account popup. It draws one row per entry in JMain's savedNames,
 * showing the user name and a delete icon wired to JMainDeleteAccountClickListener for that row's
 * position.
 */
package com.lorsaren;

import app.core.store.SavedAccount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsaren.yonganqihuo.R;

final class JMainSavedAccountAdapter extends BaseAdapter {
	final JMain main;

	private final Context context;

	public JMainSavedAccountAdapter(JMain activity, Context ctx) {
		super();
		this.main = activity;
		this.context = ctx;
	}

	@Override
	public final int getCount() {
		// Reads JMain's list directly, so the count follows its current size.
		return main.savedNames.size();
	}

	@Override
	public final Object getItem(int index) {
		// Callers read entries from main.savedNames by position, as JMainItemClickListener does.
		return null;
	}

	@Override
	public final long getItemId(int index) {
		return (long) index;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, and convertView is not reused.
		View view = LayoutInflater.from(this.context).inflate(R.layout.item_pop_save_account, null);
		TextView textView = (TextView) view.findViewById(R.id.tvAccount);
		ImageView imageView = (ImageView) view.findViewById(R.id.ivDelete);
		textView.setText(((SavedAccount) this.main.savedNames.get(position)).getUserName());
		// Each row gets its own listener carrying the position it was built for.
		imageView.setOnClickListener(new JMainDeleteAccountClickListener(this, position));
		return view;
	}
}
