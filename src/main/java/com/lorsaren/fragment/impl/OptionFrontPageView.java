/*
 * Option-market page inside the quote pager. initView, called from the base constructor, inflates
 * a pull list. Refreshing requests option data until symbols exist, and event 1123 fills the list
 * from the session's quote list. Tapping a row opens OptionSymbolListActivity for that symbol. The
 * adapter is built on the first non-empty symbol list and is only notified after that.
 */
package com.lorsaren.fragment.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.brivelio.render.AppSession;
import com.lorsaren.market.OptionSymbolListActivity;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.widget.RTPullListView;
import com.lorsaren.yonganqihuo.R;

import java.util.ArrayList;

public class OptionFrontPageView extends QuoteFrontPageView {
    
    /**
     * Set in initView. onItemClick starts the activity with it and casts it to Activity, so it
     * must be an Activity context.
     */
    public Context context;
    
    private OptionAdapter adapter;
    
    RTPullListView listView;

    /**
     * Null until event 1123. onRefresh uses null to choose between requesting data and scheduling
     * an update.
     */
    private ArrayList items;

    public OptionFrontPageView(Context context) {
        super(context);
    }

    @Override
    public final void onEvent(int eventType, Object eventData) {
        
        switch (eventType) {
            case 1123:
                if(items == null) {
                    items = new ArrayList();
                }
                // The session's symbol list replaces the local one; a null or empty list leaves
                // the adapter untouched.
                items = AppSession.getInstance().quoteList.getSymbols();
                if(items == null || items.isEmpty()) break;
                // The first non-empty list builds the adapter; later events only notify it.
                if(adapter == null) {
                    adapter = new OptionAdapter(this,context, items);
                    listView.setAdapterAndUpdateTime(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
        
        // Every event ends the pull-refresh state, including events not handled above.
        if(listView != null) {
            listView.refreshComplete();
        }
    }

    @Override
    public final void initView(Context context) {
        
        this.context = context;
        
        // Inflating with this view as root attaches the layout to the page before the list is
        // looked up.
        listView = (RTPullListView)LayoutInflater.from(context).inflate(R.layout.fragment_quote_taxis, this).findViewById(R.id.lvTaxis);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        
        // 自定义分割线
        int color = context.getResources().getColor(R.color.news_divide);
        listView.setDivider(new ColorDrawable(color));
        
        // The divider is 1 dp, converted to pixels for the display's density.
        listView.setDividerHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  1, context.getResources().getDisplayMetrics()));
        
    }

    @Override
    public final int getPageType() {
        return 29184;
    }
    
    @Override
    public final void onRefresh() {
        
        // 外层页面做记录
        AppSession.getInstance().currentPage = 29184;
        
        // Before any data arrives, it asks the session for option data and shows message 86. Once
        // items exist, an OptionFrontPageUpdater runs after 100 ms.
        if(items == null) {
            AppSession.getInstance().requestOptionData();
            
            ActivityProxy.showMessageId(86);
        } else {
            postDelayed(new OptionFrontPageUpdater(this),100L);
        }
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        
        // Positions are reduced by one before use: a tap at position 1 selects symbol index 0,
        // both in the session and in the optionSubMatIndex extra.
        AppSession.getInstance().quoteList.setSymbolIndex(position - 1);
        Intent intent = new Intent(context, OptionSymbolListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("optionSubMatIndex",position - 1);
        intent.putExtras(bundle);
        
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.push_left_in,R.anim.push_none);
    }
}
