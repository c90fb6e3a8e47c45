package com.lorsaren.market;

/**
 * Receives the menu code chosen in the title popup.
 */
public interface SymbolMenuCallback {

    public abstract void onMenuItemSelected(int i);
}
