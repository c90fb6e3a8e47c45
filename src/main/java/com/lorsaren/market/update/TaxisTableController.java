/*
 * Picks which quote table to show from the int passed to bind: 0 stock, 2 forex, 3 index, 4
 * options, and any other value futures. Each panel is created on first use and kept in its field,
 * so later binds and getPanelView reuse the same instance. bind also forwards the quote to
 * dataListener, which setTrendHolder sets, and stores the type. getPanelView reads that type to
 * build the landscape popup, while in portrait refresh opens TaxisTableActivity instead.
 */
package com.lorsaren.market.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.quarinex.data.FuturesQuote;
import com.lorsaren.yonganqihuo.R;

 public final class TaxisTableController extends BaseQuoteHolder {
	private FutureQuoteHolder futuresPanel = null;
	private StockTaxisPanel stockPanel = null;
	private ForexTaxisPanel forexPanel = null;
	private IndexQuoteHolder indexPanel = null;
	private OptionsTaxisPanel optionsPanel = null;
	private AlertDialog dialog = null;
	private PopupWindow popup = null;
	private ViewGroup container = null;
	private Handler handler = new Handler();
	/**
	 * Changed only through setLandscape and setPortrait.
	 */
	private boolean landscape = false;

	public TaxisTableController(View paramView, Activity paramActivity) {
		super(paramView, paramActivity);
		// The head layout is the root view itself, so setTrendHolder adds the trend view straight
		// into it.
		headLayout = (ViewGroup)rootView;
	}

	@Override
	public final void bind(FuturesQuote paramFuturesQuote, short paramShort,
			int paramInt) {
		if (dataListener != null) {
			dataListener.bind(paramFuturesQuote,paramShort,paramInt);
		}

		// Stored before the switch so that getPanelView later builds the panel for the last bound
		// type.
		this.taxisType = paramInt;
		switch (paramInt) {
		case 0:
			if (stockPanel == null) {
				View stockView = activity.getLayoutInflater().inflate(R.layout.layout_stock_taxis_table, null);
				stockPanel = new StockTaxisPanel(stockView, activity);
			}

			stockPanel.bind(paramFuturesQuote, paramShort, paramInt);
			break;
		// default sits before case 2 but still catches only values other than 0, 2, 3 and 4, such
		// as 1.
		default:
			if (futuresPanel == null) {
				View futuresView = activity.getLayoutInflater().inflate(R.layout.layout_futures_taxis_table, null);
				futuresPanel = new FutureQuoteHolder(futuresView, activity);
			}

			futuresPanel.bind(paramFuturesQuote, paramShort, paramInt);
			break;
		case 2:
			if (forexPanel == null) {
				View forexView = activity.getLayoutInflater().inflate(R.layout.layout_forex_taxis_table, null);
				forexPanel = new ForexTaxisPanel(forexView, activity);
			}

			forexPanel.bind(paramFuturesQuote, paramShort, paramInt);
			break;
		case 3:
			if (indexPanel == null) {
				View indexView = activity.getLayoutInflater().inflate(R.layout.layout_index_taxis_table, null);
				indexPanel = new IndexQuoteHolder(indexView, activity);
			}

			indexPanel.bind(paramFuturesQuote, paramShort, paramInt);
			break;
		case 4:
			if (optionsPanel == null) {
				// The options panel inflates its own layouts, so no view is inflated here.
				optionsPanel = new OptionsTaxisPanel(activity, (byte) 0);
			}

			optionsPanel.bind(paramFuturesQuote, paramShort, paramInt);
		}

		// Only a created popup is updated; PopupWindow.update does nothing while the popup is not
		// showing.
		if (popup != null) {
			popup.update();
		}
	}

	/**
	 * The trend or K-line head shows in the head layout and gets every quote this controller is
	 * bound with.
	 */
	public final void setTrendHolder(TrendKlineHolder holder) {
		this.dataListener = holder;
		headLayout.addView(holder.createView());
	}

	public final void setLandscape() {
		this.landscape = true;
	}

	public final void setPortrait() {
		this.landscape = false;
		// Leaving landscape closes an open popup, because portrait shows the table through the
		// activity instead.
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}

	/**
	 * A tap on the head shows the whole quote table: in portrait its own screen, in landscape a
	 * popup under the head that the next tap closes.
	 */
	public final void refresh() {
		if (!landscape) {
			openTaxisActivity();
			return;
		}
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
			return;
		}
		// Focusable popup sized to its content, showing the table for the last bound type.
		popup = new PopupWindow(getPanelView(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setOutsideTouchable(true);
		// A transparent background is set because PopupWindow needs one for outside touches to
		// close it on older platform releases.
		popup.setBackgroundDrawable(new ColorDrawable(0));
		popup.showAsDropDown(rootView);
	}

	/**
	 * Starts TaxisTableActivity with no extras, so that screen receives no quote through this
	 * intent.
	 */
	public final void openTaxisActivity() {
		Intent localIntent = new Intent(activity, TaxisTableActivity.class);
		activity.startActivity(localIntent);
	}

	/**
	 * A panel made here has not been bound yet; it shows data after the next bind, which reuses
	 * the same field.
	 */
	public final View getPanelView() {
		LinearLayout localLinearLayout = new LinearLayout(this.activity);
		View localObject;
		// Same mapping as bind: default covers every type other than 0, 2, 3 and 4.
		switch (this.taxisType) {
		default:
			if (this.futuresPanel == null) {
				localObject = activity.getLayoutInflater().inflate(R.layout.layout_futures_taxis_table, null);
				this.futuresPanel = new FutureQuoteHolder((View)localObject, this.activity);
			}

			localObject = this.futuresPanel.createView();
			break;
		case 2:
			if (this.forexPanel == null) {
				localObject = this.activity.getLayoutInflater().inflate(R.layout.layout_forex_taxis_table, null);
				this.forexPanel = new ForexTaxisPanel((View)localObject, this.activity);
			}

			localObject = this.forexPanel.createView();
			break;
		case 3:
			if (this.indexPanel == null) {
				localObject = this.activity.getLayoutInflater().inflate(R.layout.layout_index_taxis_table, null);
				this.indexPanel = new IndexQuoteHolder((View)localObject, this.activity);
			}

			localObject = this.indexPanel.createView();
			break;
		case 4:
			if (this.optionsPanel == null) {
				this.optionsPanel = new OptionsTaxisPanel(activity, (byte) 0);
			}

			localObject = this.optionsPanel.createView();
			break;
		case 0:
			if (this.stockPanel == null) {
				localObject = this.activity.getLayoutInflater().inflate(R.layout.layout_stock_taxis_table, null);
				this.stockPanel = new StockTaxisPanel((View)localObject, this.activity);
			}

			localObject = this.stockPanel.createView();
		}
		return localObject;
	}
}
