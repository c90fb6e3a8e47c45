/*
 * Runs a registration form that takes a phone number and a company, and it reacts to numbered
 * messages from the base class. onCreate wires the views, restores a send countdown from
 * AppSession, and either fixes the company from resources or lets the user pick one through a
 * chooser. The chooser's result arrives in onActivityResult with request code 100. onHandleMessage
 * turns message codes into toasts, countdown text or delayed follow-up tasks posted on the phone
 * field. The static helpers take the activity as an argument and read its phoneInput field, so
 * they need onCreate to have run first.
 */
package com.lorsaren.system;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.trading.StockListManager;
import com.brivelio.render.AppSession;
import com.lorsaren.AbstractActivity;
import com.lorsaren.yonganqihuo.R;

public class JQuoteSendMessage extends AbstractActivity{
	EditText phoneInput = null; // 电话号码编辑框
	TextView companyText = null;
	TextView countdownTips = null; // 倒计时
	Button submitButton = null; // 提交
	private ImageView companyImage = null;
	ImageView correctFormImage = null;

	StockListManager quoteManager = null;

	Toast toast;
	
	/**
	 * Set either from the specialId resource in onCreate or from the chooser's "id" extra, and it
	 * stays empty until one of them runs.
	 */
	String companyId = ""; // 公司的id
	private String companyName = ""; // 公司名称
	private String placeName = "";
	
	private LinearLayout companyLayout;
	
	View.OnClickListener chooseCompanyListener = new ChooseCompanyListener(this);

	/**
	 * Builds a short toast around a custom view, placed at the bottom and raised 150 pixels; the
	 * caller decides when to show it.
	 */
	private Toast makeToast(View v) {
		Toast toast = new Toast(this);
		toast.setGravity(Gravity.BOTTOM, 0, 150); // toast显示的位置
		toast.setDuration(Toast.LENGTH_SHORT); // Toast的长短
		toast.setView(v); // 设置toast的样式
		return toast;
	}

	/**
	 * Hides the input method by using the window token of the phone field.
	 */
	static void hideSoftKeyboard(JQuoteSendMessage activity) {
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(activity.phoneInput.getWindowToken(), 0);
	}

	// Hands the entered phone number back to the calling activity
	static void returnPhoneNumber(JQuoteSendMessage activity) {
		// Reuses the intent that started this screen so that its extras go back with the result; a
		// fresh Intent is used when none is set.
		Intent intent = activity.getIntent();
		if (intent == null) {
			intent = new Intent();
		}
		String phone = activity.phoneInput.getText().toString();
		// An empty field leaves the result untouched, so the caller gets whatever result was set
		// earlier, which is RESULT_CANCELED if none was set.
		if (!phone.equals("")) {
			intent.putExtra("userPhoneNum", phone);
			activity.setResult(RESULT_OK, intent);
		}
	}

	@Override
	public final void onHandleMessage(Message msg) {
		// The base class handles the code first, and the switch below only adds this screen's UI
		// reactions.
		super.dispatchMessageCode(msg.arg1);
		LayoutInflater inflater;
		View layout;
		TextView textView;

		inflater = this.getLayoutInflater();
		// A fresh toast layout is inflated for every code, including 1560 and 1561, which never
		// show it.
		layout = inflater.inflate(R.layout.layout_custom_toast,
				null);
		textView = (TextView) (layout.findViewById(R.id.register_success));
		switch (msg.arg1) {

		case 37:
			textView.setText(messageText);
			// Clearing the compound drawables removes any icon beside the text, so only the
			// message shows.
			textView.setCompoundDrawables(null, null, null, null);
			toast = makeToast(layout);
			toast.show();
			// The follow-up task runs 800 ms later, after the toast has started showing.
			phoneInput.postDelayed(new ServerConnection(this), 800);
			break;
		case 64:

			System.out.println("dddddddddddddddd");
			textView.setText("注册失败，请重试");
			textView.setCompoundDrawables(null, null, null, null);
			toast = makeToast(layout);
			toast.show();
			phoneInput.postDelayed(new ClickHandler(this), 800);
			break;
		case 1121:

			toast = makeToast(layout);
			toast.show();
			// Code 1121 shows the layout's own text unchanged and schedules ToastDismissRunnable
			// to run 3000 ms later.
			phoneInput.postDelayed(new ToastDismissRunnable(this), 3000);
			break;
		case 1560:
			// Here msg.what carries the remaining seconds; for example, 45 gives "45" followed by
			// the countDownHint text.
			countdownTips.setText(msg.what
					+ getText(R.string.countDownHint).toString());
			break;
		case 1561:
			// The countdown has ended, so the submit button works again and the hint is cleared.
			submitButton.setEnabled(true);
			countdownTips.setText("");
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request code 100 is the company chooser; any other code, or a result that is not OK,
		// leaves the fields unchanged.
		if(requestCode == 100 && resultCode == RESULT_OK){
			Bundle extra = null;
			
			if((extra = data.getExtras()) != null){
				companyId = extra.getString("id");
				companyName = extra.getString("company");
				placeName = extra.getString("place");
				
				companyText.setText(companyName);
				// Uses the same grey as the fixed-company path, so both paths look the same.
				companyText.setTextColor(getResources().getColor(R.color.lightGrayText));
				
				Log.i("JQuoteSendMessage", placeName + "·" + companyName);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_new_register);
		
		TextView backText = (TextView) findViewById(R.id.tvRegisterBack);
		backText.setOnClickListener(new RegisterBackListener(this));

		phoneInput = (EditText) findViewById(R.id.register_your_phone_id);
		companyText = (TextView) findViewById(R.id.register_your_company_id);
		countdownTips = (TextView) findViewById(R.id.register_button_tips);
		companyImage = (ImageView) findViewById(R.id.register_your_company_img);
		submitButton = (Button) findViewById(R.id.register_button_id);
		correctFormImage = (ImageView) findViewById(R.id.ivCorrectForm);
		
		companyLayout = (LinearLayout) findViewById(R.id.layoutChooseCom);
		

		int leftSecond = AppSession.getInstance().getCountdown();
		// Only 1 to 60 seconds counts as a running countdown; for example, 30 disables submit and
		// shows "30" plus the hint, while 0, negatives and values above 60 leave the button
		// enabled.
		if (leftSecond <= 60 && leftSecond > 0) {
			submitButton.setEnabled(false);
			countdownTips.setText("" + leftSecond
					+ getText(R.string.countDownHint));
		} else {
			submitButton.setEnabled(true);
		}
	
		// Any value other than "1" takes the company from the special* resources and hides the
		// chooser image.
		if(!this.getString(R.string.specialcustom).toString().equals("1"))
		{
			//将公司名直接显示，并且不可点击
			companyId = this.getString(R.string.specialId).toString();
			companyName = this.getString(R.string.specialcompany).toString();
			placeName = this.getString(R.string.specialplace).toString();
			
			companyImage.setVisibility(View.GONE);
			companyText.setText(companyName);
			companyText.setTextColor(getResources().getColor(R.color.lightGrayText));

			// A disabled layout does not deliver taps to the click listener set below, so the
			// chooser cannot be opened.
			companyLayout.setEnabled(false);
		}
		
		companyLayout.setOnClickListener(chooseCompanyListener);
		submitButton.setOnClickListener(new RegisterSubmitListener(this));
		phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
		
		quoteManager = StockListManager.getInstance(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Key code 4 is KEYCODE_BACK: it closes the screen with a slide-down animation and returns
		// true to consume the key, while other keys go to the base class.
		if (4 == keyCode) {
			finish();
			overridePendingTransition(R.anim.push_none, R.anim.push_bottom_out);
		} else
			flag = super.onKeyDown(keyCode, event);
		return flag;
	}

	
}
