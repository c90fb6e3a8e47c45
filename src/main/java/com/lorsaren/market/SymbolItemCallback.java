package com.lorsaren.market;

/**
 * Single callback that reports the selected item's index.
 */
public interface SymbolItemCallback {

    public abstract void onItemSelected(int i);
}
