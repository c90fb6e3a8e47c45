/*
 * Lets the user change the quote password. onClick checks the three fields in a fixed order and,
 * when all checks pass, sends the old and new passwords through the request manager. The server's
 * answer comes back through onHandleMessage: code 1502 only shows the message text, while code
 * 1503 shows it, resets the app state and returns to the main screen. finish hides the keyboard
 * before closing.
 */
package com.lorsaren.system;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import app.crypto.AndroidUtils;
import com.lorsaren.market.FinishAnimationActivity;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.yonganqihuo.R;

public class ModifyQuotePasswordActivity extends FinishAnimationActivity  implements OnClickListener{

	private EditText  oldPasswordInput;
	private EditText  newPasswordInput;
	private EditText  confirmPasswordInput;
	
	@Override
	protected final void onHandleMessage(Message msg) {
		
		int messageCode=msg.arg1;
		
		switch(messageCode){
		
		// msg.obj is cast to String; if that throws, the exception's message is shown instead, and
		// String.valueOf turns a null message into "null".
		case 1502:		
			try{
			
			 Toast.makeText(this,  (String)msg.obj, Toast.LENGTH_SHORT).show();
			
		}catch(Exception e){
			Toast.makeText(this,   String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
		}
			break;	
			
		case 1503:
			
			try{
				
				 Toast.makeText(this,  (String)msg.obj, Toast.LENGTH_SHORT).show();
				 // On the success code, the app state is reset before returnToMainScreen is called
				 // with false.
				 resetAppState();
				 returnToMainScreen(false);
				
			}catch(Exception e){
				Toast.makeText(this,   String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
			}
			
			  
			    	
		}
	}
	
	@Override
	public final void showProgressBar() {
		
	}
	
	@Override
	public final void hideProgressBar() {
		
	}
	
	
	@Override
	public void finish() {
		
		// Hides the keyboard before closing so that it does not stay up after this screen is gone.
		AndroidUtils.hideKeyboard(this);
		
		super.finish();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_text_id:
		case R.id.back_id:
			
			finishWithAnimation();
			break;
		case R.id.submit_id:
			
			String old_password = oldPasswordInput.getText().toString();
			String new_password = newPasswordInput.getText().toString();
			String confirm_password = confirmPasswordInput.getText().toString();
			
			// Checks run in this order, and the first one that fails shows its toast and stops;
			// for example, a new password "ab" fails the 3-character minimum before it is compared
			// with the old password.
			if(old_password.equals("")){
				ActivityProxy.showToast("请输入当前密码！");
				break;
			}
			if(new_password.equals("")){
				ActivityProxy.showToast("请输入新密码！");
				break;
			}
			if(confirm_password.equals("")){
				ActivityProxy.showToast("请输入确认密码！");
				break;
			}
			if(new_password.length()<3){
				ActivityProxy.showToast("新密码长度至少为3位！");
				break;
			}
			if(new_password.equals(old_password)){
				ActivityProxy.showToast("新密码不能与旧密码相同！");
				break;
			}
			if(!confirm_password.equals(new_password)){
				ActivityProxy.showToast("新密码与确认密码不一致，请重新输入！");
				// Only the confirmation field is cleared on a mismatch, so the user retypes just
				// that one field.
				confirmPasswordInput.setText("");
				break;
			}
			
			try {
				
				// Message 86 is shown only after sendOrder returns; an exception skips it and
				// shows the exception's message instead.
				getRequestManager().sendOrder(old_password, new_password);

				ActivityProxy.showMessageId(86);
			} catch (Exception e) {
				Toast.makeText(this,   String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
			
			}
			
			break;	
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_more_change_password);
		
		TextView titleView = (TextView) findViewById(R.id.title_id);
		TextView backView = (TextView) findViewById(R.id.back_text_id);
		ImageButton  back=(ImageButton) findViewById(R.id.back_id);
		Button rightButton =(Button)findViewById(R.id.submit_id);
		
		backView.setOnClickListener(this);
		back.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		
		titleView.setText(R.string.modify_quote_password);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(R.string.submit);	
		rightButton.setTextColor(getResources().getColor(R.color.blue));
		// A transparent background makes the title bar's button show only blue Submit text.
		rightButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		
		oldPasswordInput=(EditText) findViewById(R.id.edittext_old_password_id);
		newPasswordInput=(EditText) findViewById(R.id.edittext_new_password_id);
		confirmPasswordInput=(EditText) findViewById(R.id.edittext_confirm_new_password_id);
		// Focus starts on the old-password field, which is the first one checked on submit.
		oldPasswordInput.requestFocus();
		}
	
}
