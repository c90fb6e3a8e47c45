/*
 * Loads the server list in JMain, then opens the quote server message screen with a slide-in from
 * the bottom. Its result returns to JMain under request code 125.
 */
package com.lorsaren;

import android.content.Intent;
import android.view.View;

import com.lorsaren.system.JQuoteSendMessage;
import com.lorsaren.yonganqihuo.R;

//发送消息到行情服务器
final class JMainSendMessageClickListener implements View.OnClickListener {
	final JMain main;

	JMainSendMessageClickListener(JMain activity) {
		super();
		this.main = activity;
	}

	@Override
	public final void onClick(View view) {

		// Runs before JQuoteSendMessage is started.
		this.main.loadServerList();
		Intent intent = new Intent();
		intent.setClass(this.main, JQuoteSendMessage.class);
		this.main.startActivityForResult(intent, 125);
		this.main.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_none);
	}
}
