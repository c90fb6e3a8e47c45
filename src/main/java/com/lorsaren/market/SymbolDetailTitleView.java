/*
 * Inflates the quote detail title bar. The back, trade, left and right buttons forward codes 100,
 * 101, 103 and 105 to a TitleActionListener, while the more button toggles a full-screen popup
 * menu that MenuConfig builds for the current trendType. The activity keeps trendType in step by
 * calling setTrendType each time it shows a page. popupWindow holds the open menu; dismissMenu
 * closes it and clears the reference.
 */
package com.lorsaren.market;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorsaren.support.MenuConfig;
import com.lorsaren.yonganqihuo.R;

import app.log.AppLog;

/**
 * 报价详情页Title
 */

public class SymbolDetailTitleView extends FrameLayout implements View.OnClickListener {

	/**
	 * Defaults to 33792, the same value that unknown types fall back to.
	 */
	private int trendType = 33792;

	TitleActionListener listener;

	private TextView titleText;

	public SymbolDetailTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View view = layoutInflater.inflate(R.layout.activity_symbol_detail_title, this);

		ImageButton b1 = (ImageButton) view.findViewById(R.id.back_id);
		ImageButton b2 = (ImageButton) view.findViewById(R.id.trade_id);
		ImageButton b3 = (ImageButton) view.findViewById(R.id.more_id);
		ImageButton b4 = (ImageButton) view.findViewById(R.id.left_id);
		ImageButton b5 = (ImageButton) view.findViewById(R.id.right_id);

		TextView t = (TextView) view.findViewById(R.id.title_id);

		b1.setOnClickListener(this);
		b2.setOnClickListener(this);
		b3.setOnClickListener(this);
		b4.setOnClickListener(this);
		b5.setOnClickListener(this);

		titleText = t;
	}

	final void dismissMenu() {
		if (isMenuShowing()) {
			popupWindow.dismiss();
		}
		// Cleared even if the popup was already closed, so isMenuShowing is false afterwards.
		popupWindow = null;

	}

	private boolean isMenuShowing() {
		return popupWindow != null && popupWindow.isShowing();
	}

	PopupWindow popupWindow;

	public final void setTrendType(int trend) {
		// Only the three page types are kept; any other id becomes 33792.
		switch (trend) {
		case 33792:
		case 35072:
		case 28928:
			this.trendType = trend;
			break;
		default:
			// 未知类型按走势处理
			this.trendType = 33792;
		}
	}

	public final void setListener(TitleActionListener listener) {
		this.listener = listener;
	}

	public final void setTitle(String text) {
		titleText.setText(text);
	}

	@Override
	public boolean isShown() {
		// Reports whether the popup menu is showing, not this view's own visibility.
		return isMenuShowing();
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			switch (v.getId()) {
			case R.id.back_id:

				listener.onTitleAction(100);
				break;
			case R.id.trade_id:

				listener.onTitleAction(101);
				break;
			case R.id.more_id:
				// A second tap on more closes the open menu. Otherwise any stale popup reference
				// is cleared before a new menu is built.
				if (isMenuShowing()) {
					dismissMenu();
					break;
				}
				dismissMenu();
				LayoutInflater layoutInflater = LayoutInflater.from(this.getContext());

				View view = layoutInflater.inflate(R.layout.activity_symbol_detail_title_popup, null);
				view.setOnClickListener(new SymbolTitleClickListener(this));
				ListView listViewPrice = (ListView) view.findViewById(R.id.listview_id);
				// Icons, names and ids all come from one MenuConfig for the current trendType, so
				// the menu follows the last page the activity reported.
				MenuConfig config = new MenuConfig(getContext(), trendType);
				listViewPrice.setAdapter(new SymbolTitlePopupAdapter(getContext(), config.getMenuIcons(), config.getMenuNames()));
				listViewPrice.setOnKeyListener(new SymbolTitleKeyListener(this));
				final int[] qsFunctionIds = config.getMenuIds();
				listViewPrice.setOnItemClickListener(new SymbolTitleItemClickListener(this, qsFunctionIds));

				popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				// A focusable popup receives key events, which lets SymbolTitleKeyListener on the
				// list see them.
				popupWindow.setFocusable(true);

				// 透明背景
				popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

				// 显示在标题栏下方
				popupWindow.showAsDropDown(this, 0, 0);

				AppLog.debug("showMenuPopupWindow()");
				break;
			case R.id.right_id:

				// Right asks for the next symbol (105), and left for the previous one (103).
				listener.onTitleAction(105);
				break;
			case R.id.left_id:

				listener.onTitleAction(103);
				break;
			default:
				break;
			}
		}
	}

}
