/*
 * News screen with one tab per category. Names and page ids come from ConfigManager. Each name
 * gets one cached InfoPagerView, and all views share the NewsLoader created in onAttach as their
 * PageListener. Selecting a tab either requests its news or shows the page cached in
 * ConfigManager. Session results come back through onEvent and are handed to the current page.
 * getDefaultCategory drops cached views whose names are no longer in the category list.
 */
package com.lorsaren.fragment.impl;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.log.AppLog;
import app.data.news.ConfigManager;
import app.data.news.InfoEntry;
import app.data.news.InfoPage;
import app.data.news.NewsDatabase;
import app.data.news.NewsLoader;
import com.brivelio.render.AppSession;
import com.lorsaren.fragment.ViewPagerBarFragment;
import com.lorsaren.yonganqihuo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class InformationFragment extends ViewPagerBarFragment
{

  /**
   * Page views keyed by category name; they survive tab rebuilds unless the name is dropped.
   */
  private HashMap<String, InfoPagerView> views = new HashMap<String, InfoPagerView>();

  /**
   * Finds the view for tab index initCarts. It returns null when there are no names, when no view
   * exists yet, or when lookup throws, for example on an index out of range, which is logged.
   */
  private InfoPagerView findPageView(int initCarts)
  {
    String key = null;
    try
    {
      if (ConfigManager.getInstance().getCategoryNames() == null)
      {
        return null;
      }

      key = ConfigManager.getInstance().getCategoryNames()[initCarts];
      // The scan gives the same result as views.get(key).
      Iterator it = views.keySet().iterator();
      while (it.hasNext())
      {
        String k = (String) it.next();
        if (key.equals(k))
        {
          InfoPagerView pageView = views.get(k);
          AppLog.info("InformationFragment", "当前界面索引：" + pageView.getPageId());
          return pageView;
        }
      }
    }
    catch (Exception e)
    {
      AppLog.error("InformationFragment", "无法找到当前页面的视图，原因是：" + e.toString(), e);
    }

    return null;
  }

  @Override
  public final int getCategoryId()
  {
    return 28928;
  }

  @Override
  public final int getDefaultCategory(String[] carts)
  {

    // Prunes the cache. For example, cached views A, B and C with carts A and C remove B.
    // Surviving views keep their loaded data.
    try
    {
      int cartsLen = carts.length;
      Iterator it = views.keySet().iterator();
      // Keys are collected first and removed afterwards, because removing from views while
      // iterating its key set would throw ConcurrentModificationException.
      ArrayList<String> keysDelList = new ArrayList<String>();
      while (it.hasNext())
      {
        String k = (String) it.next();
        boolean delete = true;
        for (int i = 0; i < cartsLen; i++)
        {
          if (k.equals(carts[i]))
          {
            delete = false;
            break;
          }
        }
        if (delete)
        {
          keysDelList.add(k);
        }
      }

      for (int i = 0, len = keysDelList.size(); i < len; i++)
      {
        String delK = keysDelList.get(i);
        views.remove(delK);
        AppLog.info("InformationFragment", "要删除的缓存Key: " + delK);
      }

      // The pager bar is reset, swiping between tabs is turned off, and the arrow is hidden.
      viewPagerBar.reset();
      viewPagerBar.setSwipeEnabled(false);
      hideArrow();

    }
    catch (Exception e)
    {
      AppLog.error("InformationFragment", "清理缓存页面失败，原因是：" + e.toString(), e);
    }

    // Always opens on the first category. Any exception during cleanup, for example from null
    // carts, is logged.
    return 0;
  }

  /**
   * Created in onAttach; views made before then would get a null listener.
   */
  private PageListener loader;

  @Override
  public final String[] getCategories()
  {
    return ConfigManager.getInstance().getCategoryNames();
  }

  @Override
  public final View createCategoryView(String s, int index)
  {
    InfoPagerView view = views.get(s);
    if (view == null)
    {
      view = new InfoPagerView(getActivity());
      // The page id comes from ConfigManager by category name, so a view's id is fixed when it is
      // created.
      view.setPageId(ConfigManager.getInstance().getPageId(s));
      view.setPageListener(loader);
      views.put(s, view);
    }
    return view;
  }

  @Override
  public final void onCategorySelected(int s)
  {
    AppLog.debug("InformationFragment", "页面编号 ：" + s);
    try
    {
      ConfigManager manager = ConfigManager.getInstance();

      InfoPagerView view = findPageView(s);

      int navId = view.getPageId();
      // When a request is needed, the first 20 items are asked for with flag 4001, and they return
      // through onEvent. Otherwise the cached page is shown at once. A missing view throws here,
      // and the exception is caught and logged.
      if (manager.needsRequest(view.getPageId()))
      {
        AppSession.getInstance().requestNews(navId, 0, 20, 4001);
      }
      else
      {
        view.setHeaderData(manager.getPage(navId));
      }
    }
    catch (Exception e)
    {
      AppLog.error("InformationFragment", "更新或请求第" + s + "页资讯失败，原因是：" + e.toString(), e);
    }
  }

  @Override
  public final void onEvent(int flag, Object entity)
  {
    switch (flag)
    {
    case 4000:
      try
      {
        InfoPage pages = (InfoPage) entity;
        // An empty menu re-sends request 4000; otherwise the tab bar is built from the
        // configuration.
        if (pages.getMenuList().isEmpty())
        {
          AppSession.getInstance().sendRequest(4000);
        }
        else
        {
          AppLog.trace("InformationFragment", "UID.News.FLAG_MENU_LEVEL->createViewPagerBar()");
          setupViewPagerBar();
          getView().invalidate();
        }
      }
      catch (Exception e)
      {
        AppLog.trace("InformationFragment", "添加一个资讯失败，原因是：" + e.toString());
      }
      break;
    case 4001:
    case 4002:
      try
      {
        InfoPage newPage = (InfoPage) entity;
        // The page is fetched from ConfigManager by the event's id, not taken from the event. It
        // is then given to the visible page, which drops it if the ids differ.
        InfoPage listResult = ConfigManager.getInstance().getPage(newPage.getPageId());
        InfoPagerView pagerView = getCurrentPage();
        pagerView.setHeaderData(listResult);
      }
      catch (Exception e)
      {
        AppLog.trace("InformationFragment", "获取资讯列表失败，原因是：" + e.toString());
      }
      break;
    case 4003:
      // The database is opened before the try block so that finally closes it even when the cast
      // or lookup fails.
      NewsDatabase database = new NewsDatabase(getActivity());
      try
      {
        InfoPage newsPage = (InfoPage) entity;
        int id = newsPage.getPageId();
        InfoEntry entry = ConfigManager.getInstance().getEntry(id);
        database.save(entry);
        InfoPagerView pagerView = getCurrentPage();
        // After the entry is saved, its page is given to the visible page view.
        pagerView.setHeaderData(entry.getPage());
      }
      catch (Exception e)
      {
        AppLog.error("InformationFragment", "获取资讯内容失败，原因是：" + e.toString(), e);
      }
      finally
      {
        database.close();
      }
      break;

    case 4503:
      AppLog.trace("Trend", "资讯页下拉刷新");
      // The refresh runs 50 ms later through RefreshRunnable.
      getHandler().postDelayed(new RefreshRunnable(this), 50L);
      break;
    }

  }

  @Override
  public final String getTitle()
  {
    return getActivity().getResources().getString(R.string.info);
  }

  public final InfoPagerView getCurrentPage()
  {
    return findPageView(getCurrentCategory());
  }

  @Override
  public final boolean isGuideEnabled()
  {
    InfoPagerView pagerView = getCurrentPage();
    // Closes an open article on the current page and reports whether one was open; with no current
    // page it returns false.
    return pagerView != null ? pagerView.closeContent() : false;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onAttach(Activity paramActivity)
  {
    super.onAttach(paramActivity);
    // The loader is created here, so views built after attach all share it.
    loader = new NewsLoader(paramActivity, 100);
  }

}
