package com.lorsaren.widget;

/**
 * Listener of LinearLayoutThatDetectsSoftKeyboard: both flags are true while the soft keyboard
 * covers part of the layout and both false once it is gone.
 */
public interface ActivityCallback {
	void onKeyboardChanged(boolean keyboardShown, boolean heightReduced);
}
