/*
 * Shows the About screen: a title bar with back controls, a version area and a help entry.
 * onCreate passes the app_version string and TradeSettings.lastMessage to ArrayUtil.isSameVersion
 * and, from its result, shows either the new-version tip or the newest-version view. onClick sends
 * both back controls to finishWithAnimation and sends the help row to GuideHelperActivity.
 */
package com.lorsaren.system;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import app.crypto.ArrayUtil;
import com.trading.TradeSettings;
import com.lorsaren.GuideHelperActivity;
import com.lorsaren.market.FinishAnimationActivity;
import com.lorsaren.yonganqihuo.R;

public class AboutMeActivity extends FinishAnimationActivity implements OnClickListener{

	private View newestVersionView;
	private View newVersionTipView;
	private View checkVersionView;
	private View helpView;
	/**
	 * Holds the TradeSettings.lastMessage value that onCreate compares with the app's version
	 * string.
	 */
	private String appChannel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 this.setContentView(R.layout.activity_about_me);
		 
		 TextView titleView = (TextView) findViewById(R.id.title_id);
		 ImageButton back=(ImageButton)findViewById(R.id.back_id);
		 titleView.setText(R.string.about);
		 back.setOnClickListener(this);
		 findViewById(R.id.back_text_id).setOnClickListener(this);
		
		 checkVersionView=findViewById(R.id.about_check_version_id);
		 helpView=findViewById(R.id.about_help_id);
		 newestVersionView=findViewById(R.id.about_newest_version_id);
		 newVersionTipView=findViewById(R.id.about_new_version_tip_id);
		 
		 // A true result shows the tip, hides the newest-version view and makes the check-version
		 // row clickable; a false result gives that row no listener here.
		 if(ArrayUtil.isSameVersion(getString(R.string.app_version), appChannel = TradeSettings.lastMessage)){
			 newVersionTipView.setVisibility(View.VISIBLE);
			 newestVersionView.setVisibility(View.GONE);
			 checkVersionView.setOnClickListener(this);
		 }else{
			 newVersionTipView.setVisibility(View.GONE);
			 newestVersionView.setVisibility(View.VISIBLE);
		 }
		 
		 helpView.setOnClickListener(this);
		
	}
	/**
	 * Left empty so that progress requests from the base class do nothing on this screen; final
	 * stops subclasses from changing that.
	 */
	@Override
	public final void showProgressBar() {
		
	}
	@Override
	public final void hideProgressBar() {
		
	}
	@Override
	public void onClick(View v) {
	
		switch(v.getId()){
		case R.id.back_id:
		case R.id.back_text_id:	
			this.finishWithAnimation();
			break;
		case R.id.about_help_id:{
			Intent intent = new Intent(AboutMeActivity.this, GuideHelperActivity.class);
			// The guide is launched with FLAG_ACTIVITY_NEW_TASK, and stopSuspendService runs only
			// after the start request has been issued.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AboutMeActivity.this.startActivity(intent);
			stopSuspendService();
			
			break;
			
		}

		}
	
	}
}
