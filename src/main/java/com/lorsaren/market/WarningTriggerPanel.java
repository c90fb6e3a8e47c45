/*
 * Builds a warning dialog whose body is a ViewPager with one page per stored warning, plus
 * previous and next arrows. The constructor broadcasts a clear-count intent and copies info
 * records into the session's warningItems. In mode 2 it takes the session's warnings, then builds
 * the pages. The listener classes change currentIndex and the buttons directly, and
 * updateNavButtons works out arrow visibility from currentIndex and pageCount. The dialog
 * reference is static, so showDialog closes whatever dialog any panel showed before.
 */
package com.lorsaren.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brivelio.render.AppSession;
import com.quarinex.data.InfoRecord;
import com.brilaria.db.InfoDbHelper;
import com.lorsaren.widget.DialogBuilder;
import com.lorsaren.yonganqihuo.R;

import app.prefs.ServerConfig;

import java.util.ArrayList;
import java.util.List;

public final class WarningTriggerPanel {
	/**
	 * Shared by every panel: showing a new dialog dismisses the last one.
	 */
	private static DialogBuilder sharedDialog = null;
	public int pageCount = 0;
	List infoList;
	final Context context;
	AppSession dataManager;
	int mode = -1;
	private ArrayList warnings = new ArrayList();
	Handler handler;
	ViewPager viewPager;
	ImageButton prevButton;
	ImageButton nextButton;
	int currentIndex = 0;
	private final View panelView;

	public WarningTriggerPanel(Context context) {
		handler = new PanelHandler(this);
		this.context = context;
		dataManager = AppSession.getInstance();
		View view = LayoutInflater.from(context).inflate(R.layout.item_warning_trigger_handler, null);
		viewPager = (ViewPager) view.findViewById(R.id.vPager);
		prevButton = (ImageButton) view.findViewById(R.id.btnMsgPre);
		nextButton = (ImageButton) view.findViewById(R.id.btnMsgNext);
		prevButton.setOnClickListener(new PrevClickListener(this));
		nextButton.setOnClickListener(new NextClickListener(this));
		// The action is the package name plus ".action.CLEAR_COUNT" with iType 424;
		// dismissWarnings sends the same broadcast.
		Intent clearBadgeIntent = new Intent((new StringBuilder(String.valueOf(this.context.getPackageName())))
				.append(".action.CLEAR_COUNT").toString());
		clearBadgeIntent.putExtra("iType", 424);
		this.context.sendBroadcast(clearBadgeIntent);
		mode = 2;
		if (mode == 0)
			mode = dataManager.defaultMode;
		// Reads at most 30 records whose info_type is 1 and adds each one as a title and content
		// pair; InfoDbHelper.clearAll is called after they are read.
		infoList = InfoDbHelper.getInstance(context).queryByFieldLimited("info_type", 1, 30);
		int i = infoList.size();
		for (int j = 0; j < i; j++)
			dataManager.warningItems.add(new String[] { ((InfoRecord) infoList.get(j)).title,
					((InfoRecord) infoList.get(j)).content });

		// A ServerConfig state of 1 is reset to 0, and the session's warnings become the pages.
		if (mode == 2) {
			ServerConfig config = new ServerConfig(this.context);
			if (config.state == 1) {
				config.state = 0;
				config.commit();
			}
			warnings.addAll(dataManager.getWarnings());
		}
		InfoDbHelper.getInstance(context).clearAll();
		// Empty content means that with no warnings a single blank page is shown.
		populatePages("");
		(new PreloadTask(this, (byte) 0)).execute(new Void[0]);
		panelView = view;
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}

	static void openActivity(WarningTriggerPanel panel, Class cls) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("iType", 5501);
		intent.putExtras(bundle);
		intent.setClass(panel.context, cls);
		panel.context.startActivity(intent);
	}

	/**
	 * Each page shows element 1 of its String[]. The first page is current, so the previous arrow
	 * starts hidden; the next arrow shows only for two or more pages.
	 */
	private void populatePages(String content) {
		pageCount = warnings.size();
		prevButton.setVisibility(View.INVISIBLE);
		if (pageCount > 1)
			nextButton.setVisibility(View.VISIBLE);
		else
			nextButton.setVisibility(View.INVISIBLE);
		ArrayList list = new ArrayList();
		if (pageCount == 0) {
			View view1 = LayoutInflater.from(context).inflate(R.layout.item_warning_trigger_handler_item, null);
			TextView textView = (TextView) view1.findViewById(R.id.tvMsgDialogContent);
			textView.setText(content);
			list.add(view1);
		} else {
			for (int i = 0; i < pageCount; i++) {
				View view2 = LayoutInflater.from(context).inflate(R.layout.item_warning_trigger_handler_item, null);
				TextView textView1 = (TextView) view2.findViewById(R.id.tvMsgDialogContent);
				textView1.setMovementMethod(new ScrollingMovementMethod());
				textView1.setText(((String[]) warnings.get(i))[1]);
				list.add(view2);
			}

		}
		viewPager.setAdapter(new MessagePagerAdapter(this, list));
		viewPager.setCurrentItem(0);
	}

	/**
	 * With 3 pages, index 0 shows only next, 1 shows both, and 2 shows only prev. With 0 or 1
	 * pages, both arrows are hidden.
	 */
	static void updateNavButtons(WarningTriggerPanel owner) {
		owner.prevButton.setVisibility(View.VISIBLE);
		owner.nextButton.setVisibility(View.VISIBLE);
		if (owner.currentIndex == 0)
			owner.prevButton.setVisibility(View.INVISIBLE);
		else if (owner.currentIndex == owner.pageCount - 1)
			owner.nextButton.setVisibility(View.INVISIBLE);
		if (owner.pageCount == 0 || owner.pageCount == 1) {
			owner.prevButton.setVisibility(View.INVISIBLE);
			owner.nextButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Clears the session warnings, then sends the clear-count and service delete broadcasts, then
	 * runs ClearEventRunnable 300 ms later on the panel's handler.
	 */
	static void dismissWarnings(WarningTriggerPanel owner) {
		owner.dataManager.clearWarnings();
		Intent clearBadgeIntent = new Intent((new StringBuilder(String.valueOf(owner.context.getPackageName())))
				.append(".action.CLEAR_COUNT").toString());
		clearBadgeIntent.putExtra("iType", 424);
		owner.context.sendBroadcast(clearBadgeIntent);
		Intent clearServiceIntent = new Intent("com.lorsaren.service.delete.event");
		owner.context.sendBroadcast(clearServiceIntent);
		owner.handler.postDelayed(new ClearEventRunnable(owner), 300L);
	}

	/**
	 * The positive button opens QuoteEarlyWarning and the negative one runs dismissWarnings; the
	 * same panelView is reused on every call.
	 */
	public final void showDialog() {
		if (sharedDialog != null)
			sharedDialog.dismiss();
		DialogBuilder dialogBuilder = new DialogBuilder(context);
		dialogBuilder.setTitle(R.string.warning);
		dialogBuilder.setContentView(panelView);
		dialogBuilder.setPositiveButton(R.string.more, new OpenWarningListener(this)).setNegativeButton(
				R.string.close, new ClearCountDialogListener(this));
		dialogBuilder.setNotCancelable();
		dialogBuilder.show();
		sharedDialog = dialogBuilder;
	}
}
