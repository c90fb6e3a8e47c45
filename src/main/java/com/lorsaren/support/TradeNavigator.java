/*
 * Lazily created singleton that opens trading screens for the quote selected in AppSession.
 * navigateToTrade first adds the quote to TradeManager, then rejects a missing trade server or a
 * code under three characters. It next stores the code and default quantity and opens one of three
 * screens: risk tip, login or trade. handleMenuAction maps menu ids 400 and 481 to actions.
 * startActivity packs the page arguments into Intent extras.
 */
package com.lorsaren.support;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brivelio.render.AppSession;
import com.brilaria.session.TradeManager;
import com.brilaria.session.QuoteData;
import com.trading.TradeSettings;
import com.lorsaren.market.warning.QuoteEarlyWarning;
import com.lorsaren.trade.RiskTipActivity;
import com.lorsaren.trade.TradeActivity;
import com.lorsaren.trade.TradeConfig;
import com.lorsaren.trade.TradeLoginActivity;
import com.lorsaren.yonganqihuo.R;
import app.crypto.AndroidUtils;

/**
 * 快速交易
 * 
 * */

public final class TradeNavigator {
	
	public static TradeNavigator instance;
	private AppSession session;

	private TradeNavigator() {
		this.session = AppSession.getInstance();
	}

	/**
	 * 获取单例
	 * 
	 * @return 单例实例
	 * 
	 * */
    public static TradeNavigator getInstance() {
        // The instance is created on the first call and reused afterwards.
        if (instance == null) {
        	instance = new TradeNavigator();
        }
        return instance;
    }
	
	/**
	 * 启动交易界面
	 * 
	 * @param context		上下文
	 * @param flagType		交易分参
	 * 
	 * */
	public final void navigateToTrade(Context context, String flagType) {
		QuoteData quoteData = this.session.getSelectedQuote();
		if (quoteData != null) {
		    // 设置行情内容
			TradeManager.getInstance().addOrder(quoteData);
		    String code = quoteData.code;
			if (this.session.tradeServer == null) {
			    ActivityProxy.showToast("未配置交易服务器！");
				return;
			}
			if (code.length() < 3) {
			    ActivityProxy.showToast(new StringBuilder(String.valueOf(quoteData.name)).append("不能进行交易!").toString());
				return;
			}
			
			// Replaces tradeServerUrls with a one-element array holding the quote code. The
			// default quantity comes from TradeConfig.entrustNumber.
			this.session.tradeServerUrls = new String[] { code };
			TradeManager.getInstance().lastQuantity = 
					String.valueOf(TradeConfig.create(context).entrustNumber);

			// On the risk path the risk page opens with iType 200 and prepareTrade is not called;
			// prepareTrade runs only on the other path.
			if (needsRiskTip()) {
			    startActivity(context, RiskTipActivity.class, new StringBuilder().append(context.getText(R.string.riskHint)).toString(),
			          TradeSettings.getRiskText(), flagType, 200);
			} else {
			    this.session.prepareTrade();
				// With no upgrade needed the login page opens (iType 0); otherwise TradeActivity
				// opens (iType -1).
				if (!TradeSettings.upgradeNeeded) {
				    startActivity(context, TradeLoginActivity.class, "", "", flagType, 0);
				} else {
				    startActivity(context, TradeActivity.class, "", "", flagType, -1);
				}
			}
		}
	}

	/**
	 * 处理交易
	 * 
	 * @param context	上下文
	 * @param action	被点击对象 id
	 * 
	 * */
	public final boolean handleMenuAction(Context context, int action) {
		boolean handled = false;
		switch (action) {
		// Only ids 400 and 481 are handled. Any other id returns false so the caller can process
		// it. For 481, the warning page opens only when showBalanceWarning returns false.
		case 400:
		    // 快速交易
		    navigateToTrade(context, "");
	        handled = true;
			break;
		case 481:
		    // 预警记录
	        if (!AndroidUtils.showBalanceWarning(context)) {
	        	startActivity(context, QuoteEarlyWarning.class, "", "", "", 5500);
	        }
            handled = true;
            break;
		}
		return handled;
	}

    /**
     * 判断是否显示风险提示
     * 
     * @return 是/否
     * 
     * */
	public static boolean needsRiskTip() {
		boolean flag = false;
		// Returns true when retryCount is 0 and no upgrade is needed; otherwise returns true only
		// when statusCode is 0. For example, retryCount 2 with statusCode 1 gives false.
		if ((TradeSettings.retryCount != 0) || 
			TradeSettings.upgradeNeeded) {
			if (TradeSettings.statusCode == 0) {
			    flag = true;
			}
		} else {
		    flag = true;
		}
		return flag;
	}
		
	/**
	 * 启动页面
	 * 
	 * @param context		页面上下文
	 * @param act			要打开的页面
	 * @param title			页面标题
	 * @param elemContext	页面内容
	 * @param text			要传递的参数文本
	 * @param iType			页面类型
	 * 
	 * */
    private static void startActivity(Context context, Class act, String title, String elemContext, String text, int iType) {
    	// Posts stored message 87 before every page launch.
    	ActivityProxy.showMessageId(87);
    	Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("context", elemContext);
		bundle.putString("tag", text);
		bundle.putInt("iType", iType);
		intent.putExtras(bundle);
		intent.setClass(context, act);
		context.startActivity(intent);
	}
}
