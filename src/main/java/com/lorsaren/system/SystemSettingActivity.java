/*
 * Shows the system-setting list built from the system_setting string array, and turns numbered
 * messages into dialogs. onCreate puts every entry into items and the entries spelled "null" in
 * any case into emptyItems, then hands both lists to a CheckChangeHandler that serves as the list
 * adapter. dispatchMessageCode lets the base class act first, then shows a dialog for codes 4 and
 * 37, and the kicked dialog for code 80 when the network check fails.
 */
package com.lorsaren.system;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.quarinex.data.FuturesQuote;
import com.brivelio.render.AppSession;
import com.trading.DialogHelper;
import com.lorsaren.market.FinishAnimationActivity;
import com.lorsaren.widget.DialogBuilder;
import com.lorsaren.yonganqihuo.R;

import java.util.ArrayList;
import java.util.List;

public class SystemSettingActivity extends FinishAnimationActivity implements OnClickListener{
	/**
	 * Holds every option string in array order, including the "null" entries.
	 */
	private List items;
	private List emptyItems;
	
	@Override
	public final void showProgressBar() {
	}

	@Override
	public final void hideProgressBar() {
	}
	
	@Override
	public final void dispatchMessageCode(int messageCode) {
		super.dispatchMessageCode(messageCode);
		
		switch(messageCode){
		case 4:
			// A message containing the password-changed text gets a dialog whose OK button runs
			// DelayedRefresh; any other code-4 text gets a plain dialog that only closes.
			if(messageText.contains("密码修改成功")){
				 new DialogBuilder(this).setTitle(R.string.app_name)
					.setMessage("密码修改成功，请重新登录！")
					.setPositiveButton("确定", new DelayedRefresh(this))
					.hideNegativeButton()
					.show();
				}else{
					 new DialogBuilder(this).setTitle("提示信息")
						.setMessage(messageText)
						.setPositiveButton("确定", null)
						.hideNegativeButton()
						.show();
				}
			
			break;
		case 80:
			
			if (!checkNetworkAvailable(messageCode)) {// 提示异地登陆
				DialogHelper.showKickedDialog(this);
			}
			
			break;
		case 37:
			 new DialogBuilder(this).setTitle(R.string.app_name)
			.setMessage(messageText)
			.setPositiveButton("确定", null)
			.hideNegativeButton()
			.show();
			  
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_id:
		case R.id.back_text_id:	
			this.finishWithAnimation();
			break;
		
		}
	
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_system_setting_main);
		
		
		TextView titleView = (TextView) findViewById(R.id.title_id);
		titleView.setText(R.string.system_setting);

		findViewById(R.id.back_id).setOnClickListener(this);
		findViewById(R.id.back_text_id).setOnClickListener(this);
	
		final String [] optionArray=getResources().getStringArray(R.array.system_setting);	
		int length = optionArray.length;	
		items = new ArrayList(length);
		emptyItems =new ArrayList<String>();
		
		int i;
		for(i = 0; i < length; i++){
			items.add(optionArray[i]);
			// Entries equal to "null", ignoring case, stay in items and are also added to
			// emptyItems; for example, "NULL" ends up in both lists.
			if("null".equalsIgnoreCase(optionArray[i])){
				emptyItems.add(optionArray[i]);
			}
		}

		final ListView list =(ListView)findViewById(R.id.listview_id);
		list.setAdapter(new CheckChangeHandler(this,this,items, emptyItems));
		
		// The cast gives the null argument the FuturesQuote type, and passing null clears the
		// session's commodity whenever this screen is created.
		AppSession.getInstance().setCommodity((FuturesQuote) null);
	}

}
