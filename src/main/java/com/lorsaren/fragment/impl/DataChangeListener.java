/*
 * Declares one no-argument callback, onDataChanged, for signalling that data has changed.
 */
package com.lorsaren.fragment.impl;

public interface DataChangeListener
{

    public abstract void onDataChanged();
}
