/*
 * Holds one news category page: a pull-to-refresh list and an article view that replaces it.
 * Requests go out through PageListener.loadPage(pageId, offset, mode): a refresh sends offset 0
 * with mode 0, and load-more sends the current item count with mode 1. Results return through
 * setHeaderData or showRecord, and both clear the refresh and load-more states. showContent and
 * hideContent swap between the list container and the article view.
 */
package com.lorsaren.fragment.impl;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import app.data.news.InfoEntry;
import app.data.news.NewsListResult;
import app.data.news.QuoteRecord;
import com.lorsaren.widget.LinearLayout2;
import com.lorsaren.widget.OnLoadMoreListener;
import com.lorsaren.widget.OnRefreshListener;
import com.lorsaren.widget.RTPullListView;
import com.lorsaren.market.update.UpdateHost;
import com.lorsaren.yonganqihuo.R;

public class InfoPagerView extends FrameLayout implements AdapterView.OnItemClickListener, OnLoadMoreListener,
    OnRefreshListener
{

  /**
   * True while a load-more request is pending and the footer is shown.
   */
  private boolean loading = false;

  /**
   * True from onRefresh until results arrive or cancelLoading runs; the list's refresh animation
   * is finished when it is cleared.
   */
  private boolean refreshPending = false;

  /**
   * Zero means no page is known yet, and loadData then makes no request.
   */
  private int pageId = 0;

  private NewsAdapter adapter;

  private View listContainer;

  InfoContentView contentView;

  private LinearLayout2 pagerLayout;

  private RTPullListView listView;

  private View footerView;

  public InfoPagerView(Context pContext)
  {
    super(pContext);
    LayoutInflater inflater = LayoutInflater.from(pContext);
    View view = inflater.inflate(R.layout.fragment_news_info_pager, this);

    listContainer = view.findViewById(R.id.listview_layout_id);
    listView = (RTPullListView) view.findViewById(R.id.listview_id);

    contentView = (InfoContentView) view.findViewById(R.id.info_content_id);
    pagerLayout = (LinearLayout2) view.findViewById(R.id.info_pager_layout_id);

    // The footer is inflated once and added to or removed from the list as load-more starts and
    // finishes.
    footerView = inflater.inflate(R.layout.pull_listview_footer, null);
    footerView.setOnTouchListener(new FooterTouchListener(this));

    listView.setOnItemClickListener(this);
    listView.setOnRefreshListener(this);
    listView.setOnLoadMoreListener(this);

    int listDivide = pContext.getResources().getColor(R.color.news_divide);
    listView.setDivider(new ColorDrawable(listDivide));
    // Converts 1 dp to pixels; for example, it gives 2 pixels at a density of 2.0.
    int dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, pContext.getResources()
        .getDisplayMetrics());
    listView.setDividerHeight(dividerHeight);
    listView.setLoadThreshold();
  }

  /**
   * Each state is undone only if it is set, so calling this when idle changes nothing.
   */
  private void resetLoadingState()
  {
    if (refreshPending)
    {
      refreshPending = false;
      listView.refreshComplete();
    }
    if (loading)
    {
      if (listView.getFooterViewsCount() > 0)
      {
        listView.removeFooterView(footerView);
      }
      loading = false;
    }
  }

  @Override
  public final void onLoadMore()
  {
    // Ignores further load-more calls until the pending one is reset.
    if (loading)
    {
      return;
    }

    loading = true;
    if (adapter != null)
    {
      int count = adapter.getCount();
      // At 200 or more items, no request is sent and loading is cleared. For example, 40 items
      // send loadPage(pageId, 40, 1).
      if (count < 200)
      {
        if (listView.getFooterViewsCount() <= 0)
        {
          listView.addFooterView(footerView);
        }
        listView.setAdapterAndUpdateTime(adapter);
        listView.setSelection(listView.getBottom());
        if (pageListener != null)
          pageListener.loadPage(pageId, count, 1);
      }
      else
      {
        loading = false;
      }
    }
  }

  public final void setPageId(int pageId)
  {
    this.pageId = pageId;
  }

  public final void setHeaderData(NewsListResult pArrayList)
  {
    // Results for a different page are dropped without touching the flags. A null result still
    // resets the flags but leaves the list alone.
    if (pArrayList != null && pArrayList.getPageId() != pageId)
      return;

    resetLoadingState();
    if (pArrayList != null)
    {
      if (adapter == null)
      {
        this.adapter = new NewsAdapter(getContext(), pArrayList.getItems());
        listView.setAdapterAndUpdateTime(adapter);
      }
      else
      {
        adapter.setItems(pArrayList.getItems());
      }
    }
  }

  /** A symbol's related news (SymbolInfoFragment): the entries of its record. */
  public final void showRecord(QuoteRecord record)
  {
    // The record's id becomes this page's id, so later setHeaderData results must carry the same
    // id.
    pageId = record.getId();
    resetLoadingState();
    if (adapter == null)
    {
      adapter = new NewsAdapter(getContext(), record.getContents());
      listView.setAdapterAndUpdateTime(adapter);
    }
    else
    {
      adapter.setItems(record.getContents());
    }
  }

  /** Shows an article's text in place of the list, fading in. */
  public final void showContent(String content)
  {
    contentView.setContent(content);
    AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
    fadeIn.setDuration(500L);
    listContainer.setVisibility(View.GONE);
    contentView.setVisibility(View.VISIBLE);
    contentView.startAnimation(fadeIn);
  }

  /** The first page of the list, asked while its page is known and nothing is shown yet. */
  public final void loadData()
  {
    // Asks for the first page only when a page id is set and the list is missing or empty.
    if (pageId != 0 && (adapter == null || adapter.getCount() == 0))
      onRefresh();
  }

  public final void showDetail(InfoEntry entry)
  {
    // The entry is handled by DetailRunnable, posted to run later on this view's message queue.
    post(new DetailRunnable(this, entry));
  }

  private PageListener pageListener;

  public final void setPageListener(PageListener pagerListener)
  {
    this.pageListener = pagerListener;
  }

  public final void bindUpdateHost(UpdateHost paramUpdateHost)
  {
    if (paramUpdateHost != null)
      pagerLayout.setGestureListener(paramUpdateHost.getGestureListener());
  }

  public final void refreshList()
  {
    if (listView != null)
    {
      // Shows the pull animation, then sends the same request a user pull would.
      listView.startRefresh();
      onRefresh();
    }
  }

  @Override
  public final void onRefresh()
  {
    refreshPending = true;
    if (pageListener != null)
      pageListener.loadPage(pageId, 0, 0);
  }

  public final int getPageId()
  {
    return pageId;
  }

  public final boolean closeContent()
  {
    // Returns whether an article was open. InformationFragment.isGuideEnabled passes this result
    // straight back.
    boolean b = contentView.getVisibility() == View.VISIBLE;
    if (b)
    {
      contentView.setContent("");
      // The list is redrawn before it becomes visible again.
      adapter.notifyDataSetChanged();
      hideContent();
    }
    return b;
  }

  public final void hideContent()
  {
    AlphaAnimation localAlphaAnimation = new AlphaAnimation(1.0F, 0.0F);
    localAlphaAnimation.setDuration(500L);
    listContainer.setVisibility(View.VISIBLE);
    contentView.setVisibility(View.GONE);
    contentView.startAnimation(localAlphaAnimation);
  }

  public final void cancelLoading()
  {
    resetLoadingState();
  }

  @Override
  public void onItemClick(AdapterView parent, View itemView, int pos, long id)
  {
    // Position 0 is the list header
    InfoEntry entry = adapter.getEntry(pos - 1);
    // Only the title and media are known from the entry, so the date is left blank.
    contentView.setHeaderInfo(entry.title, entry.media, "");
    if (pageListener != null)
    {
      // The entry is opened only if a listener is set; the header text above is updated either
      // way.
      pageListener.openEntry(this, entry);
      adapter.notifyDataSetChanged();
    }
  }


}
