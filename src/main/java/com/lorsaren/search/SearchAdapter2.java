/*
 * An Android list adapter for instrument search. It shows ServerInfoBase rows and highlights the
 * typed keyword in each name. The constructor keeps the full list in allItems and starts a
 * SearchLoadTask, which fills the index lists off the UI thread. getFilter hands out a
 * SearchFilter that replaces items and keyword. getView then colours the first match in three
 * tiers: a substring of the name, a match in the code at the same offset, or a pinyin-initials
 * match from the start.
 */
package com.lorsaren.search;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.trading.CodeUtils;
import com.trading.ServerInfoBase;
import com.lorsaren.yonganqihuo.R;
import app.crypto.ArrayUtil;

import java.util.List;

/**
 * 搜索列表Adapter
 * 
 * */

public final class SearchAdapter2 extends BaseAdapter implements Filterable {

    private LayoutInflater inflater;
    /**
     * items is the list currently shown and is replaced on each filter pass. allItems stays the
     * full list, and titles, initials and pinyinCodes are parallel to it by index; all three stay
     * null until the load task runs.
     */
    List items, titles, initials, allItems, pinyinCodes;
    String keyword;
    boolean loaded;
    /**
     * Selects how SearchLoadTask reads names: 0 reads them through Contact.getName, 1 reads
     * ServerInfoBase.name. The constructor sets 1.
     */
    int mode;

    @Override
    public final int getCount() {
        // Counts the filtered list, so an empty filter result gives an empty list view.
        return items.size();
    }

    @Override
    public final Filter getFilter() {
        return new SearchFilter(this);
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is the row position, so ids shift whenever a new filter result is published.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        // Reuses the recycled row and its cached ItemHolder, so the two findViewById lookups run
        // only once per row view.
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = inflater.inflate(R.layout.layout_search_list_item, null);
            holder.catalogText = (TextView) convertView.findViewById(R.id.tv_catalog);
            holder.nickText = (TextView) convertView.findViewById(R.id.tv_nick);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder)convertView.getTag();
        }
        ServerInfoBase item = (ServerInfoBase)items.get(position);
        String text = ArrayUtil.convert(item.name);
        holder.catalogText.setVisibility(View.GONE);
        // 处理选中字体颜色
        String temp = text.replace(this.keyword, "<font color='#ff8c00'>"+this.keyword+"</font>");
        // Sets HTML-coloured text first; any span branch below overwrites it. String.replace is
        // case-sensitive and the keyword is lowercase, so names with uppercase letters get no
        // colour here.
        holder.nickText.setText(Html.fromHtml(temp));
        // 更新字体颜色
        if (! this.keyword.equals("")) {
            if (text.contains(this.keyword)) {
                int cursorPos = text.indexOf(this.keyword);
                if (cursorPos != -1) {
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    style.setSpan(new ForegroundColorSpan(0xffff8c00), cursorPos, cursorPos + this.keyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.nickText.setText(style);
                }
            } else {
                if (item.code.toLowerCase().contains(this.keyword.toLowerCase())) {
                    int cursorPos = item.code.toLowerCase().indexOf(this.keyword);
                    if (cursorPos != -1 && cursorPos + this.keyword.length() <= text.length()) {
                        SpannableStringBuilder style = new SpannableStringBuilder(text);
                        style.setSpan(new ForegroundColorSpan(0xffff8c00), cursorPos, cursorPos + this.keyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        holder.nickText.setText(style);
                    }
                } else {
                    String s = CodeUtils.toPinyinKey(this.keyword);
                    // Locks on CodeUtils.class, which SearchFilter also uses, because the result
                    // position is read from the static CodeUtils.matchIndex after matchInitials.
                    synchronized (CodeUtils.class) {
                        if (CodeUtils.matchInitials(s.toCharArray(), 0, 0, CodeUtils.getPinyin(text))) {
                            SpannableStringBuilder style = new SpannableStringBuilder(text);
                            // Colours from the first character through CodeUtils.matchIndex
                            // inclusive, then resets that shared field to -1.
                            style.setSpan(new ForegroundColorSpan(0xffff8c00), 0, CodeUtils.matchIndex + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            holder.nickText.setText(style);
                            CodeUtils.matchIndex = -1;
                        }
                    }
                }
            }
        }
        
        return convertView;
    }

    public final boolean isLoaded() {
        return this.loaded;
    }
    
    /**
     * Adapter construction requires a Context for the inflater and the source list. The load task
     * must finish before filtering, since SearchFilter reads titles and initials.
     */
    public SearchAdapter2(Context context, List list) {
    	this.keyword = "";
        this.loaded = false;
        this.mode = 1;
        this.inflater = LayoutInflater.from(context);
        this.items = list;
        this.allItems = this.items;
        new SearchLoadTask(this, (byte)0).execute(new Void[0]);
    }
}
