package com.brilaria.order;

import java.util.LinkedList;

/**
 * The latest trade replies as text, newest last, for looking back at what the server sent.
 */
public final class ResponseCache {

	private static final int CAPACITY = 20;

	private final LinkedList<String> texts = new LinkedList<String>();

	public final synchronized void put(String text) {
		this.texts.addLast(text);
		if (this.texts.size() > CAPACITY) {
			this.texts.removeFirst();
		}
	}
}
