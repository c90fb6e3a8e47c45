/*
 * Shows a one-time full-screen guide popup over an anchor view. checkAndShowGuide reads the stored
 * flags and, while the flag for this manager's type is still 0, calls showGuide. showGuide picks
 * the image and shows a NewGuideTrendView in a focusable PopupWindow. The flag is only saved when
 * NewGuideClickListener handles a tap, which also dismisses the popup through the package-visible
 * popupWindow field.
 */
package com.lorsaren.market.guide;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.PopupWindow;

import app.log.Logger2;

import com.lorsaren.yonganqihuo.R;

/**
 * 新手引导界面管理类
 * 
 */
public final class NewGuideManager {
	/**
	 * 弹出窗口
	 */
	PopupWindow popupWindow;
	/**
	 * 引导图面
	 */
	private NewGuideView guideView = null;

	/**
	 * 上下文
	 */
	private final Context context;

	/**
	 * 主图面
	 */
	private final View anchorView;
	/**
	 * 引导类型
	 */
	private final int guideType;

	public NewGuideManager(Context context, View anchorView, int guideType) {

		this.context = context;
		this.anchorView = anchorView;
		this.guideType = guideType;
	}

	private void showGuide(int type) {
		// Skips when this manager's popup is still on screen, so repeated checks do not stack
		// popups.
		if (popupWindow == null || !this.popupWindow.isShowing()) {
			Configuration localConfiguration = context.getResources()
					.getConfiguration();
			// 2 is Configuration.ORIENTATION_LANDSCAPE, so guides appear only when the device is
			// not in landscape.
			if (localConfiguration.orientation != 2) {
				NewGuideSettings settings = new NewGuideSettings(
						this.context);
				switch (type) {
				case 2:
					// Flags set here are not saved directly; the same settings object goes to the
					// click listener, which saves on tap.
					settings.trendGuideShown = 1;
					guideView = new NewGuideTrendView(
							this.context,
							R.drawable.trendhelp);
					break;
				case 3:
					settings.klineGuideShown = 1;
					guideView = new NewGuideTrendView(
							this.context, R.drawable.klinehelp);

					break;
				// Type 5 shows the same klinehelp image as type 3.
				case 5:
					settings.optionGuideShown = 1;
					guideView = new NewGuideTrendView(
							this.context, R.drawable.klinehelp);
					break;
				case 6:
					settings.selfGuideShown = 1;
					guideView = new NewGuideTrendView(
							this.context, R.drawable.selfhelp);
					break;
				case 7:
					settings.quoteGuideShown = 1;
					guideView = new NewGuideTrendView(
							this.context, R.drawable.quotehelp);
					break;
				case 8:
					settings.tradeGuideShown = 1;

					guideView = new NewGuideTrendView(
							this.context, R.drawable.tradehelp);
					break;
				default:
					break;
				}

				// Type 1 selects no image, so guideView stays null and no popup is shown.
				if (guideView == null)
					return;
				guideView
						.setOnClickListener(new NewGuideClickListener(this,
								type, settings));
				// -1 is MATCH_PARENT for both sides, and true makes the popup focusable so it
				// receives input.
				this.popupWindow = new PopupWindow(guideView, -1, -1, true);
				if (this.anchorView == null)
					Logger2.debugLogger.error("----mParent Null");
				// 17 is Gravity.CENTER, and with a full-screen size the offsets of 0 cover the
				// whole window.
				this.popupWindow.showAtLocation(this.anchorView, 17, 0, 0);
			}
		}

	}

	/**
	 * 判断当前位置是否需要现实引导页面
	 */
	public final void checkAndShowGuide() {
		NewGuideSettings localNewGuideSettings = new NewGuideSettings(
				this.context);
		boolean shouldShowGuide = false;
		switch (this.guideType) {
		case 1:
			if (localNewGuideSettings.blockGuideShown == 0)
				shouldShowGuide = true;
			break;
		case 2:
			if (localNewGuideSettings.trendGuideShown == 0)
				shouldShowGuide = true;
			break;
		case 3:
			if (localNewGuideSettings.klineGuideShown == 0)
				shouldShowGuide = true;
			break;
		case 5:
			if (localNewGuideSettings.optionGuideShown == 0)
				shouldShowGuide = true;
			break;
		case 6:
			if (localNewGuideSettings.selfGuideShown == 0)
				shouldShowGuide = true;
			break;
		case 7:
			if (localNewGuideSettings.quoteGuideShown == 0)
				shouldShowGuide = true;
			break;
		case 8:
			if (localNewGuideSettings.tradeGuideShown == 0)
				shouldShowGuide = true;
			break;
		default:
			break;
		}
		if (shouldShowGuide)
			showGuide(this.guideType);
	}

}
