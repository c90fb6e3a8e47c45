/*
 * Runnable that makes the option front page's list redraw its visible rows, and skips the call
 * while listView is still null.
 */
package com.lorsaren.fragment.impl;

final class OptionFrontPageUpdater implements Runnable {
    OptionFrontPageUpdater(OptionFrontPageView optionfrontpageview) {
        view = optionfrontpageview;
    }

    @Override
    public final void run() {
        if(view.listView != null)
            view.listView.invalidateViews();
    }

    final OptionFrontPageView view;
}
