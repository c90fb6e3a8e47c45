/*
 * Dismisses the guide popup on a tap and records that the guide of the given type has been seen.
 * Types 1 to 3 and 5 to 8 set their flag in NewGuideSettings to 1 and save it, so
 * checkAndShowGuide will not show that guide again. Type 4 and unknown types only close the popup.
 */
package com.lorsaren.market.guide;

import android.view.View;

final class NewGuideClickListener implements View.OnClickListener
{
	final NewGuideManager manager;
	private final int guideType;
	private final NewGuideSettings guideSettings;

	NewGuideClickListener(NewGuideManager newGuideManager, int type,
			NewGuideSettings setttings)
	{
		this.manager = newGuideManager;
		this.guideType = type;
		this.guideSettings = setttings;
	}

	@Override
	public final void onClick(View view)
	{
		// Nothing happens once the popup is gone, so a repeated tap cannot save again.
		if (manager.popupWindow != null && manager.popupWindow.isShowing())
		{
			boolean flag = false;
			switch (guideType)
			{
			case 2:
				guideSettings.trendGuideShown = 1;
				flag = true;
				break;
			case 3:
				guideSettings.klineGuideShown = 1;
				flag = true;
				break;
			case 4:
				break;
			case 5:
				guideSettings.optionGuideShown = 1;
				flag = true;
				break;
			case 7:
				guideSettings.quoteGuideShown = 1;
				flag = true;
				break;
			case 8:
				guideSettings.tradeGuideShown = 1;
				flag = true;
				break;
			case 6:
				guideSettings.selfGuideShown = 1;
				flag = true;
				break;
			case 1:
				guideSettings.blockGuideShown = 1;
				flag = true;
				break;
			default:
				break;
			}
			if (flag)
				guideSettings.savePrefs();
			manager.popupWindow.dismiss();
		}
	}
}
