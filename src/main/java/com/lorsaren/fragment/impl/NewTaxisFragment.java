/*
 * Holds the quote screen's tabbed pages. Category names come from QuickMarketSettings, and the
 * ViewPagerBarFragment base asks this class for a page view per category, for the default tab and
 * for the current page. Page views are cached in pageViews by category name, reused, and pruned
 * when the category list changes. The current page view receives refresh calls and every event.
 * selectedName remembers the last chosen tab so getDefaultCategory can return to it.
 */
package com.lorsaren.fragment.impl;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import app.market.Market;
import app.market.MarketSnapshotHolder;
import app.prefs.QuickMarketSettings;
import app.log.AppLog;
import com.brivelio.render.AppSession;
import com.quarinex.data.MarketCode;
import com.quarinex.core.data.SearchItemClick;
import com.trading.TradeSettings;
import com.lorsaren.fragment.ViewPagerBarFragment;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.yonganqihuo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 行情的页面容器
 * @see ViewPagerBarFragment 
 */
public class NewTaxisFragment extends ViewPagerBarFragment {
	
	/**
	 * Maps a category name to its QuoteFrontPageView; filled by createCategoryView and pruned by
	 * getDefaultCategory.
	 */
	private HashMap pageViews = new HashMap();
	/**
	 * Set after the first matching market snapshot is filtered in onEvent; nothing in this class
	 * resets it, so that filtering runs once per instance.
	 */
	boolean dataLoaded = false;
	/**
	 * Empty until a tab is selected; an empty name makes indexOfTaxis fall back to 0.
	 */
	private String selectedName = "";

	// 获取要显示的category位置
	private int indexOfTaxis(String lastCategory) {
	    // Linear search of the current categories; null, empty or unknown names, or any exception,
	    // give 0. Example: with categories A, B, C, the name "C" gives 2.
	    try {
	        if (lastCategory != null && !lastCategory.equals("")) {
    	        String[] categories = this.getCategories();
    	        int size = categories.length;
    	        for (int i = 0; i < size; i++) {
    	            if (categories[i].equals(lastCategory)) {
    	                return i;
    	            }
    	        }
	        }
	    } catch (Exception e) {}
		return 0;
	}

	/**
	 * Returns the cached view for the category at position, or null when none is cached yet. An
	 * out-of-range position is caught and logged, and it also returns null.
	 */
	private QuoteFrontPageView getPageView(int position) {

        try {
            String now = getCategories()[position];
	        
	        Iterator it = pageViews.keySet().iterator();
	        while(it.hasNext()) {
	            if(now.equals(it.next())) {
	                return (QuoteFrontPageView)pageViews.get(now);
	            }
	        }

        } catch (Exception e) {
            AppLog.error("NewTaxisFragment", "无法找到当前页面的视图，原因是：" + e.toString(), e);
        }
	    
	    return null;
	}

	@Override
	public final int getCategoryId() {
		// Takes the page type from the current page view; 0 while that view is not cached.
		QuoteFrontPageView pageView = this.getPageView(this.getCurrentCategory());
		return pageView != null ? pageView.getPageType() : 0;
	}
	
	// ViewPagerBarFragment回调
	@Override
	public final int getDefaultCategory(String[] categories) {
	    
	    // Removes cached views whose category is no longer listed, so a returning market gets a
	    // fresh page. Example: cache {A, B, D} with categories {A, B, C} drops D.
	    try {
    	    int size = categories.length;
    	    
            Iterator it = pageViews.keySet().iterator();
            
            // 因为要删除key，只能先添加到list里，在遍历完成后再删除
    	    ArrayList deleteList = new ArrayList();
            
    	    while(it.hasNext()) {
    	        String key = (String)it.next();
    	        
    	        boolean isKeep = false;
    	        
    	        for(int i = 0;i < size;i++) {
    	            if(key.equals(categories[i])) {
    	                isKeep = true;
    	                break;
    	            }
    	        }

    	        if(!isKeep) {
    	            deleteList.add(key);
    	        }
    	    }
    	    
    	    size = deleteList.size();
    	    for(int i = 0;i < size;i++) {
    	        String key = (String)deleteList.get(i);
    	        pageViews.remove(key);
    	    }
	    } catch (Exception e) {}
	    
	    // Returns the previously selected tab's index in the new list, or 0 when it is gone.
	    return this.indexOfTaxis(this.selectedName);
	}
	@Override
	public final View createCategoryView(String category,int index) {

        // A view is created once per category name and then reused from the cache.
        QuoteFrontPageView quoteFrontPageView = (QuoteFrontPageView)pageViews.get(category);

		if(quoteFrontPageView == null) {
    	    // The category whose name equals the option-market string gets an option page,
    	    // refreshed at once. Every other name gets a market page set up from the session's
    	    // market info for that name.
    	    if(category.equals(this.getText(R.string.option_market_name))) {
    	        quoteFrontPageView = new OptionFrontPageView(this.getActivity());
    	        quoteFrontPageView.onRefresh();
    	    } else {
    	        
                quoteFrontPageView = new TaxisFrontPageView(getActivity());
                
                SearchItemClick market = AppSession.getInstance().getMarketInfo(category);
                ((TaxisFrontPageView)quoteFrontPageView).setMarket(market.marketId,market.kind,category);
                
    	    }
            
	        pageViews.put(category, quoteFrontPageView);
	    }

		return quoteFrontPageView;
	}
	
    @Override
    public final boolean refresh() {

        QuoteFrontPageView pageView = this.getPageView(this.getCurrentCategory());
        if (pageView != null) {
            pageView.onRefresh();
        }
        
        // Reports true even when no page view is cached.
        return true;
    }
    
    @Override
    public final void onCategorySelected(int position) {
        super.onCategorySelected(position);
        
        // Stored before refreshing so getDefaultCategory can restore this tab after the category
        // list is rebuilt.
        this.selectedName = this.getCategories()[position];
        
        this.refresh();
    }

	@Override
	public final void onEvent(int eventType, Object eventData) {

    	// Runs for every event code, before the switch.
    	ActivityProxy.showMessageId(87);

    	switch (eventType) {
        	case 1007:
        	case 1012:
    			// Runs for events 1007 and 1012 only while dataLoaded is false, and only when
    			// eventData is a MarketSnapshotHolder whose market matches TradeSettings priority
    			// and level. The snapshot items are then filtered through Market objects built
    			// with codes 3000 to 3003.
    			if (eventData instanceof MarketSnapshotHolder) {
    				MarketCode mc = ((MarketSnapshotHolder) eventData).getMarket();
    				if (mc != null && !dataLoaded
    						&& mc.priority == TradeSettings.priority
    						&& mc.level == TradeSettings.level) {
    					dataLoaded = true;
    					Market firstMarket = new Market(3000);
    					Market secondMarket = new Market(3001);
    					Market thirdMarket = new Market(3002);
    					Market fourthMarket = new Market(3003);
    					ArrayList items = ((MarketSnapshotHolder) eventData).getItems();
    					firstMarket.filterGoods(items);
    					secondMarket.filterGoods(items);
    					thirdMarket.filterGoods(items);
    					fourthMarket.filterGoods(items);
    				}
    			}
    			break;
        	// Event 1501 rebuilds the tab bar, shows the arrow and redraws the root view.
        	case 1501:
        	    this.setupViewPagerBar();
                this.showArrow();
                this.getView().invalidate();
        	    break;
        	default:
        	    break;
    	}
    	
    	// 这里是将各类型消息传递给具体的页面View
    	QuoteFrontPageView pageView = this.getPageView(this.getCurrentCategory());
    	if (pageView != null) {
    	    pageView.onEvent(eventType,eventData);
    	}
    	
	}

	@Override
	public final int getGuideType() {
		return 7;
	}
	
	@Override
	public final String getTitle() {
		return getActivity().getResources().getString(R.string.taxis);
	}

	@Override
	protected final String[] getCategories() {
	    // A new QuickMarketSettings is built from the activity on every call, and its array is
	    // returned directly.
	    QuickMarketSettings config = new QuickMarketSettings(getActivity());
		final String[] categories = config.categories;
		
		return categories;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 行情列表显示箭头
		this.showArrow();
	}
	
    @Override
    public void onHiddenChanged(boolean hidden) {
        if(!hidden) {
            this.refresh();
        }
    }

	@Override
	public void onResume() {
		super.onResume();
		// Only while visible: refresh the current page now, then run NewTaxisDeferredLoader after
		// 2 seconds on a Handler bound to the calling thread's looper.
		if(isVisible()) {
		    this.refresh();
		    new Handler().postDelayed(new NewTaxisDeferredLoader(this), 2000L);
		}
	}
}
