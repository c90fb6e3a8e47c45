/*
 * Base activity that closes with a slide-out: finishWithAnimation pairs finish with the
 * transition, and onKeyDown sends the back key there while other keys go to the superclass.
 */
package com.lorsaren.market;

import android.view.KeyEvent;

import com.lorsaren.ActivityInterface;
import com.lorsaren.yonganqihuo.R;

public abstract class FinishAnimationActivity extends ActivityInterface {
	
	/**
	 * 关闭当前界面，并显示动画
	 */
	public void finishWithAnimation() {
		finish();
		// The transition is overridden right after finish, so it applies to this close.
		overridePendingTransition(R.anim.push_none, R.anim.push_right_out);
	}
	
	/** 
	 * 当点击手机功能键，调用此方法 
	 * */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean hanlded = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithAnimation();
			hanlded = true;
		} else {
			hanlded = super.onKeyDown(keyCode, event);
		}
		return hanlded;
	}
	
}
