package com.lorsaren.market;

/**
 * Single callback that reports the chosen menu code.
 */
public interface MenuActionListener {

    public abstract void onMenuAction(int i);
}
