package com.brivelio.render.data;

/** An order as the order comparators sort it: number and time, both packed times. */
public final class OrderItem {
	public int orderNo;
	public int orderTime;
}
