/*
 * Loads the WholeSymbolListActivity table. On the worker thread it loads the snapshot for the
 * header type, the column codes, names and sort flags, and an empty row list. The UI-thread
 * completion then builds the header, dividers, sort icons and adapter and fills the table from the
 * market cache. When the cache already has data it subscribes to the visible quotes 250 ms later;
 * otherwise it requests quotes. Refreshing is scheduled last.
 */
package com.lorsaren.market;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import app.log.AppLog;
import app.market.QuoteTitleCreator;

import com.brivelio.render.AppSession;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.taxis.HeaderView;
import com.lorsaren.yonganqihuo.R;

import java.util.ArrayList;

final class WholeSymbolLoadTask extends AsyncTask {
    final WholeSymbolListActivity activity;

    private WholeSymbolLoadTask(WholeSymbolListActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte parameter is unused and only gives callers a constructor they can reach, because
     * the one-argument constructor is private.
     */
    WholeSymbolLoadTask(WholeSymbolListActivity wholeSymbolListActivity, byte b) {
        this(wholeSymbolListActivity);
    }

    private String[] loadData() {
        ActivityProxy.showMessageId(86);
        try {
            Thread.sleep(50L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The snapshot for the header type is loaded before the title keys for that same type are
        // read.
        AppSession.getInstance().quoteTaxis.loadSnapshot(this.activity.headerType);
        AppLog.info("WholeSymbolListActivity", "接收到的字段：表头类型(" + this.activity.headerType + ")，市场ID(" + this.activity.marketId + ")，标题(" + this.activity.titleName + ")");
        QuoteTitleCreator quoteTitleCreator = new QuoteTitleCreator(this.activity);
        this.activity.codes = quoteTitleCreator.loadTitleKey(this.activity.headerType);
        // Names come from the loaded codes, and initFlags runs only once both are set.
        this.activity.names = QuoteTitleCreator.bytesToNames(this.activity.codes);
        this.activity.initFlags();
        // Rows start empty; after the adapter is set they are filled from the market cache.
        this.activity.quotes = new ArrayList(0);
        return null;
    }

    @Override // android.os.AsyncTask
    protected final Object doInBackground(Object... params) {
        // Runs on a worker thread and returns loadData's null.
        return loadData();
    }

    @Override // android.os.AsyncTask
    protected final void onPostExecute(Object result) {
        ActivityProxy.showMessageId(87);
        // The header stays local here and is not stored on the activity.
        HeaderView headerView = new HeaderView(this.activity, this.activity.names);
        headerView.getView().setBackgroundColor(this.activity.getResources().getColor(R.color.dark_gray_a1));
        this.activity.adapter = new WholeSymbolTaxisAdapter(this.activity, this.activity.listView, headerView, this.activity.quotes);
        int color = this.activity.getResources().getColor(R.color.lv_taxis_divider);
        this.activity.listView.setDivider(new ColorDrawable(color));
        // Rows are separated by 1-pixel lines in the divider colour.
        this.activity.listView.setDividerHeight(1);
        Drawable drawable = this.activity.getResources().getDrawable(R.drawable.ic_taxis_header_sort);
        Drawable drawable2 = this.activity.getResources().getDrawable(R.drawable.ic_taxis_sort_down);
        Drawable drawable3 = this.activity.getResources().getDrawable(R.drawable.ic_taxis_sort_up);
        // The header is attached to the refresh scroll handler before the sort columns and adapter
        // are set.
        this.activity.listView.attachHeaderToRefresh(headerView, this.activity.refreshHelper.getScrollHandler());
        this.activity.listView.setSortColumns(this.activity.flags, drawable, drawable2, drawable3);
        this.activity.listView.setAdapter(this.activity.adapter);
        // The table is ready: from now on quotes (1009) are merged into it.
        this.activity.pendingLoad = true;
        // Shows whatever the market cache holds right away, before any new data arrives.
        this.activity.refreshList(this.activity.marketCache.getCachedList());
        this.activity.session.setPageType(34816);
        // If the cache already has data, the subscription to the visible rows is delayed by 250
        // ms; otherwise a full quote request goes out at once.
        if (this.activity.marketCache.isCached()) {
            this.activity.getHandler().postDelayed(new WholeSymbolDelayedRefreshRunnable(this), 250L);
            AppLog.debug("WholeSymbolListActivity", "请求推送。");
        } else {
            this.activity.requestQuotes();
            AppLog.debug("WholeSymbolListActivity", "请求商品列表推送");
        }
        // Refreshing is scheduled last, after the first request has been issued.
        this.activity.scheduleRefresh();
    }

}
