/*
 * Shows a full-width popup of fast-trade buttons below an anchor view and turns each button press
 * into a numeric action for an OptionMenuCallback. show() builds a new PopupWindow every time,
 * enables the buttons from the login state and trade settings, labels the self-list button and
 * places the window. onClick reports the action, then dismisses the window and drops the
 * reference. The static openFastTrade picks which trade activity to start for an action string.
 * The context is cast to Activity in show and to AbstractActivity in openFastTrade, so it must be
 * such an activity.
 */
package com.lorsaren.fragment.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import app.crypto.AndroidUtils;
import com.brivelio.render.AppSession;
import com.brivelio.render.AppSettings;
import com.brilaria.session.TradeManager;
import com.trading.TradeSettings;
import com.lorsaren.AbstractActivity;
import com.lorsaren.fasttrade.FastTrade;
import com.lorsaren.market.MenuActionListener;
import com.lorsaren.support.TradeNavigator;
import com.lorsaren.trade.RiskTipActivity;
import com.lorsaren.trade.TradeLoginActivity;
import com.lorsaren.yonganqihuo.R;

/**
 * 快捷交易弹出菜单
 */
public final class FastTradeMenu implements View.OnClickListener {

    final Context context;

    /**
     * Created anew by each show() and set to null after a click closes it; a dismissal by touching
     * outside the window keeps the old reference.
     */
    private PopupWindow popupWindow;

    private MenuActionListener menuCallback;

    final int menuId;

    /**
     * Given to each window in show(); it stays null unless the listener constructor was used.
     */
    private PopupWindow.OnDismissListener dismissListener = null;

    private FastTradeMenu(Context context) {
        this.context = context;
        menuId = 34816;
        this.menuCallback = new OptionMenuCallback(this);
    }

    public FastTradeMenu(Context context, byte flag) {
        this(context);
    }

    public FastTradeMenu(Context context, PopupWindow.OnDismissListener listener) {
        this(context);
        this.dismissListener = listener;
    }

    /**
     * 打开快捷交易：需要风险提示时先显示风险提示，未登录交易时进入交易登录
     */
    static boolean openFastTrade(FastTradeMenu menu, String action) {
        // Returns true whenever the session can trade, and returns false without starting anything
        // otherwise. Without a risk tip, the action goes to TradeLoginActivity with request code
        // 121 when upgradeNeeded is false, and straight to FastTrade otherwise.
        boolean handled = false;
        if (AppSession.getInstance().canTrade(menu.context)) {
            if (TradeNavigator.needsRiskTip()) {
                int requestCode = 0;
                // Only this path reads the action, so it must be non-null here; any action other
                // than fastBuy or fastSell gets request code 0.
                if (action.equals("fastBuy")) {
                    requestCode = 100;
                } else if (action.equals("fastSell")) {
                    requestCode = 101;
                }
                ((AbstractActivity) menu.context).startActivityWithInfo(RiskTipActivity.class,
                        "" + menu.context.getResources().getText(R.string.riskHint),
                        TradeSettings.getRiskText(), requestCode);
            } else if (!TradeSettings.upgradeNeeded) {
                ((AbstractActivity) menu.context).startActivityWithInfo(TradeLoginActivity.class, action, "", 121);
            } else {
                ((AbstractActivity) menu.context).startActivityWithInfo(FastTrade.class, action, "", 0);
            }
            handled = true;
        }
        return handled;
    }

    /**
     * [菜单点击监听器]
     */
    @Override
    public final void onClick(View v) {
        // 响应事件
        if (menuCallback != null) {
            // Action codes are: add/remove self 1, quick sell 2, quick buy 3, warning 4, condition
            // order 5. Any other view id reports nothing but still closes the menu.
            switch (v.getId()) {
                case R.id.fBtnAddDelSel:
                    menuCallback.onMenuAction(1);
                    break;
                case R.id.fBtnQuickBuy:
                    menuCallback.onMenuAction(3);
                    break;
                case R.id.fBtnQuickSell:
                    menuCallback.onMenuAction(2);
                    break;
                case R.id.fBtnWarning:
                    menuCallback.onMenuAction(4);
                    break;
                case R.id.fBtnConditionOrder:
                    menuCallback.onMenuAction(5);
                    break;
            }

        }
        // 隐藏弹出框
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            // Clearing the field makes the next show() build a fresh window.
            popupWindow = null;
        }
    }

    /**
     * [展示菜单]
     *
     * @param parentView
     * @param anchorView
     */
    public final void show(View parentView, View anchorView) {
        // 加载弹出框布局
        final LayoutInflater flater = LayoutInflater.from(context);
        final View view = flater.inflate(R.layout.item_floating_fast_trade_menu, null);

        // 获取屏幕尺寸
        final DisplayMetrics dMetrics = context.getResources().getDisplayMetrics();
        // The window spans the full screen width, wraps its content height and is focusable.
        final int pop_width = dMetrics.widthPixels;

        // 设置popupwindow尺寸
        popupWindow = new PopupWindow(view, pop_width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 获取控件并设置监听器
        final Button fBtnBuy = (Button) view.findViewById(R.id.fBtnQuickBuy);
        final Button fBtnSell = (Button) view.findViewById(R.id.fBtnQuickSell);
        final Button fBtnWarning = (Button) view.findViewById(R.id.fBtnWarning);
        // 自选增删按钮
        final Button fBtnAddSelf = (Button) view.findViewById(R.id.fBtnAddDelSel);
        // 条件单按钮
        final Button fBtnConditionOrder = (Button) view.findViewById(R.id.fBtnConditionOrder);


        fBtnBuy.setOnClickListener(this);
        fBtnSell.setOnClickListener(this);
        fBtnWarning.setOnClickListener(this);
        fBtnAddSelf.setOnClickListener(this);
        fBtnConditionOrder.setOnClickListener(this);


        AppSession session = AppSession.getInstance();

        boolean isLogined = session.isLoggedIn();

        AppSettings settings = TradeSettings.getInstance().getSocketClient();

        fBtnBuy.setEnabled(isLogined);
        fBtnSell.setEnabled(isLogined);
        // This value is replaced by the upgradeNeeded branch below, which also requires
        // hasConditionFunc when an upgrade is flagged.
        fBtnConditionOrder.setEnabled(isLogined);
        // Warning is enabled only on an upgraded quote server (balanceStatus non-zero), whatever the
        // login state.
        fBtnWarning.setEnabled(settings.userInfo.balanceStatus != 0);

        if (TradeSettings.upgradeNeeded) {
            fBtnConditionOrder.setEnabled(isLogined
                    && TradeManager.getInstance().hasConditionFunc());
        } else {
            fBtnConditionOrder.setEnabled(isLogined);
        }

        // This default is always overwritten below: the delete label when the item is already in
        // the self list, the add label otherwise.
        String addSelfString = context.getResources().getString(
                R.string.self_deletion2);
        AppSession session2 = AppSession.getInstance();
        if (session2.isInSelfList()) {
            addSelfString = context.getResources().getString(
                    R.string.self_deletion2);
        } else {
            addSelfString = context.getResources().getString(
                    R.string.self_addition2);
        }
        fBtnAddSelf.setText(addSelfString);

        // 设置点击窗口外区域的动作
        popupWindow.setContentView(view);
        popupWindow.setOnDismissListener(dismissListener);
        // A non-null background lets touches outside the window close it on older platform
        // versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context
                .getResources()));
        // PopupWindow位置计算
        // 1.计算Y轴位置
        int title = (int) context.getResources().getDimension(
                R.dimen.customTitleHeight);
        int height = (int) context.getResources().getDimension(
                R.dimen.taxis_title_height);
        // The base offset is the status bar height plus the customTitleHeight and
        // taxis_title_height dimensions.
        int y = AndroidUtils.getStatusBarHeight((Activity) context) + title
                + height;
        // 2.加上锚点视图底部位置，下方空间不足时上移
        y += anchorView.getBottom();
        // The menu is lifted by twice the anchor height if it would reach the screen bottom.
        // Example: a 1920 screen, a base of 260 and an anchor with bottom 1600 and height 100 give
        // y = 1860; since 1960 ≥ 1920, y becomes 1660.
        if (y + anchorView.getHeight() >= dMetrics.heightPixels)
            y -= anchorView.getHeight() * 2;

        popupWindow
                .showAtLocation(parentView, Gravity.TOP, 0, y);
    }
}
