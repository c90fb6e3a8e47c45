/*
 * Builds the trading tab bar from a string-array of titles and creates one inner page per tab
 * lazily, cached by title. Events from the activity enter through onEvent: a few codes are acted
 * on here, then codes 6501, 6503 and 6506 are consumed as common dialogs, and every other code
 * goes to the page of the current tab. Tab switches, becoming visible and several login events
 * call schedulePageLoad, which posts one delayed RefreshPageTask for the current page and replaces
 * any pending one. Visibility changes and page creation also set the shared TradeSettings
 * subscription flags.
 */
package com.lorsaren.trade;

import android.app.Activity;
import android.view.View;

import app.log.AppLog;
import com.brilaria.session.TradeManager;
import com.trading.DialogHelper;
import com.trading.TradeSettings;
import com.lorsaren.AbstractActivity;
import com.lorsaren.fragment.AbstractInnerPage;
import com.lorsaren.fragment.ViewPagerBarFragment;
import com.lorsaren.support.state.ActivityState;
import com.lorsaren.yonganqihuo.R;

import java.util.HashMap;
import java.util.Map;

/********************************************************************
 * 客户交易主界面。
 */
public class TradeFragment extends ViewPagerBarFragment implements com.lorsaren.taxis.FlowData, OnResultListener {
    /*******************************************************************
     * 要显示的标题栏名称。
     */
    private String[] titles = null;

    public TradeFragment() {
    }

    @Override
    /*
    * 读取标题栏名称
    * */
    public void onAttach(Activity activity) {
        AppLog.debug("TradeFragment", "onAttach()");
        super.onAttach(activity);
        // The titles are read here and later serve both as tab labels and as keys of the page
        // cache, so they must be loaded before any page is created or looked up.
        titles = activity.getResources().getStringArray(R.array.trade_title_names);
    }

    /* 根据显示状态刷新交易界面 */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppLog.debug("TradeFragment", "onHiddenChanged(" + hidden + ")");
        // Becoming visible enables offlineMode and upgradeNeeded and reloads the current page;
        // becoming hidden only clears offlineMode.
        if (!hidden) {
            //交易界面显示，则设置可订阅数据
            TradeSettings.offlineMode = true;
            TradeSettings.upgradeNeeded = true;
            //延时刷新当前子界面
            schedulePageLoad();
        }else{
            //交易界面隐藏，则取消可订阅状态
            TradeSettings.offlineMode = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.debug("TradeFragment", "onResume()");
        // Resume and stop are sent as events 6508 and 6507; no case below handles them, so they
        // reach the current page.
        onEvent(6508, null);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        AppLog.debug("TradeFragment", "onStop()");
        onEvent(6507, null);
    }

    /**
     * 刷新当前子界面。
     */
    @Override
    public final boolean refresh()
    {
        // Returns whether the current tab's page reports it is ready; this throws if that page has
        // not been created yet.
        return ((AbstractInnerPage) pages.get(titles[getCurrentCategory()])).isReady();
    }

    @Override
    public final int getCategoryId()
    {
        return 28930;
    }

    /**
     * 此题标栏不需要右指示图标。
     */
    @Override
    public final int getDefaultCategory(String[] titles)
    {
        this.hideArrow();
        // Opens the tab whose title matches the one set through setTitleName; a missing or unknown
        // title returns -1.
        return this.indexOfTitle(titleToSelect);  //获取需要选中的界面
    }

    /*
     * (非 Javadoc)
     * 创建标题对应的子界面
     */
    @Override
    public final View createCategoryView(String title, int category)
    {
        //设置可订阅数据
        TradeSettings.offlineMode = true;
        TradeSettings.upgradeNeeded = true;
        //获取对应的子界面
        AbstractInnerPage page = (AbstractInnerPage) pages.get(title);
        // Pages are created once per title and reused. Categories 0 to 5 map to the order,
        // cancelable-order, holdings, query, condition-order and transfer pages, and most of them
        // get this fragment as filter or flow-data source.
        if (page == null)
        {
            switch (category)
            {
                case 0:
                    page = new TradeOrderPage(this.getActivity());
                    ((TradeOrderPage) page).setPageType(orderType);
                    break;
                case 1:
                    page = new CancelableOrderPage(this.getActivity());
                    ((CancelableOrderPage) page).setFilter(this);
                    break;
                case 2:
                    page = new OrderHolderPage(this.getActivity());
                    ((OrderHolderPage) page).setFilter(this);
                    ((OrderHolderPage) page).setListener(this);
                    break;
                case 3:
                    page = new QueryPage(this.getActivity());
                    ((QueryPage) page).setFilter(this);
                    break;
                case 4:
                    page = new ConditionDealPage(this.getActivity());
                    ((ConditionDealPage) page).setFilter(this);
                    ((ConditionDealPage) page).setOnClickListener(new TradeHelpClickListener(this));
                    break;
                case 5:
                    page = new TradeTransferPage(this.getActivity());
                    ((TradeTransferPage) page).setFlowData(this);
                    ((TradeTransferPage) page).setOnClickListener(new TradeFragmentHelpListener(this));
                    break;
                default:
                    break;
            }
            // For an unmapped category a null page is stored, so the next lookup for that title
            // finds null and tries again.
            pages.put(title, page);
        }
        return page;
    }

    /**
     * 切换刷新页面
     */
    @Override
    public final void onCategorySelected(int index)
    {
        // 刷新页面
        schedulePageLoad();
    }

    /*******************************************************************
     * 处理事件，未被公共处理的事件交给当前子界面。
     */
    @Override
    public final void onEvent(int what, Object arg)
    {
        AbstractInnerPage page = null;
        AbstractActivity activity = (AbstractActivity) this.getActivity();
        switch (what) {
            case 34304:
                // The reconnecting popup is created once, anchored on the page of the tab current
                // at that moment, and reused afterwards.
                if (loadingPopup == null) {
                    loadingPopup = new ReconnectingPopup(this.getActivity(), (View) pages.get(titles[this.getCurrentCategory()]));
                }
                loadingPopup.show();
                break;
            case 34848:
                // The do-while(false) only lets the inner break skip out; the disconnect dialog
                // appears when the activity state is inactive and the network check fails, and it
                // marks a login as pending.
                do {
                    if (!ActivityState.active && !activity.checkNetworkAvailable(what)) {
                        dismissLoading();
                        TradeManager.getInstance().loginPending = true;
                        DialogHelper.showDisconnectDialog(this.getActivity());
                        break;
                    }
                }
                while (false);
                break;
            case 34823:
            case 34854:
                dismissLoading();
                schedulePageLoad();
                break;
            case 34866:
                dismissLoading();
                DialogHelper.showLoginError((String) arg, this.getActivity());
                break;
            case 34867:
                TradeManager.getInstance().reconnect();
                break;
            case 34825:
                DialogHelper.showConfirmDialog(this.getActivity(),
                        this.getResources().getText(R.string.hint_trade_login_expired).toString(), new TradeFragmentNoticeListener(this));
                break;
            case 1505:
                schedulePageLoad();
                break;
        }

        // Runs for every code, including those handled above, so the current page also receives
        // them unless handleCommonEvent consumes the code.
        if (!handleCommonEvent(activity, what, arg)) {
            try {
                page = (AbstractInnerPage) pages.get(titles[this.getCurrentCategory()]);
                if (page != null) {
                    page.onEvent(what, arg);
                }
            }
            catch (Exception ex) {
                AppLog.error("TradeFragment", "数据传递异常。", ex);
            }
        }

    }

    /**
     * 切换到委托页并转发请求
     */
    @Override
    public final void onResult(OrderRequest request)
    {
        // Switches to the tab titled as the order page, falling back to tab 0 if none matches,
        // then hands the request to that page as event 6500.
        int index = indexOfTitle("委托");
        viewPagerBar.getViewPager().setCurrentItem((index == -1) ? 0 : index, true);
        onEvent(6500, request);
    }

    /**
     * 设定交易界面标题
     */
    public final void setTitleName(String title)
    {
        this.titleToSelect = title;
    }

    /*
     * (非 Javadoc)
     * 设置是否隐藏标题栏
     */
    @Override
    public final void setLongPressed(boolean visible)
    {
        // Swiping between tabs is turned off while visible is true and turned back on when it is
        // false.
        this.setSwipeEnabled(!visible);
    }

    @Override
    public final String getTitle()
    {
        return this.getResources().getText(R.string.trade).toString();
    }

    @Override
    protected final String[] getCategories()
    {
        return this.titles;
    }

    private boolean handleCommonEvent(AbstractActivity activity, int what, Object arg)
    {
        // Returns true only after one of the three dialogs is shown; an exception before that
        // leaves false, and the event then goes to the current page.
        boolean result = false;
        try
        {
            if (what == 6501)
            {
                activity.showNetworkErrorDialog(what, "" + arg, new TradeFragmentNoticeCancelListener(this));
                result = true;
            }
            else if (what == 6503)
            {
                activity.showNetworkErrorDialog(what, "" + arg, null);
                result = true;
            }
            else if (what == 6506)
            {
                DialogHelper.showTip(activity, "" + arg);
                result = true;
            }
        }
        catch (Exception ex)
        {
        }
        return result;
    }

    /**
     * 定位到标题的索引位置。
     * 如果没有找到相应的页，将返回-1。
     *
     * @param title 标题
     * @return 索引位置
     */
    private int indexOfTitle(String title)
    {
        try
        {
            // A null titles array throws here and is caught, so lookups before onAttach return -1;
            // a null title never matches and also returns -1.
            int count = titles.length;
            for (int i = 0; i < count; i++)
            {
                if (titles[i].equals(title))
                {
                    return i;
                }
            }
        }
        catch (Exception ex)
        {
        }
        return -1;
    }

    private void dismissLoading()
    {
        if (loadingPopup != null)
        {
            loadingPopup.dismiss();
        }
    }

    private void schedulePageLoad()
    {
        try
        {
            //如果消息队列中已有此任务，则先将其移除
            getHandler().removeCallbacks(pageSwitchTask);
            //设置子界面
            pageSwitchTask.setPage((AbstractInnerPage) pages.get(titles[getCurrentCategory()]));
            getHandler().postDelayed(pageSwitchTask, 100);
        }
        catch (Exception ex)
        {
        }
    }

    /*******************************************************************
     * 按标题缓存的子界面。
     */
    private Map pages = new HashMap();

    /*******************************************************************
     * 延时处理当前子界面的任务。
     */
    private final RefreshPageTask pageSwitchTask = new RefreshPageTask();

    private ReconnectingPopup loadingPopup;

    private String titleToSelect = null;

    private int orderType = 0;

    /**
     * 设置委托子界面的类型
     *
     * @param orderType 委托子界面的类型
     */
    public final void setOrderType(int orderType)
    {
        this.orderType = orderType;
    }
}
