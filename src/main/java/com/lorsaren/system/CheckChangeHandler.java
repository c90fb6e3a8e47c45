/*
 * Adapter for the system settings list. Entries also found in emptyItems become disabled 15 dp
 * spacers. All other entries become checkbox rows bound to the MarketSettings of the trade socket
 * client, and each toggle writes its flag and saves at once.
 */
package com.lorsaren.system;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.brivelio.render.AppSettings;
import com.brivelio.render.MarketSettings;
import com.trading.TradeSettings;
import com.lorsaren.yonganqihuo.R;

import java.util.List;

/**
 * Rows of the system settings: "null" entries are 15 dp spacers, the others switches. The switch
 * of row 0 is the push notice (MarketSettings.pushFlag 1 on, 2 off), of row 2 the saved password
 * (keepPassword 1 on, 0 off); each change is saved at once.
 */
final class CheckChangeHandler extends BaseAdapter {
	private final Context context;
	final SystemSettingActivity activity;
	private final List items;
	private final List emptyItems;

	CheckChangeHandler(Context context, SystemSettingActivity activity, List items, List emptyItems) {
		this.context = context;
		this.activity = activity;
		this.items = items;
		this.emptyItems = emptyItems;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final boolean isEnabled(int i) {
		// Matching uses contains, so any label equal to an emptyItems entry is treated as a
		// spacer.
		return !emptyItems.contains(items.get(i));
	}

	@Override
	public final View getView(final int i, View view, ViewGroup parent) {
		if (emptyItems.contains(items.get(i))) {
			View spacer = new View(context);
			// Full width; the height is 15 dip in pixels (unit 1 is dip), for example 30 px at
			// density 2.
			spacer.setLayoutParams(new AbsListView.LayoutParams(-1, (int) TypedValue.applyDimension(1, 15F, context.getResources().getDisplayMetrics())));
			return spacer;
		}
		// A fresh row is inflated on each call and convertView is ignored, so no recycled row
		// keeps another position's listener.
		View row = LayoutInflater.from(context).inflate(R.layout.system_setting_item, null);
		CheckBox check = (CheckBox) row.findViewById(R.id.system_setting_check_id);
		check.setText((CharSequence) items.get(i));
		final AppSettings settings = TradeSettings.getInstance().getSocketClient();
		final MarketSettings market = settings.marketSettings;
		// The checked state is set before the listener is attached, so drawing a row never writes
		// the settings.
		check.setChecked(i == 0 ? market.pushFlag == 1 : market.keepPassword == 1);
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				// Every position other than 0 toggles keepPassword.
				if (i == 0) {
					market.pushFlag = checked ? 1 : 2;
				} else {
					market.keepPassword = checked ? 1 : 0;
				}
				market.save();
			}
		});
		return row;
	}
}
