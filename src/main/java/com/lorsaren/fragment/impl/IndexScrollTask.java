/*
 * When run, scrolls the switch list to the current index's row, or to the first row if that id is
 * not found.
 */
package com.lorsaren.fragment.impl;

final class IndexScrollTask implements Runnable {

    final IndexPopup popup;

    IndexScrollTask(IndexPopup p) {
        popup = p;
    }

    @Override
    public final void run() {
        popup.indexList.setSelection(popup.indexOfCurrentCycle());
    }
}
