/*
 * Edits one group of column settings in a drag-sort list. setSettingType maps types 0 to 5 onto
 * SettingType QUOTE, QUOTE_TABLE, MINI_QUOTE, FIVE_FILE, HOLD_ORDER and ACCOUNT. It loads the
 * enabled and all index arrays from the store, or from FieldTables defaults when nothing is
 * stored, then attaches a HeaderSettingAdapter built over this view. saveSettings writes the
 * arrays back to the store for the same type. setSettingType must run first, because both arrays
 * start out null.
 */
package com.lorsaren.fragment.impl;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.prefs.SettingStore;
import app.prefs.SettingType;
import com.brivelio.render.AppSession;
import com.brivelio.render.FieldTables;
import com.mobeta.android.dslv.DragSortListView;
import com.lorsaren.yonganqihuo.R;

public class HeaderSettingView extends FrameLayout
{

  private DragSortListView listview;

  /**
   * The context given at construction; both setSettingType and saveSettings use it to open a
   * SettingStore.
   */
  Context context;

  public HeaderSettingView(Context pContext)
  {
    super(pContext);
    context = pContext;

    // Inflated with this frame as the parent, so the list lives inside this view and is looked up
    // from it.
    View view = LayoutInflater.from(pContext).inflate(R.layout.item_drag_sort_listview, this);
    listview = (DragSortListView) view.findViewById(R.id.listview_id);

    // The padding is horizontal only, and rows are separated by a 1-pixel divider in the
    // more_divide color.
    int padding = (int) getResources().getDimension(R.dimen.margin_header_set_listview);
    listview.setPadding(padding, 0, padding, 0);
    listview.setDivider(new ColorDrawable(getResources().getColor(R.color.more_divide)));
    listview.setDividerHeight(1);

    names = FieldTables.columnNames;
  }

  String[] names = null;
  /**
   * Byte index lists shared with the adapter. They stay null until setSettingType runs, and
   * saveSettings dereferences both of them.
   */
  byte[] enabledItems = null;
  byte[] allItems = null;

  /**
   * Works on the view that is passed in. It first builds selected, then stores the arrays under
   * the SettingType chosen by type.
   */
  static void saveSettings(HeaderSettingView view, int type)
  {
    int length = view.allItems.length;
    int enabledLength = view.enabledItems.length;
    // Entries of allItems, taken in the order of enabledItems
    byte[] selected = new byte[length];
    int count = 0;
    // Keeps each enabled entry that also appears in allItems, in enabled order. For example,
    // enabledItems {3,1} and allItems {1,2,3} give selected {3,1,0} with count 2. Slots past count
    // stay zero and are saved along with the rest.
    for (int i = 0; i < enabledLength; i++)
    {
      for (int j = 0; j < length; j++)
      {
        if (view.enabledItems[i] == view.allItems[j])
        {
          selected[count] = view.enabledItems[i];
          count++;
        }
      }
    }

    // Every case stores enabledItems unchanged as the enabled list and selected as the all list. A
    // type outside 0 to 5 saves nothing.
    switch (type)
    {
    case 0:
      SettingStore localSettingStore0 = new SettingStore(view.context, SettingType.QUOTE);
      localSettingStore0.setEnabledItems(view.enabledItems);
      localSettingStore0.setAllItems(selected);
      localSettingStore0.save();
      break;
    case 1:
      SettingStore localSettingStore1 = new SettingStore(view.context, SettingType.QUOTE_TABLE);
      localSettingStore1.setEnabledItems(view.enabledItems);
      localSettingStore1.setAllItems(selected);
      localSettingStore1.save();
      break;
    case 2:
      SettingStore localSettingStore2 = new SettingStore(view.context, SettingType.MINI_QUOTE);
      localSettingStore2.setEnabledItems(view.enabledItems);
      localSettingStore2.setAllItems(selected);
      localSettingStore2.save();
      // Only the MINI_QUOTE case also rebuilds the session's quote list cache after saving.
      AppSession.getInstance().quoteList.initCache();
      break;
    case 3:
      SettingStore localSettingStore3 = new SettingStore(view.context, SettingType.FIVE_FILE);
      localSettingStore3.setEnabledItems(view.enabledItems);
      localSettingStore3.setAllItems(selected);
      localSettingStore3.save();
      break;
    case 4:
      SettingStore localSettingStore4 = new SettingStore(view.context, SettingType.HOLD_ORDER);
      localSettingStore4.setEnabledItems(view.enabledItems);
      localSettingStore4.setAllItems(selected);
      localSettingStore4.save();
      break;
    case 5:
      SettingStore localSettingStore5 = new SettingStore(view.context, SettingType.ACCOUNT);
      localSettingStore5.setEnabledItems(view.enabledItems);
      localSettingStore5.setAllItems(selected);
      localSettingStore5.save();
      break;
    default:
      break;
    }
  }

  public final void setSettingType(int type)
  {
    // The type is recorded even when it falls outside 0 to 5. In that case the arrays are left as
    // they were, and the adapter is still rebuilt.
    this.type = type;

    switch (type)
    {
    case 0:
      SettingStore localSettingStore0 = new SettingStore(context, SettingType.QUOTE);
      // The null check is made only on the enabled list. When it is present, the stored all list
      // is taken as is.
      if (localSettingStore0.getEnabledItems() == null)
      {
        enabledItems = FieldTables.getExtendedIndexes();
        allItems = FieldTables.getQuoteSimpleIndexes();
      }
      else
      {
        enabledItems = localSettingStore0.getEnabledItems();
        allItems = localSettingStore0.getAllItems();
      }
      break;
    case 1:
      SettingStore localSettingStore1 = new SettingStore(context, SettingType.QUOTE_TABLE);
      if (localSettingStore1.getEnabledItems() == null)
      {
        enabledItems = FieldTables.getFullQuoteIndexes();
        allItems = FieldTables.getBasicQuoteIndexes();
      }
      else
      {
        enabledItems = localSettingStore1.getEnabledItems();
        allItems = localSettingStore1.getAllItems();
      }
      break;
    case 2:
      SettingStore localSettingStore2 = new SettingStore(context, SettingType.MINI_QUOTE);
      if (localSettingStore2.getEnabledItems() == null)
      {
        enabledItems = FieldTables.getAllIndexes();
        allItems = FieldTables.getMinimalIndexes();
      }
      else
      {
        enabledItems = localSettingStore2.getEnabledItems();
        allItems = localSettingStore2.getAllItems();
      }
      break;
    case 3:
      SettingStore localSettingStore3 = new SettingStore(context, SettingType.FIVE_FILE);
      if (localSettingStore3.getEnabledItems() == null)
      {
        enabledItems = FieldTables.getDepthIndexes();
        allItems = FieldTables.getPriceIndexes();
      }
      else
      {
        enabledItems = localSettingStore3.getEnabledItems();
        allItems = localSettingStore3.getAllItems();
      }
      break;
    case 4:
      SettingStore localSettingStore4 = new SettingStore(context, SettingType.HOLD_ORDER);
      if (localSettingStore4.getEnabledItems() == null)
      {
        enabledItems = FieldTables.getOrderIndexes();
        allItems = FieldTables.getShortIndexes();
      }
      else
      {
        enabledItems = localSettingStore4.getEnabledItems();
        allItems = localSettingStore4.getAllItems();
      }
      break;
    case 5:
      SettingStore localSettingStore5 = new SettingStore(context, SettingType.ACCOUNT);
      if (localSettingStore5.getEnabledItems() == null)
      {
        enabledItems = FieldTables.getTradeIndexes();
        allItems = FieldTables.getAccountIndexes();
      }
      else
      {
        enabledItems = localSettingStore5.getEnabledItems();
        allItems = localSettingStore5.getAllItems();
      }
      break;
    }

    // A new adapter is made on each call so it reads the arrays just loaded; postInvalidate
    // requests a redraw.
    adapter = new HeaderSettingAdapter(this, context);
    listview.setAdapter(adapter);
    postInvalidate();
  }

  /**
   * The last type passed to setSettingType; it is 0 until that method runs.
   */
  int type;

  private HeaderSettingAdapter adapter;

}
