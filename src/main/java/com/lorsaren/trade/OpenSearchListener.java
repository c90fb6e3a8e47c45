/*
 * Opens SearchActivity from the trade page with the page type and selected index as extras, then
 * swaps in the push_bottom_in and push_none animations for the transition.
 */
package com.lorsaren.trade;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorsaren.market.SearchActivity;
import com.lorsaren.yonganqihuo.R;

/** 交易页面 开启搜索 */
final class OpenSearchListener implements View.OnClickListener {

    final TradeOrderPage page;

    OpenSearchListener(TradeOrderPage page) {
        this.page = page;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(this.page.context, SearchActivity.class);
        intent.putExtra("entranceSearchType", this.page.pageType);
        intent.putExtra("matchIndex", this.page.selectedIndex);
        this.page.context.startActivity(intent);
        ((Activity) this.page.context).overridePendingTransition(R.anim.push_bottom_in, R.anim.push_none);
    }
}
