package com.brivelio.render;

import android.os.Message;

import com.lorsaren.AbstractActivity;

import java.util.ArrayList;
import java.util.List;

/** The screen that ActivityProxy reports to while a test drives the session: it keeps each message. */
public final class StandInHostActivity extends AbstractActivity {
	final List<Message> messages = new ArrayList<Message>();

	@Override
	protected void onHandleMessage(Message message) {
		this.messages.add(Message.obtain(message));
	}

	/** The payload of the last message with the code, null before one arrived. */
	Object last(int code) {
		for (int i = this.messages.size() - 1; i >= 0; i--) {
			if (this.messages.get(i).arg1 == code) {
				return this.messages.get(i).obj;
			}
		}
		return null;
	}
}
