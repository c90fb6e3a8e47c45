package com.quarinex.data;

/** A time stamp DataCache keeps per market page or per commodity. */
final class PageListener {
	long time;

	PageListener(DataCache owner) {
	}
}
