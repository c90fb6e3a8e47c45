/*
 * Closes the owning listener's IndexPopup when run; it is posted with a delay after an index is
 * chosen.
 */
package com.lorsaren.fragment.impl;

final class IndexDismissTask implements Runnable {

    final IndexItemClickListener owner;

    IndexDismissTask(IndexItemClickListener that) {
        owner = that;
    }

    @Override
    public final void run() {
        owner.popup.dismiss();
    }
}
