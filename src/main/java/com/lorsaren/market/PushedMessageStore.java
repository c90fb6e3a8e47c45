package com.lorsaren.market;

import android.content.Context;
import android.content.SharedPreferences;

import com.quarinex.data.MessageList;

/**
 * The pushed-message page last received for the message centre, and the ids already read (kept
 * in preferences, so they stay read after a restart).
 */
public final class PushedMessageStore {
	private static PushedMessageStore instance;
	private final SharedPreferences prefs;
	private MessageList messageList;

	private PushedMessageStore(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("pushedMessageRead", Context.MODE_PRIVATE);
	}

	public static synchronized PushedMessageStore getInstance(Context context) {
		if (instance == null)
			instance = new PushedMessageStore(context);
		return instance;
	}

	/** Stores a received page; a page after the first (anchor id given) is appended. */
	public final synchronized void setMessageList(MessageList list, boolean append) {
		if (append && messageList != null) {
			messageList.items.addAll(list.items);
			messageList.total = list.total;
		} else {
			messageList = list;
		}
	}

	public final synchronized MessageList getMessageList() {
		return messageList;
	}

	public final synchronized int getCount() {
		return messageList == null ? 0 : messageList.items.size();
	}

	public final boolean isRead(int id) {
		return prefs.getBoolean(String.valueOf(id), false);
	}

	public final void markRead(int id) {
		prefs.edit().putBoolean(String.valueOf(id), true).commit();
	}
}
