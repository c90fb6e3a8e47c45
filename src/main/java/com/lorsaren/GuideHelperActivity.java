/*
 * Full-screen screen that shows the guide images on demand. The back key closes it with a
 * slide-out animation.
 */
package com.lorsaren;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lorsaren.market.guide.GuideHelperView;
import com.lorsaren.yonganqihuo.R;

public class GuideHelperActivity extends Activity {
	private GuideHelperView guideView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		guideView = new GuideHelperView(this);
		guideView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		this.setContentView(guideView);
		// ScrollStopCallback receives the guide view's events.
		guideView.setListener(new ScrollStopCallback(this));
	}
	
	@Override
	protected void onDestroy() {
		if(guideView!=null){
			// Frees the guide's images before the activity is destroyed.
			guideView.recycleImages();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			// Replaces the default close transition with the left slide-out.
			overridePendingTransition(R.anim.push_none, R.anim.push_left_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
