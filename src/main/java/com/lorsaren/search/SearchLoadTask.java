/*
 * Builds the adapter's search index off the UI thread. For each entry in adapter.items it adds a
 * title, the initials and the pinyin, each list in the same order. On the UI thread it then sets
 * loaded and posts stored message 38 through ActivityProxy.
 */
package com.lorsaren.search;

import android.os.AsyncTask;

import com.trading.Contact;
import com.trading.ServerInfoBase;
import com.lorsaren.support.ActivityProxy;

import java.util.ArrayList;
import java.util.List;

// 加载任务
final class SearchLoadTask extends AsyncTask<Object, Integer, Object> {

	final SearchAdapter2 adapter;

	private SearchLoadTask(SearchAdapter2 adapter2) {
		this.adapter = adapter2;
	}

	@Override
	protected final Object doInBackground(Object aobj[]) {
		adapter.titles = new ArrayList();
		adapter.initials = new ArrayList();
		adapter.pinyinCodes = new ArrayList();
		// Any mode other than 0 or 1 leaves all three lists empty.
		if (adapter.mode == 0) {
			for (ServerInfoBase info : (List<ServerInfoBase>) adapter.items) {
				adapter.titles.add(((Contact) info).getName());
				adapter.initials.add(info.initials);
				adapter.pinyinCodes.add(info.pinyin);
			}
		} else if (adapter.mode == 1) {
			for (ServerInfoBase info : (List<ServerInfoBase>) adapter.items) {
				adapter.titles.add(info.name);
				adapter.initials.add(info.initials);
				adapter.pinyinCodes.add(info.pinyin);
			}
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object obj) {
		adapter.loaded = true;
		ActivityProxy.showMessageId(38);
	}

	/**
	 * The byte argument is ignored; SearchAdapter2 creates the task through this constructor.
	 */
	SearchLoadTask(SearchAdapter2 adapter2, byte byte0) {
		this(adapter2);
	}
}
