package com.lorsaren.market;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.log.Logger2;
import app.prefs.QuickMarketSettings;

import com.mobeta.android.dslv.DragSortListView;
import com.lorsaren.yonganqihuo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Quick market settings: every market in a drag-sortable list, checked when it is a quick market.
 * Each change is saved to QuickMarketSettings at once and the result is RESULT_OK, so the quote
 * tabs reload.
 */
public class QuickMarketSettingActivity extends FinishAnimationActivity implements View.OnClickListener {
	List<String> marketNames = new ArrayList<String>();
	List<Integer> marketIds = new ArrayList<Integer>();
	List<String> selectedNames = new ArrayList<String>();
	List<Integer> selectedIds = new ArrayList<Integer>();
	private QuickMarketSettings settings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_quote_quick_market);

		settings = new QuickMarketSettings(this);
		settings.load();
		marketNames.addAll(Arrays.asList(settings.marketNames));
		for (int i = 0; i < marketNames.size(); i++)
			marketIds.add(i < settings.marketIndexes.length ? settings.marketIndexes[i] : i);
		selectedNames.addAll(Arrays.asList(settings.quickNames));
		for (int i = 0; i < selectedNames.size(); i++)
			selectedIds.add(marketIds.get(Math.max(0, marketNames.indexOf(selectedNames.get(i)))));

		((TextView) findViewById(R.id.title_id)).setText(R.string.quick_market_setting);
		findViewById(R.id.back_id).setOnClickListener(this);
		findViewById(R.id.back_text_id).setOnClickListener(this);
		DragSortListView listView = (DragSortListView) findViewById(R.id.listview);
		listView.setAdapter(new QuickMarketListAdapter(this, this));
	}

	@Override
	public void onClick(View v) {
		finishWithAnimation();
	}

	/**
	 * After a drop the selection is put back into marketNames order.
	 */
	static void onOrderChanged(QuickMarketSettingActivity activity) {
		List<String> names = new ArrayList<String>();
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < activity.marketNames.size(); i++) {
			if (activity.selectedNames.contains(activity.marketNames.get(i))) {
				names.add(activity.marketNames.get(i));
				ids.add(activity.marketIds.get(i));
			}
		}
		activity.selectedNames.clear();
		activity.selectedNames.addAll(names);
		activity.selectedIds.clear();
		activity.selectedIds.addAll(ids);
	}

	/**
	 * Saves the market order and the quick markets; quickIndexes are positions in the saved
	 * marketNames.
	 */
	static void onSelectionChanged(QuickMarketSettingActivity activity) {
		QuickMarketSettings settings = activity.settings;
		int count = activity.marketNames.size();
		settings.marketNames = activity.marketNames.toArray(new String[0]);
		settings.marketIndexes = new int[count];
		for (int i = 0; i < count; i++)
			settings.marketIndexes[i] = activity.marketIds.get(i);
		settings.quickNames = activity.selectedNames.toArray(new String[0]);
		settings.quickIndexes = new int[settings.quickNames.length];
		for (int i = 0; i < settings.quickIndexes.length; i++)
			settings.quickIndexes[i] = activity.marketNames.indexOf(settings.quickNames[i]);
		settings.quickCount = settings.quickNames.length;
		settings.save();
		activity.setResult(Activity.RESULT_OK);
	}

	/**
	 * Logs the names of a saved list.
	 */
	static void persist(String[] names) {
		Logger2.debugLogger.debug("QuickMarketSettingActivity", Arrays.toString(names));
	}
}
