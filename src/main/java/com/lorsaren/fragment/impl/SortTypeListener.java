/*
 * Single callback that reports a new sort type value to its registered listener.
 */
package com.lorsaren.fragment.impl;

public interface SortTypeListener
{

    public abstract void onSortTypeChanged(int i);
}
