/*
 * Fragment showing the user's warnings as a sortable table. Session events copy unfired or history
 * rows into a WarningTableData, and refreshData then pushes the combined rows into the adapter on
 * the MarketListView. onCreateView builds the table model, header, row drawables and adapter.
 * Events that arrive before that leave the data unset and fall back to a delayed
 * WarningRefreshTask. Becoming visible again, or event code 5502, triggers a fresh pair of session
 * requests.
 */
package com.lorsaren.market.warning;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import app.log.AppLog;
import com.brivelio.render.AppSession;
import com.lorsaren.fragment.BaseFragment;
import com.lorsaren.taxis.HeaderDataListener;
import com.lorsaren.taxis.HeaderView;
import com.lorsaren.taxis.MarketListView;
import com.lorsaren.yonganqihuo.R;

public class MyWarningList extends BaseFragment implements HeaderDataListener {

    /**
     * Handler shared by the delayed refresh retries in refreshData and the session requests in
     * requestWarningData.
     */
    private final Handler handler3 = new Handler();
    private Drawable evenRowBackground = null;
    private Drawable oddRowBackground = null;
    private MarketListView listView = null;
    /**
     * Null until onCreateView runs; refreshData uses it to tell whether the view exists yet.
     */
    private WarningListAdapter adapter = null;
    /**
     * Table model created in onCreateView; every onEvent branch null-checks it because events may
     * arrive before the view is built.
     */
    private WarningTableData warningData;
    /**
     * Counts delayed retries in refreshData. It is only ever incremented, so at most two retries
     * happen over the fragment's lifetime.
     */
    private int retryCount = 0;

    @Override
    public final int getCategoryId() {
        return 481;
    }

    @Override
    public final void onEvent(int variousEventCode, Object message) {
        // Each branch copies the session's current arrays into the model and then redraws; code
        // 1152 clears both halves, so the table ends up empty.
        AppSession dataManager = AppSession.getInstance();
        switch (variousEventCode) {
            case 1:
                if (warningData != null) {
                    warningData.setUnfiredData(dataManager.unfiredWarnings);
                }
                refreshData(variousEventCode);
                AppLog.debug("MyWarningList", ".handleMessage() 未触发预警");
                break;

            case 16:
                if (warningData != null) {
                    warningData.setHistoryData(dataManager.historyWarnings);
                }
                refreshData(variousEventCode);
                AppLog.debug("MyWarningList", ".handleMessage() 历史预警");
                break;

            case 1152:
                if (warningData != null) {
                    warningData.setHistoryData(null);
                    warningData.setUnfiredData(null);
                }
                refreshData(variousEventCode);
                AppLog.debug("MyWarningList", ".handleMessage() 清空预警");
                break;

            // This branch only issues new requests and does not redraw the table.
            case 5502:
                requestWarningData();
                break;
        }
    }

    /**
     * With the view built, the sort index is cleared before the rows are swapped, so the list
     * shows the model order: unfired rows first, then history. Without an adapter, a
     * WarningRefreshTask carrying the same event code that triggered this refresh is posted 2000
     * ms later.
     */
    private void refreshData(int messageId) {
        if (this.adapter != null) {
            this.listView.clearSortIndex();
            this.adapter.update(this.warningData.getAllRows());
            this.adapter.notifyDataSetChanged();
        } else {
            // 适配器尚未创建时最多重试两次
            if (this.retryCount < 2) {
                this.handler3.postDelayed(new WarningRefreshTask(this, messageId), 2000);
                this.retryCount++;
            }
        }
    }

    /**
     * Chooses the drawable by row parity: row 0 gets evenRowBackground, row 3 gets
     * oddRowBackground.
     */
    final void setStripeBackground(View convertView, int i) {
        Drawable evenDrawable = this.evenRowBackground;
        if ((i % 2) != 0) {
            evenDrawable = this.oddRowBackground;
        }
        convertView.setBackgroundDrawable(evenDrawable);
    }

    /**
     * Issues the same two scheduleRequest calls as QuoteEarlyWarning.showMyWarningFragment, but on
     * this fragment's own handler.
     */
    private void requestWarningData() {
        AppSession dataManager = AppSession.getInstance();
        dataManager.scheduleRequest(this.handler3, 2, 10);
        dataManager.scheduleRequest(this.handler3, 1, 1000);
    }

    /**
     * Public entry point that only delegates to setStripeBackground.
     */
    public final void applyRowBackground(View convertView, int i) {
        setStripeBackground(convertView, i);
    }

    /**
     * The click callbacks only log the one-based position; no other action is taken.
     */
    @Override
    public final void onItemLongClick(AdapterView<?> adapter, View view, int position) {
        AppLog.debug("MyWarningList", "第二次点击了" + (position + 1) + "项");
    }

    @Override
    public final void onItemClick(AdapterView<?> adapter, View view, int position) {
        AppLog.debug("MyWarningList", "第一次点击了" + (position + 1) + "项");
    }

    @Override
    public final void onHeaderClick(View view, int column) {
        AppLog.debug("MyWarningList", "点击了表头第" + (column + 1) + "列");
    }

    /**
     * Header titles in display order; columnCount exposes their number, eight.
     */
    private static final String[] columnTitles = {
            "名称",
            "时间",
            "状态",
            "价格上限",
            "价格下限",
            "持仓上限",
            "成交量上限",
            "触发原因"
    };
    public static final int columnCount = columnTitles.length;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        AppLog.debug("MyWarningList", ".onAttach()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.debug("MyWarningList", ".onCreateView()");
        View rootView = inflater.inflate(R.layout.fragment_warning_list, null);
        int settingColor = getActivity().getResources().getColor(R.color.warning_setting_color);
        int historyColor = getActivity().getResources().getColor(R.color.warning_history_color);
        // The model is created before the adapter because the adapter's initial rows come from its
        // getAllRows, which is still empty at this point.
        this.warningData = new WarningTableData(settingColor, historyColor);
        this.listView = (MarketListView) rootView.findViewById(R.id.warning_listview_id);
        this.listView.setDivider(new ColorDrawable(getResources().getColor(R.color.lv_taxis_divider)));
        this.listView.setDividerHeight(1);
        int titleColor = getActivity().getResources().getColor(R.color.warning_title_color);
        HeaderView headerView = new HeaderView(getActivity(), columnTitles, titleColor, 16.5f);
        LinearLayout layout = headerView.getView();
        layout.setBackgroundColor(getResources().getColor(R.color.warning_info_area_background));
        // Keeps the layout's own left and right padding and sets top and bottom to 10 pixels.
        layout.setPadding(layout.getPaddingLeft(), 10, layout.getPaddingRight(), 10);
        this.listView.attachHeaderView(headerView);
        this.listView.resetHeader();
        int toucheBackground = getResources().getColor(R.color.warning_query_selected_background);
        this.listView.setHighlightDrawable(new ColorDrawable(toucheBackground));
        int background = getResources().getColor(R.color.warning_input_area_background);
        // Both stripe drawables come from the same color resource; oddRowBackground also serves as
        // the list's default background.
        this.evenRowBackground = new ColorDrawable(background);
        this.oddRowBackground = new ColorDrawable(background);
        this.listView.setDefaultBackground(this.oddRowBackground);
        this.adapter = new WarningListAdapter(this, getActivity(), this.listView, headerView, this.warningData.getAllRows());
        this.listView.setAdapter(this.adapter);
        // Registers this fragment as the list's HeaderDataListener, which routes header and item
        // clicks to the callbacks above.
        this.listView.setDataListener(this);
        this.listView.clearSortIndex();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.debug("MyWarningList", ".onDestroy()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLog.debug("MyWarningList", ".onDestroyView()");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        AppLog.debug("MyWarningList", ".onDetach()");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppLog.debug("MyWarningList", ".onHiddenChanged(" + hidden + ")");
        // Only a change to visible refetches; hiding does nothing beyond logging.
        if (hidden == false) {
            requestWarningData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLog.debug("MyWarningList", ".onPause()");
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.debug("MyWarningList", ".onResume()");
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.debug("MyWarningList", ".onStart()");
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLog.debug("MyWarningList", ".onStop()");
    }

}
