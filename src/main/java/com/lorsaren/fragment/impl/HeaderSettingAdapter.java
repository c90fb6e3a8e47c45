/*
 * Backs a checkbox list of header options. Each row is one id from owner.enabledItems, and its box
 * is checked when the same id is also in owner.allItems. onItemClicked adds an id to allItems or
 * removes it, but refuses item 0, the first checked id, id 33 when type is 2, and any uncheck that
 * would leave fewer than 4 checked ids. a(from, to) reorders enabledItems. Both methods replace
 * the owner's arrays with new ones and save them through HeaderSettingView.saveSettings with the
 * owner's type.
 */
package com.lorsaren.fragment.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.trading.DialogHelper;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.yonganqihuo.R;

import java.util.ArrayList;
import java.util.List;

final class HeaderSettingAdapter extends BaseAdapter
  implements com.mobeta.android.dslv.m
{
  /**
   * Holds the shared state: enabledItems (rows in display order), allItems (checked ids), names
   * (labels indexed by id), type and context.
   */
  final HeaderSettingView owner;
  private LayoutInflater inflater;

  public HeaderSettingAdapter(HeaderSettingView owner, Context context)
  {
    this.owner = owner;
    this.inflater = LayoutInflater.from(context);
  }

  /**
   * Boxes enabledItems into a list so that a(from, to) can remove and insert by index.
   */
  private List getEnabledList()
  {
    ArrayList list = new ArrayList();
    int length = this.owner.enabledItems.length;
    for (int i = 0; i < length; i++)
      list.add(Integer.valueOf(this.owner.enabledItems[i]));
    return list;
  }

  /**
   * Builds a new allItems that is one longer or one shorter. Adding appends the id, so {0,5,7}
   * plus 9 gives {0,5,7,9}. Removing copies every other id, so {0,5,7} minus 5 gives {0,7};
   * because the new array is exactly one shorter, the id is expected to appear once.
   */
  private void toggleItem(int item, boolean add)
  {
    int length = this.owner.allItems.length;
    int size;
    if (add)
      size = length + 1;
    else
      size = length - 1;
    byte[] items = new byte[size];
    if (add)
    {
      for (int i = 0; i < length; i++)
        items[i] = this.owner.allItems[i];
      size--;
      items[size] = (byte)item;
    }
    else
    {
      int count = 0;
      for (int i = 0; i < length; i++)
      {
        if (this.owner.allItems[i] != item)
        {
          items[count] = this.owner.allItems[i];
          count++;
        }
      }
    }
    this.owner.allItems = items;
    HeaderSettingView.saveSettings(this.owner, this.owner.type);
  }

  /**
   * Reads box.isChecked() as the new state. A refused change sets the box back to checked and
   * shows a toast; an accepted one adds the id when checked and removes it when unchecked. Any
   * exception is printed and leaves the box as it was set.
   */
  static void onItemClicked(HeaderSettingAdapter adapter, int item, CheckBox box)
  {
    try
    {
      boolean blocked = true;
      // item 0 and the first checked item cannot be changed
      if ((item != 0) && (item != adapter.owner.allItems[0]))
      {
        if ((adapter.owner.type == 2) && (item == 33))
        {
          box.setChecked(true);
          String name = adapter.owner.names[item];
          ActivityProxy.showToast(new StringBuilder(String.valueOf(name)).append("不提供设置！").toString());
        }
        else if ((!box.isChecked()) && (adapter.owner.allItems.length <= 4))
        {
          box.setChecked(true);
          ActivityProxy.showToast("选项不能少于4个！");
        }
        else
          blocked = false;
      }
      else
      {
        box.setChecked(true);
        // For item 0 the toast names enabledItems[0]; for the first checked id it names
        // allItems[0].
        String name = adapter.owner.names[item == 0 ? adapter.owner.enabledItems[item] : adapter.owner.allItems[0]];
        ActivityProxy.showToast(new StringBuilder(String.valueOf(name)).append("不提供设置！").toString());
      }
      if (!blocked)
        adapter.toggleItem(item, box.isChecked());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Narrows each Integer back to a byte; every value started as a byte, so it comes back
   * unchanged.
   */
  private static byte[] toByteArray(List list)
  {
    int size = list.size();
    byte[] items = new byte[size];
    for (int i = 0; i < size; i++)
      items[i] = ((Integer)list.get(i)).byteValue();
    return items;
  }

  /**
   * Moves the row at index from to index to, so {1,2,3,4} with a(1,3) becomes {1,3,4,2}. Position
   * 0 and any row holding id 33 stay where they are, and a toast is shown instead.
   */
  @Override
  public final void a(int from, int to)
  {
    if ((from != 0) && (to != 0))
    {
      if ((this.owner.enabledItems[from] != 33) && (this.owner.enabledItems[to] != 33))
      {
        List list = getEnabledList();
        Integer moved = (Integer)list.get(from);
        // Because from is an int, remove deletes by index, not by value.
        list.remove(from);
        list.add(to, moved);
        this.owner.enabledItems = toByteArray(list);
        notifyDataSetChanged();
        HeaderSettingView.saveSettings(this.owner, this.owner.type);
      }
      else
        DialogHelper.showToast(this.owner.context, new StringBuilder(String.valueOf(this.owner.names[33])).append("不提供设置！").toString());
    }
    else
      DialogHelper.showToast(this.owner.context, new StringBuilder(String.valueOf(this.owner.names[this.owner.enabledItems[0]])).append("不提供设置！").toString());
  }

  @Override
  public final int getCount()
  {
    return this.owner.enabledItems.length;
  }

  @Override
  public final Object getItem(int position)
  {
    return this.owner.enabledItems[position];
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    HeaderSettingHolder holder;
    // Rows are recycled; the holder stored as the tag keeps the checkbox, so findViewById runs
    // only when a row is inflated.
    if (convertView == null)
    {
      convertView = this.inflater.inflate(R.layout.activity_header_setting_main_item, null);
      holder = new HeaderSettingHolder();
      holder.checkBox = ((CheckBox)convertView.findViewById(R.id.checkbox_id));
      convertView.setTag(holder);
    }
    else
      holder = (HeaderSettingHolder)convertView.getTag();
    byte item = this.owner.enabledItems[position];
    holder.checkBox.setId(item);
    // Reset before the search below, because a recycled checkbox keeps its earlier checked state.
    // It ends checked only when the id is found in allItems.
    holder.checkBox.setChecked(false);
    holder.checkBox.setText(this.owner.names[item]);
    int length = this.owner.allItems.length;
    for (int i = 0; i < length; i++)
    {
      if (item == this.owner.allItems[i])
      {
        holder.checkBox.setChecked(true);
        holder.checkBox.setEnabled(true);
        break;
      }
    }
    CheckBox checkBox = holder.checkBox;
    holder.checkBox.setFocusable(false);
    // Each bind creates a new listener that carries this row's id and checkbox.
    holder.checkBox.setOnClickListener(new HeaderItemClickListener(this, item, checkBox));
    return convertView;
  }
}
