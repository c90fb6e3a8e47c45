/*
 * Backs a list of news rows with a List of InfoEntry. getView fills a new or reused row with the
 * entry's title, media and update time, then colours the title by whether NewsDatabase finds the
 * entry's infoIndex. setItems swaps the list and notifies observers so that the list redraws.
 */
package com.lorsaren.fragment.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.data.news.InfoEntry;
import app.data.news.NewsDatabase;
import com.lorsaren.yonganqihuo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of an InfoPagerView: each entry's title, source and time; titles already read (kept in
 * NewsDatabase) are dimmed.
 */
final class NewsAdapter extends BaseAdapter
{
  private final Context context;
  private final LayoutInflater inflater;
  private List items;

  NewsAdapter(Context context, List items)
  {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    // A null list becomes an empty one, so getCount returns 0 instead of failing; setItems does
    // the same.
    this.items = items == null ? new ArrayList() : items;
  }

  final void setItems(List items)
  {
    this.items = items == null ? new ArrayList() : items;
    notifyDataSetChanged();
  }

  final InfoEntry getEntry(int position)
  {
    // Elements are cast to InfoEntry, so the list must hold only InfoEntry objects.
    return (InfoEntry)this.items.get(position);
  }

  @Override
  public final int getCount()
  {
    return this.items.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return this.items.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    // The position is the id, so ids shift whenever the list changes.
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    if (convertView == null)
      convertView = this.inflater.inflate(R.layout.fragments_ui_news_item, null);
    InfoEntry entry = getEntry(position);
    TextView title = (TextView)convertView.findViewById(R.id.fragments_ui_news_title);
    title.setText(entry.title);
    ((TextView)convertView.findViewById(R.id.fragments_ui_news_media)).setText(entry.media);
    ((TextView)convertView.findViewById(R.id.fragments_ui_news_time)).setText(entry.updateTime);
    // A database is opened for every row that is bound and closed in finally, even when find
    // throws.
    NewsDatabase database = new NewsDatabase(this.context);
    try
    {
      boolean read = database.find(entry.infoIndex) != null;
      title.setTextColor(this.context.getResources().getColor(read ? R.color.fragments_ui_news_read : R.color.fragments_ui_news_unread));
    }
    finally
    {
      database.close();
    }
    return convertView;
  }
}
