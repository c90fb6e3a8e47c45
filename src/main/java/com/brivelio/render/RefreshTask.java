/*
 * Timer task that makes its QuoteList resend the commodity snapshot to the listener when run.
 */
package com.brivelio.render;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {
	final QuoteList quoteList;

	RefreshTask(final QuoteList quoteList) {
		super();
		this.quoteList = quoteList;
	}

	@Override
	public final void run() {
		this.quoteList.notifyListener();
	}
}
