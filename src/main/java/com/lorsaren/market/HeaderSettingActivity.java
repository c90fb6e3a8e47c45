/*
 * A settings screen with a title and two back controls. onCreate inflates the layout, writes 8
 * into TradeSettings.selectedIndex and routes both back views to onClick, which closes the screen
 * with the slide animation. dispatchMessageCode handles code 80 by showing the kicked-out dialog
 * when checkNetworkAvailable returns false, and handles code 81 through handleNetworkState.
 */
package com.lorsaren.market;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.trading.DialogHelper;
import com.trading.TradeSettings;
import com.lorsaren.yonganqihuo.R;

public class HeaderSettingActivity extends FinishAnimationActivity implements View.OnClickListener {
	@Override
	public final void showProgressBar(){}
	@Override
	public final void hideProgressBar(){}
	
	/**
	 * 包含接收到被踢出的出消息，显示被踢出的对话框
	 **/
	@Override
	public final void dispatchMessageCode(int notificationCode) {
		super.dispatchMessageCode(notificationCode);
		
		switch (notificationCode) {
			case 80: {
				boolean retVal = checkNetworkAvailable(notificationCode);
				if (retVal == false) {
					DialogHelper.showKickedDialog(HeaderSettingActivity.this);
				}
				break;
			}
			case 81: {
				handleNetworkState(HeaderSettingActivity.this, notificationCode);
				break;
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		
		//无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_header_setting_main);
		
		// This shared static is written on every creation, so code that reads it later sees 8
		// until something else changes it.
		TradeSettings.selectedIndex = 8;
		
		TextView titleView = (TextView) findViewById(R.id.title_id);
		
		View backButton = findViewById(R.id.back_id);
		View backTextButton = findViewById(R.id.back_text_id);
		backButton.setOnClickListener(this);
		backTextButton.setOnClickListener(this);
		
		titleView.setText(R.string.header_setting);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Both ids fall through to the same animated close.
			case R.id.back_id: 
			case R.id.back_text_id: {
				finishWithAnimation();
				break;
			}
		}
	}
	
}
