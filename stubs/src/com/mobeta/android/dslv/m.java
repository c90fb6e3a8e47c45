package com.mobeta.android.dslv;

/** Stand-in for the drag-sort list's drop listener, under the name the code implements: a row moved from one place to another. */
public interface m
{
	void a(int from, int to);
}
