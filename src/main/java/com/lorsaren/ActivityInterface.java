/*
 * Adds StatService page tracking to AbstractActivity's pause and resume. Tracking failures are
 * logged and never interrupt the lifecycle.
 */
package com.lorsaren;

import app.log.Logger2;

import com.tencent.stat.StatService;
import com.lorsaren.yonganqihuo.R;

public abstract class ActivityInterface extends AbstractActivity {
	/**
	 * Takes effect only when called right after startActivity or finish.
	 */
	public final void playEnterAnimation() {
		overridePendingTransition(R.anim.push_left_in, R.anim.push_none);
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			StatService.onPause(this);
		} catch (Exception e) {
			Logger2.debugLogger.error("JMain", "MTA->StatService.onPause异常。", e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			StatService.onResume(this);
		} catch (Exception e) {
			Logger2.debugLogger.error("JMain", "MTA->StatService.onResume异常。", e);
		}
	}

}
