/*
 * Drives the popup that switches the main chart index and, in edit mode, reorders the indexes and
 * sets which ones are checked. The constructor loads the saved order and checked ids from
 * IndexConfig into selectedList and selectedSet, which both adapters and the listeners read and
 * change. show() must run before the static helpers that touch views, because indexList, sortList,
 * titleView and settingButton are only assigned there. Edit-mode changes go through saveIndexes,
 * which writes both the order and the checked ids back.
 */
package com.lorsaren.fragment.impl;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarinex.data.QuoteSettings;
import com.mobeta.android.dslv.DragSortListView;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.view.KlineView;
import com.lorsaren.yonganqihuo.R;

import app.prefs.IndexConfig;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 指标切换与排序弹出框
 */
public final class IndexPopup {

    private IndexDragAdapter indexAdapter;

    private PopupWindow popupWindow;
    SparseArray indexNames;
    /**
     * Ordered Integer ids of all indexes; it gives the row order of both lists.
     */
    ArrayList selectedList;
    /**
     * Ids whose boxes are checked; saveIndexes keeps only those also present in selectedList.
     */
    HashSet selectedSet;
    View.OnClickListener clickListener;
    CompoundButton.OnCheckedChangeListener checkListener;
    Context context;
    CycleAdapter cycleAdapter;
    ListView indexList;
    int itemHeight;
    View anchorView;
    Button settingButton;
    TextView titleView;
    DragSortListView sortList;

    public IndexPopup(final Context con, final View anchor) {
        super();
        this.clickListener = new IndexPopupClickListener(this);
        this.checkListener = new IndexCheckListener(this);
        this.context = con;
        this.anchorView = anchor;

        IndexConfig config = new IndexConfig(context);
        int[] order = config.loadOrder();
        selectedList = new ArrayList();
        for (int id : order) {
            selectedList.add(Integer.valueOf(id));
        }
        int[] selected = config.loadSelected();
        selectedSet = new HashSet();
        for (int id : selected) {
            selectedSet.add(Integer.valueOf(id));
        }

        itemHeight = (int) context.getResources().getDimension(R.dimen.kline_popup_item_height);

        // Names are paired with KlineView.indexIds by position, so the Norm array needs at least
        // as many entries as indexIds.
        String[] names = context.getResources().getStringArray(R.array.Norm);
        indexNames = new SparseArray();
        for (int i = 0, n = KlineView.indexIds.length; i < n; ++i) {
            indexNames.put(KlineView.indexIds[i], names[i]);
        }
    }

    static String getIndexName(IndexPopup popup, int id) {
        // Returns null for an id with no entry in indexNames.
        return (String) popup.indexNames.get(id);
    }

    static void enterEditMode(IndexPopup popup) {
        popup.titleView.setText(R.string.editIndex);
        popup.settingButton.setVisibility(View.GONE);
        popup.indexList.setVisibility(View.GONE);
        popup.sortList.setVisibility(View.VISIBLE);
    }

    static void selectIndex(IndexPopup popup, int id) {
        IndexCycleController controller = new IndexCycleController(
                popup.context);
        controller.select(id);

        ActivityProxy.showMessageId(6);
    }

    static boolean isEditing(IndexPopup popup) {
        // Edit mode is recognised only by the sort list being visible; before show() sortList is
        // null and this call throws.
        return popup.sortList.getVisibility() == View.VISIBLE;
    }

    /**
     * A linear search for the id equal to QuoteSettings.size. It returns 0 both when that id is
     * first and when it is absent or the list is empty, so the list then opens at the top.
     */
    final int indexOfCurrentCycle() {
        int i = 0;
        int j = selectedList.size();
        while (i < j) {
            if (((Integer) selectedList.get(i)).intValue() == QuoteSettings.size) {
                return i;
            }
            ++i;
        }
        return 0;
    }

    static void saveIndexes(IndexPopup popup) {
        ArrayList selected = new ArrayList();
        int[] order = new int[popup.selectedList.size()];
        // Example: selectedList [3, 1, 2] with selectedSet {2, 3} gives order [3, 1, 2] and
        // selectedIds [3, 2]. Checked ids keep the list's order, and ids that are in the set but
        // not in the list are dropped.
        for (int i = 0, n = order.length; i < n; ++i) {
            // Build order value
            order[i] = ((Integer) popup.selectedList.get(i)).intValue();
            // Build selected array from order
            if (popup.selectedSet.contains(Integer.valueOf(order[i]))) {
                selected.add(Integer.valueOf(order[i]));
            }
        }

        int[] selectedIds = new int[selected.size()];
        for (int i = 0, n = selectedIds.length; i < n; ++i) {
            selectedIds[i] = ((Integer) selected.get(i)).intValue();
        }
        // The chart's main indicator ids are replaced at once with the checked ids in list order.
        KlineView.mainIndicatorIds = selectedIds;

        // Persist to disk.
        IndexConfig config = new IndexConfig(popup.context);
        config.saveOrder(order);
        config.saveSelected(selectedIds);
        config.apply();
    }

    static void exitEditMode(IndexPopup popup) {
        // The switch list is refreshed first because edit mode may have reordered selectedList.
        popup.cycleAdapter.notifyDataSetChanged();
        popup.titleView.setText(R.string.switchIndex);
        popup.settingButton.setVisibility(View.VISIBLE);
        popup.indexList.setVisibility(View.VISIBLE);
        popup.sortList.setVisibility(View.GONE);
        // The scroll back to the current index runs through IndexScrollTask 200 ms after the list
        // becomes visible again.
        popup.indexList.postDelayed(new IndexScrollTask(popup), 200L);
    }

    public final void show() {
        View popup = LayoutInflater.from(context).inflate(
                R.layout.item_kline_pop_index, null);
        int width = (int) context.getResources().getDimension(
                R.dimen.kline_popup_width);
        int height = (int) context.getResources().getDimension(
                R.dimen.kline_popup_height);
        popupWindow = new PopupWindow(popup, width, height, true);
        popupWindow.setContentView(popup);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

        indexList = (ListView) popup.findViewById(R.id.expandList);
        sortList = (DragSortListView) popup.findViewById(R.id.dragSortList);
        // The popup always opens in switch mode, with the sort list hidden.
        sortList.setVisibility(View.GONE);
        settingButton = (Button) popup.findViewById(R.id.indexSetting);
        titleView = (TextView) popup.findViewById(R.id.popupTitle);

        cycleAdapter = new CycleAdapter(this);
        indexList.setAdapter(cycleAdapter);
        indexList.setCacheColorHint(0);

        indexAdapter = new IndexDragAdapter(this);
        sortList.setAdapter(indexAdapter);

        settingButton.setOnClickListener(clickListener);
        // Opens the switch list at the current index's row.
        indexList.setSelection(indexOfCurrentCycle());
        indexList.setOnItemClickListener(new IndexItemClickListener(this));

        Button exit = (Button) popup.findViewById(R.id.popupExit);
        exit.setOnClickListener(clickListener);
    }

    public final void dismiss() {
        // Does nothing if show() has not been called yet.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
