/*
 * Loads the WholeSelfListActivity table in two phases. On the worker thread it fills the
 * activity's codes, names, sort flags, row builder and current rows. onPostExecute then builds the
 * header, attaches it to the pull-to-refresh scroll handling, sets the sort icons and the adapter,
 * and schedules refreshing. All results travel through activity fields; the task result is always
 * null.
 */
package com.lorsaren.market;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import app.market.QuoteTitleCreator;
import app.market.RowBuilder;

import com.lorsaren.support.ActivityProxy;
import com.lorsaren.taxis.HeaderView;
import com.lorsaren.yonganqihuo.R;

final class WholeSelfLoadTask extends AsyncTask {
    final WholeSelfListActivity activity;

    private WholeSelfLoadTask(WholeSelfListActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte parameter is unused and only gives callers a constructor they can reach, because
     * the one-argument constructor is private.
     */
    WholeSelfLoadTask(WholeSelfListActivity wholeSelfListActivity, byte b) {
        this(wholeSelfListActivity);
    }

    private String[] loadData() {
        // Message 86 is shown here and message 87 in onPostExecute, one on each side of the load.
        ActivityProxy.showMessageId(86);
        try {
            // Short pause before loading; an interruption is only printed and loading continues.
            Thread.sleep(50L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        QuoteTitleCreator quoteTitleCreator = new QuoteTitleCreator(this.activity);
        this.activity.codes = quoteTitleCreator.loadTitleKey(8888);
        // Names are derived from the codes just loaded, and initFlags runs after both are set, so
        // this order must be kept.
        this.activity.names = QuoteTitleCreator.bytesToNames(this.activity.codes);
        this.activity.initFlags();
        this.activity.listBuilder = new RowBuilder();
        // Rows are built from the same codes, so the rows and the columns come from one source.
        this.activity.quotes = RowBuilder.buildCurrentRows(this.activity.codes);
        return null;
    }

    @Override // android.os.AsyncTask
    protected final Object doInBackground(Object... params) {
        return loadData();
    }

    @Override // android.os.AsyncTask
    protected final void onPostExecute(Object result) {
        // Runs on the UI thread after loading, which is why every view is created here rather than
        // in loadData.
        ActivityProxy.showMessageId(87);
        this.activity.taxisHelper = new HeaderView(this.activity, this.activity.names);
        this.activity.taxisHelper.getView().setBackgroundColor(this.activity.getResources().getColor(R.color.dark_gray_a1));
        Drawable drawable = this.activity.getResources().getDrawable(R.drawable.ic_taxis_header_sort);
        Drawable drawable2 = this.activity.getResources().getDrawable(R.drawable.ic_taxis_sort_down);
        Drawable drawable3 = this.activity.getResources().getDrawable(R.drawable.ic_taxis_sort_up);
        // The header is attached to the refresh scroll handler before the sort columns and adapter
        // are set on the list.
        this.activity.listView.attachHeaderToRefresh(this.activity.taxisHelper, this.activity.refreshHelper.getScrollHandler());
        this.activity.listView.setSortColumns(this.activity.flags, drawable, drawable2, drawable3);
        this.activity.adapter = new WholeSelfTaxisAdapter(this.activity, this.activity.listView, this.activity.taxisHelper, this.activity.quotes);
        this.activity.listView.setAdapter(this.activity.adapter);
        // Periodic refreshing starts only after the adapter is in place.
        this.activity.scheduleRefresh();
    }

}
