/*
 * A compound view that inflates three page-indicator dots over a background and presses at most
 * one of them, so a host screen can show whether its trend, K-line or info page is current.
 * Callers switch through the three public select methods, each of which passes a fixed number to
 * setFlag. setFlag sets every dot's drawable and the background colour together, so the indicator
 * never shows two pressed dots at once.
 */
package com.lorsaren.market;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorsaren.yonganqihuo.R;

public class ChangePageFlag extends FrameLayout {
	
	private ImageView trendPageDot = null;
	private ImageView klinePageDot = null;
	private ImageView infoPageDot = null;
	private View pageBackground = null;
	
	public ChangePageFlag(Context context, AttributeSet attr) {
		super(context, attr);
		
		View view = LayoutInflater.from(context).inflate(R.layout.activity_symbol_detail_page_flag, this);
		trendPageDot = (ImageView) view.findViewById(R.id.trend_kline_change_page_p1);
		klinePageDot = (ImageView) view.findViewById(R.id.trend_kline_change_page_p2);
		infoPageDot = (ImageView) view.findViewById(R.id.trend_kline_change_page_p3);
		pageBackground = view.findViewById(R.id.trend_kline_change_page);
		
		// Starts with the trend dot pressed, so a freshly inflated indicator matches the first
		// page.
		setFlag(0);
	}

	/**
	 * 0：分时，1：K线，2：资讯，3：均不选中
	 */
	private void setFlag(int flag) {
		// Anything outside 0 to 3 is rejected before any view is touched, so a bad value leaves
		// the current highlight as it was.
		if (flag != 0 
				&& flag != 1
				&& flag != 2
				&& flag != 3) {
			throw new IllegalArgumentException("flag必须是ChangePageFlag.FLAG_TREND_VIEW、"
					+ "ChangePageFlag.FLAG_KLINE_VIEW、ChangePageFlag.FLAG_INFO_VIEW、"
					+ "ChangePageFlag.FLAG_NONE_VIEW 四项中的一项。");
		}
		
		switch (flag) {
			case 0:{
				trendPageDot.setImageResource(R.drawable.ic_pager_press);
				klinePageDot.setImageResource(R.drawable.ic_pager_normal);
				infoPageDot.setImageResource(R.drawable.ic_pager_normal);
				pageBackground.setBackgroundColor(getResources().getColor(R.color.translucent));
				break;
			}
			case 1: {
				trendPageDot.setImageResource(R.drawable.ic_pager_normal);
				klinePageDot.setImageResource(R.drawable.ic_pager_press);
				infoPageDot.setImageResource(R.drawable.ic_pager_normal);
				pageBackground.setBackgroundColor(getResources().getColor(R.color.translucent));
				break;
			}
			case 2: {
				trendPageDot.setImageResource(R.drawable.ic_pager_normal);
				klinePageDot.setImageResource(R.drawable.ic_pager_normal);
				infoPageDot.setImageResource(R.drawable.ic_pager_press);
				// Only the info page uses the half-transparent background; every other state keeps
				// it translucent.
				pageBackground.setBackgroundColor(getResources().getColor(R.color.bg_half_transparent));
				break;
			}
			// After the range check this is reached only for 3, which leaves every dot unpressed.
			default: {
				trendPageDot.setImageResource(R.drawable.ic_pager_normal);
				klinePageDot.setImageResource(R.drawable.ic_pager_normal);
				infoPageDot.setImageResource(R.drawable.ic_pager_normal);
				pageBackground.setBackgroundColor(getResources().getColor(R.color.translucent));
				break;
			}
		}
	}

	public final void selectTrendView() {
		setFlag(0); 
	}
	
	public final void selectKlineView() { 
		setFlag(1); 
	}
	
	public final void selectInfoView() { 
		setFlag(2); 
	}

}
