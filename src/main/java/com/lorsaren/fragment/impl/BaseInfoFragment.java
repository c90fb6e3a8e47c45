/*
 * Shows an empty news-style page whose title is the name of the market item currently held in
 * TempMarketCache. When the page id is asked for, it also marks page 28928 active in AppSession.
 * If the hosting activity is an UpdateHost, its gesture listener is attached to the inflated
 * layout.
 */
package com.lorsaren.fragment.impl;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.market.TempMarketCache;
import app.crypto.ArrayUtil;
import com.brivelio.render.AppSession;
import com.lorsaren.fragment.BaseFragment;
import com.lorsaren.market.update.UpdateHost;
import com.lorsaren.widget.LinearLayout2;
import com.lorsaren.yonganqihuo.R;

public class BaseInfoFragment extends BaseFragment
{
  
  /**
   * Set in onAttach only when the activity implements UpdateHost; while null, onCreateView
   * attaches no gesture listener.
   */
  protected UpdateHost updateHost = null;

  @Override
  public final int getCategoryId()
  {
    // Each call has a side effect: it sets the session's active page before returning the same id.
    AppSession.getInstance().setActivePage(28928);
    return 28928;
  }

  @Override
  public final String getTitle()
  {
    // The detail name is converted to text by ArrayUtil, then trimmed of surrounding whitespace.
    return ArrayUtil.toText(TempMarketCache.getInstance().getCurrent().getDetail().name).trim();
  }

  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    try
    {
      // If the activity is not an UpdateHost, the failed cast is swallowed and updateHost stays
      // null.
      updateHost = (UpdateHost) activity;
    }
    catch (Exception localException)
    {
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    LinearLayout2 localLinearLayout2 = null;
    try
    {
      // Any exception here, including a failed cast, is swallowed, so the method then returns null
      // as the view.
      localLinearLayout2 = (LinearLayout2) inflater.inflate(R.layout.layout_news_nothing, null);
      if (updateHost != null)
        localLinearLayout2.setGestureListener(updateHost.getGestureListener());
    }
    catch (Exception localException)
    {
    }
    return localLinearLayout2;
  }
}
