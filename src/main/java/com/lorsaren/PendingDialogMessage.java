/*
 * One deferred dialog: a message code plus its text. Empty text means PendingDialogTimerTask shows
 * the entry by code through ActivityProxy.showMessageId rather than as a text dialog.
 */
package com.lorsaren;

public final class PendingDialogMessage {
	final AbstractActivity activity;
	private int messageType;
	private String messageText;

	public PendingDialogMessage(AbstractActivity activity, int type, String text) {
		this.activity = activity;
		this.messageType = type;
		this.messageText = text;
	}

	public final int getMessageType() {
		return this.messageType;
	}

	public final String getMessageText() {
		return this.messageText;
	}
}
