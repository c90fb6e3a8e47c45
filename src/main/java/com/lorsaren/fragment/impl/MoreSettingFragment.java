/*
 * Shows the "more" settings list. onCreateView loads the function names from a string array into
 * an adapter, and event 1504, resume and re-showing each make the adapter redraw. Static helpers,
 * given the fragment as argument, show a confirmation before exiting the account, log out or end
 * the process.
 */
package com.lorsaren.fragment.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorsaren.AbstractActivity;
import com.lorsaren.fragment.BaseFragment;
import com.lorsaren.widget.DialogBuilder;
import com.lorsaren.yonganqihuo.R;

import java.util.ArrayList;
import java.util.List;

public class MoreSettingFragment extends BaseFragment {
	private MoreSettingAdapter adapter;
	/**
	 * Every entry of the string array in order, including entries spelled "null".
	 */
	private List functionNames;
	/**
	 * Entries equal to "null" ignoring case, kept with their original spelling; the adapter
	 * receives them alongside the full list.
	 */
	private List hiddenNames;

	// 弹出退出当前账号的确认框
	static void showExitDialog(MoreSettingFragment fragment) {
		// The positive button goes to ClearAccountDialogListener and the negative one to
		// DismissDialogListener, both bound to this fragment.
		DialogBuilder dialog = new DialogBuilder(fragment.getActivity());
		dialog.setMessage(R.string.exit_current_account);
		dialog.hideTitle();
		dialog.setPositiveButton(R.string.exit_ok, new ClearAccountDialogListener(fragment)).setNegativeButton(R.string.cancel, new DismissDialogListener(fragment)).show();
	}

	/**
	 * Assumes the host activity is an AbstractActivity, since logout(true) is called on that type.
	 */
	static void logout(MoreSettingFragment fragment) {
		((AbstractActivity) fragment.getActivity()).logout(true);
	}

	static void quitApplication(MoreSettingFragment fragment) {
		fragment.getActivity();
		AbstractActivity.exitProcess();
	}

	@Override
	public final int getCategoryId() {
		return 0;
	}

	@Override
	public final void onEvent(int eventType, Object eventData) {
		// Only event 1504 does anything: it redraws the list.
		switch (eventType) {
		case 1504:
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public final String getTitle() {
		return getActivity().getResources().getString(R.string.more);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_more_main, null);

		ListView list = (ListView)view.findViewById(R.id.listview_id);
		String[] stringArray = getActivity().getResources().getStringArray(R.array.more_function_names);
		int length = stringArray.length;
		functionNames = new ArrayList(length + 1);
		hiddenNames = new ArrayList(1);
		for(int i = 0; i < length; i++)
		{
			String name = stringArray[i];
			functionNames.add(name);
			// Example: an array "Settings", "NULL", "About" gives three function names and one
			// hidden name, "NULL".
			if("null".equalsIgnoreCase(name))
			{
				hiddenNames.add(name);
			}
		}
		adapter = new MoreSettingAdapter(getActivity(),functionNames,hiddenNames);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new MoreSettingItemClickListener(this));

		fadeIn(view);
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// When shown again, fades the view in and redraws the list; hiding does nothing here.
		if (!hidden) {
			fadeIn(getView());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
	}
}
