/*
 * Base page for the quote pager. The constructor calls initView so subclasses build their views
 * there, and every other hook is an empty default except isReady.
 */
package com.lorsaren.fragment.impl;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.lorsaren.fragment.AbstractInnerPage;
import com.lorsaren.widget.OnRefreshListener;

// 用于行情列表页面，ViewPager 内部的内容
public class QuoteFrontPageView extends AbstractInnerPage implements android.widget.AdapterView.OnItemClickListener,OnRefreshListener {


    public QuoteFrontPageView(Context context) {
        super(context);
        // Runs before subclass field initializers, so an override must not depend on its own
        // class's initialized fields.
        this.initView(context);
    }

    @Override
    public final boolean isReady() {
        // Each call starts a refresh, and the result is always false.
        this.onRefresh();
        return false;
    }

    public void initView(Context context) {
    }
    
    public int getPageType() {
        // Default page type 0, the same value getCategoryId in the pager falls back to.
        return 0;
    }
    
    @Override
    public void onRefresh() {
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    }

    @Override
    public void onEvent(int eventType, Object eventData) {
    }
}
