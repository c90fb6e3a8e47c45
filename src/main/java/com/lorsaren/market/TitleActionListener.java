package com.lorsaren.market;

/**
 * Receives the action code chosen in the title bar or its popup.
 */
public interface TitleActionListener {

    public abstract void onTitleAction(int i);
}
