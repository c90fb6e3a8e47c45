/*
 * Its only action is hiding SearchActivity's keyboard, whenever it is run.
 */
package com.lorsaren.market;

final class SearchRefreshRunnable implements Runnable {

    final SearchActivity activity;

    SearchRefreshRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.hideKeyboard();
    }
}
