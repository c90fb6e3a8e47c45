package com.lorsaren.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.trading.Contact;
import com.trading.ServerInfoBase;
import com.lorsaren.yonganqihuo.R;

import java.util.List;

/**
 * The A-Z list beside the letter bar: each row shows its name, and the first row of each letter
 * shows the letter above it. Mode 0 lists futures companies (Contact, by sortKey), mode 1 trade
 * servers (by the first letter of their pinyin initials).
 */
public final class ContactAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List items;
    private final int mode;

    public ContactAdapter(Context context, List items, int mode) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.mode = mode;
    }

    @Override
    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /** The letter a row is grouped under, "#" when it has none. */
    final String getLetter(int position) {
        ServerInfoBase item = (ServerInfoBase) this.items.get(position);
        String key = this.mode == 0 ? ((Contact) item).sortKey : item.initials;
        if (key == null || key.length() == 0 || !Character.isLetter(key.charAt(0))) {
            return "#";
        }
        return key.substring(0, 1).toUpperCase();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = this.inflater.inflate(R.layout.layout_search_list_item, null);
            holder.catalogText = (TextView) convertView.findViewById(R.id.tv_catalog);
            holder.nickText = (TextView) convertView.findViewById(R.id.tv_nick);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        String letter = getLetter(position);
        if (position == 0 || !letter.equals(getLetter(position - 1))) {
            holder.catalogText.setVisibility(View.VISIBLE);
            holder.catalogText.setText(letter);
        } else {
            holder.catalogText.setVisibility(View.GONE);
        }
        holder.nickText.setText(((ServerInfoBase) this.items.get(position)).name);
        return convertView;
    }
}
