/*
 * Builds the message centre: title-bar buttons, one radio button per type code labelled from a
 * string array, a list over PushedMessageListAdapter, and a broadcast receiver kept from onCreate
 * to onDestroy. The listener classes share state with it through package-private fields: the
 * current type, the page count, the detail inputs and the pending detail text. hideProgressBar
 * redraws the list from PushedMessageStore and can reopen the detail panel. closeView backs out of
 * an open detail before it closes the screen.
 */
package com.lorsaren.market;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivelio.render.AppSession;
import com.lorsaren.yonganqihuo.R;

import java.util.Arrays;
import java.util.List;

/**
 * Message centre: the pushed messages of one type (a radio button per type), 20 a page, with
 * refresh, next page, and the detail of a chosen message. A finished request is followed by
 * message 87, which refreshes the list from the message store.
 */
public class PushedMessageActivity extends FinishAnimationActivity {
	AppSession session;
	PushedMessageStore messageStore;
	ListView messageList;
	/**
	 * Starts as the first entry of typeCodes; the size of typeCodes sets how many type buttons are
	 * made.
	 */
	String currentType = "2";
	final List<String> typeCodes = Arrays.asList("2", "3");
	RadioButton[] typeButtons;
	/**
	 * Set to the number of stored messages each time a request finishes.
	 */
	int pageNumber = 0;
	View refreshTipView;
	EditText titleInput;
	EditText contentInput;
	EditText dateInput;
	/**
	 * Detail text that hideProgressBar puts back into contentInput; an empty string means no
	 * detail is pending.
	 */
	String detailContext = "";
	/**
	 * The detail reopens after a request only when this flag is set and detailContext is not
	 * empty.
	 */
	boolean dialogClosed = false;
	private View detailLayout;
	private PushedMessageListAdapter adapter;
	private PushedMessageReceiver receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pushed_message_main);
		session = AppSession.getInstance();
		messageStore = PushedMessageStore.getInstance(this);

		((TextView) findViewById(R.id.title_id)).setText(R.string.pushed_message_title);
		findViewById(R.id.back_id).setOnClickListener(new PushedMessageBackClickListener(this));
		findViewById(R.id.close_id).setOnClickListener(new PushedMessageCloseClickListener(this));
		findViewById(R.id.refresh_id).setOnClickListener(new PushedMessageRefreshClickListener(this));
		findViewById(R.id.next_page_id).setOnClickListener(new PushedMessageNextPageClickListener(this));
		refreshTipView = findViewById(R.id.refresh_tip_id);
		detailLayout = findViewById(R.id.detail_layout_id);
		titleInput = (EditText) findViewById(R.id.detail_title_id);
		contentInput = (EditText) findViewById(R.id.detail_content_id);
		dateInput = (EditText) findViewById(R.id.detail_date_id);

		// Button ids are 1000 plus the index of their type in typeCodes.
		RadioGroup typeGroup = (RadioGroup) findViewById(R.id.type_group_id);
		// The names array needs at least as many entries as typeCodes, since button i takes
		// typeNames[i].
		String[] typeNames = getResources().getStringArray(R.array.pushed_message_types);
		typeButtons = new RadioButton[typeCodes.size()];
		PushedMessageCheckedListener checkedListener = new PushedMessageCheckedListener(this);
		for (int i = 0; i < typeButtons.length; i++) {
			typeButtons[i] = new RadioButton(this);
			typeButtons[i].setId(1000 + i);
			typeButtons[i].setText(typeNames[i]);
			typeButtons[i].setTextColor(getResources().getColor(R.color.market_text));
			typeButtons[i].setOnCheckedChangeListener(checkedListener);
			// Width 0 with weight 1 splits the group's width equally among the type buttons.
			typeGroup.addView(typeButtons[i], new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1f));
		}

		messageList = (ListView) findViewById(R.id.listview_id);
		adapter = new PushedMessageListAdapter(this, (byte) 0);
		messageList.setAdapter(adapter);
		messageList.setOnItemClickListener(new PushedMessageItemClickListener(this));

		receiver = new PushedMessageReceiver(this, (byte) 0);
		// The action name is built from the package name; the receiver is unregistered in
		// onDestroy.
		registerReceiver(receiver, new IntentFilter(getPackageName() + ".action.RESUME_CURRENTVIEW"));

		// Checking the first type sends its first page.
		typeButtons[0].setChecked(true);
		// A true "refresh" extra, or a start flag of "service", also runs PushedMessageDelayTask.
		if (getIntent().getBooleanExtra("refresh", false) || "service".equals(getIntent().getStringExtra("start_flag")))
			new PushedMessageDelayTask(this, (byte) 0).execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	/**
	 * Message 87 ends a request: the list is shown again from the store.
	 */
	@Override
	public final void hideProgressBar() {
		super.hideProgressBar();
		// The page count follows the store, which appends each later page to the earlier ones.
		pageNumber = messageStore.getCount();
		messageList.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
		if (dialogClosed && !"".equals(detailContext)) {
			contentInput.setText(detailContext);
			detailLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * An open detail closes first; otherwise the screen closes.
	 */
	final void closeView() {
		hideInputMethod();
		// clearPageState also hides the refresh tip, so backing out of a detail resets both.
		if (detailLayout.getVisibility() == View.VISIBLE) {
			detailLayout.setVisibility(View.GONE);
			clearPageState(this);
		} else {
			finishWithAnimation();
		}
	}

	final void hideInputMethod() {
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no focused view there is no window token, so nothing is hidden.
		if (getCurrentFocus() != null)
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}

	/**
	 * Forgets the detail of the last chosen message.
	 */
	static void clearPageState(PushedMessageActivity activity) {
		// Resetting both fields stops hideProgressBar from reopening the detail after the next
		// request.
		activity.detailContext = "";
		activity.dialogClosed = false;
		activity.refreshTipView.setVisibility(View.GONE);
	}
}
