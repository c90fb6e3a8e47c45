/*
 * Shows a symbol's related info pages in an InfoPagerView, swapping it with a ring progress bar
 * while data is missing. Session events drive the flow. 1506 and 4503 post load and refresh tasks.
 * 4004 carries a record that is either shown at once or, when empty, triggers a news request
 * answered as 4005. 4005 and 4006 show the record stored in ConfigManager. 4007 saves an entry to
 * NewsDatabase and shows its content. The views exist only after onCreateView, so events handled
 * before then would find them null.
 */
package com.lorsaren.fragment.impl;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lorsaren.widget.LinearLayout2;
import com.lorsaren.yonganqihuo.R;
import com.brivelio.render.AppSession;
import app.log.AppLog;
import app.data.news.ConfigManager;
import app.data.news.InfoEntry;
import app.data.news.InfoPage;
import app.data.news.NewsDatabase;
import app.data.news.NewsLoader;
import app.data.news.QuoteRecord;

import java.util.List;

public class SymbolInfoFragment extends BaseInfoFragment { 

	InfoPagerView pagerView         = null;
	private ProgressBar loadingBar    = null;
	
	/**
	 * The pager and the progress bar are always in opposite states; both must be set, which
	 * onCreateView does before its own first call.
	 */
	private void setContentVisible(boolean paramBoolean)
	{
		if (paramBoolean) {
			this.pagerView.setVisibility(View.VISIBLE);
			this.loadingBar.setVisibility(View.GONE);
		} else {
			this.pagerView.setVisibility(View.GONE);
			this.loadingBar.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public final void onEvent(int eventID, Object paramObject)
	  {
	    switch (eventID)
	    {
	    case 1506 :
		  getHandler().postDelayed(new SymbolInfoLoadTask(this), 500L);
	      break;
	    case 4503:
	      getHandler().postDelayed(new SymbolInfoRefreshTask(this), 50L);
	      break;
	    case 4004 :
	      try
	      {
	    	// The pager takes the record's id even when the record has no contents, so later pages
	    	// belong to this symbol.
	    	QuoteRecord localSymbolRecord = (QuoteRecord)paramObject;
	        List contentList = localSymbolRecord.getContents();
	        this.pagerView.setPageId(localSymbolRecord.getId());
	        if (contentList.isEmpty())
	        {
	          AppSession localQuoteManager = AppSession.getInstance();
	          // Requests items 0 to 20 of the record's news list with reply event 4005, showing
	          // the progress bar until that reply arrives.
	          localQuoteManager.requestNewsList(localSymbolRecord.getId(), 0, 20, 4005);
	          setContentVisible(false);
	        }
	        else
	        {
	        	this.pagerView.showRecord(localSymbolRecord);
	          setContentVisible(true);
	        }
	      }
	      catch (Exception localException1)
	      {
	        AppLog.error(
	       		 "SymbolInfoFragment", new StringBuilder("添加一个关联资讯失败，原因是：").append(localException1.toString()).toString());
	      }
	      break;
	    case 4005 :
	    case 4006:
	      try
	      {
	        // The payload is an InfoPage, whose id selects the full record from ConfigManager; a
	        // failed cast or lookup is logged, and the progress bar stays up.
	        QuoteRecord localSymbolRecord = ConfigManager.getInstance().getRecord(((InfoPage)paramObject).getId());
	        this.pagerView.showRecord(localSymbolRecord);
	        setContentVisible(true);
	      }
	      catch (Exception localException1)
	      {
	        AppLog.error(
	       		 "SymbolInfoFragment", new StringBuilder("获取关联资讯列表失败，原因是：").append(localException1.toString()).toString());
	      }
	      break;
	    case 4007 :
	      // The database is opened before the try so that the finally block closes it on every
	      // path, including a null entry or an exception.
	      NewsDatabase localNewsDatabase = new NewsDatabase(getActivity());
	      try
	      {
	    	InfoPage localInfoPage = (InfoPage)paramObject;
	        InfoEntry infoItem = ConfigManager.getInstance().getEntry(localInfoPage.getId());
	        if (infoItem != null)
	        {
	        	localNewsDatabase.save(infoItem);
	        	this.pagerView.showContent(infoItem.getContent());
	        }
	      }
	      catch (Exception localException2)
	      {
	    	  AppLog.exception(
		       			 "SymbolInfoFragment", new StringBuilder("获取关联资讯内容失败，原因是：").append(localException2.toString()).toString(),
		       			localException2);
	      }
	      finally
	      {
	    	  localNewsDatabase.close();
	      }
	      break;
	    case 4504:
	      setContentVisible(false);
	      break;
	    }
	  }

	/**
	 * Returns whatever closing the pager's open content reports.
	 */
	@Override
	public final boolean isGuideEnabled() {
		return this.pagerView.closeContent();
	}

	@Override
	public final boolean refresh() {
		  AppSession.getInstance().refreshInfo();
		  return true;
	  }
	
	/**
	 * Builds the layout in code: a vertical, full-size (-1 is MATCH_PARENT) LinearLayout2 holding
	 * a square progress ring sized by progressbar_small_size, then the pager. Host wiring is
	 * skipped when updateHost is null.
	 */
	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup,
			Bundle paramBundle) {
		LinearLayout2 localLinearLayout2 = new LinearLayout2(getActivity());
		localLinearLayout2.setLayoutParams(
				new LinearLayout.LayoutParams(-1,-1));
		localLinearLayout2.setOrientation(1);
		localLinearLayout2.setGravity(Gravity.CENTER);
		if (this.updateHost != null)
			localLinearLayout2.setGestureListener(this.updateHost.getGestureListener());
		int dim = (int)getResources().getDimension(R.dimen.progressbar_small_size);
		localLinearLayout2.setBackgroundColor(getActivity().getResources().getColor(R.color.black2));
		
		LayoutInflater inflater = LayoutInflater.from(getActivity());  
		loadingBar = (ProgressBar)inflater.inflate(R.layout.progressbar_blue_ring, null);
		localLinearLayout2.addView(loadingBar,
				new LinearLayout.LayoutParams(dim, dim));
		// This local shadows the field until it is assigned below, so setContentVisible runs only
		// after the field is set.
		InfoPagerView pagerView = new InfoPagerView(getActivity());
		pagerView.setLayoutParams(
				new FrameLayout.LayoutParams(-1,-1));
		if (updateHost != null) {
			pagerView.bindUpdateHost(updateHost);
		}
		pagerView.setPageListener(new NewsLoader(getActivity(),101));

		pagerView.hideContent();
		this.pagerView=pagerView;
		localLinearLayout2.addView(pagerView);
		setContentVisible(false);
		return localLinearLayout2;
	}

	/**
	 * Each time the fragment is shown again it falls back to the progress bar until new content
	 * arrives.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden)
		  setContentVisible(false);
	}

}
