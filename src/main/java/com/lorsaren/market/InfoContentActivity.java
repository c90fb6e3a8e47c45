/*
 * Shows one news item. onCreate fills the header from intent extras, then either decodes a body
 * passed in the intent or asks AppSession to load the detail by index and id. Loaded detail
 * arrives in onHandleMessage as arg1 4003 (the item) or 4007 (related info). Each of these carries
 * an InfoPage whose id is looked up in ConfigManager. A found entry is stored in NewsDatabase, and
 * its content, unpacked and restored through ArrayUtil, replaces the body.
 */
package com.lorsaren.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import app.crypto.ArrayUtil;
import app.log.AppLog;
import app.data.news.ConfigManager;
import app.data.news.InfoEntry;
import app.data.news.InfoPage;
import app.data.news.NewsDatabase;
import com.brivelio.render.AppSession;
import com.lorsaren.fragment.impl.InfoContentView;
import com.lorsaren.yonganqihuo.R;

/**
 * 资讯详情
 * */
public class InfoContentActivity extends FinishAnimationActivity {
	
	private InfoContentView contentView;
	
	@Override
	protected final void onHandleMessage(final Message msg) {
		InfoEntry children = null;
		// A database is opened for every message, including ones with other arg1 values, and
		// closed at the end. The catches keep a failed lookup from skipping that close.
		NewsDatabase db = new NewsDatabase(this);
		
		switch (msg.arg1) {
			case 4003: {
				try {
					InfoPage info = (InfoPage) msg.obj;
					children = ConfigManager.getInstance().getInfo(info.getId());
				} catch (Exception e) {
					AppLog.error("InfoContentActivity", "获取资讯内容失败，原因是：" + e.toString(), e);
				}
				break;
			}
			case 4007: {
				try {
					InfoPage info = (InfoPage) msg.obj;  
					children = ConfigManager.getInstance().getRelatedInfo(info.getId());
				} catch (Exception e) {
					AppLog.error("InfoContentActivity", "获取关联资讯内容失败，原因是：" + e.toString(), e);
				}
				break;
			}
		}
		
		// children stays null for any other arg1, or when the cast or lookup throws, so nothing is
		// stored or shown.
		if (children != null) {
			db.insert(children);
			
			InfoEntry entry = children.getContentEntry();
			// The body changes only when the entry has content, but the entry is inserted into the
			// database either way.
			if (entry != null && entry.hasContent()) {
				//对内容进行解码还原后才显示在界面上
				final String content = ArrayUtil.restore(ArrayUtil.unpack(entry.content));
				contentView.setContent(content);
			}
		}
		
		db.close();
	}
	
	@Override
	public final void showProgressBar(){}
	@Override
	public final void hideProgressBar(){}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_news_content_main);
		
		TextView titleView = (TextView) findViewById(R.id.title_id);
		ImageButton backButton = (ImageButton) findViewById(R.id.back_id);
		backButton.setOnClickListener(new InfoContentClickListener(this));
		contentView = (InfoContentView) findViewById(R.id.info_content_id);
		
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			String title = extras.getString("name");
			String infoTitle = extras.getString("title");
			String infoTime = extras.getString("time");
			String infoSource = extras.getString("source");
			String infoContent = extras.getString("content");
			// -1 marks a missing index or id. A detail request goes out only when both are present
			// and the intent carried no content.
			int infoIndex = extras.getInt("info_index", -1);
			int infoId = extras.getInt("uid", -1); 
			
			
			if (title == null) {
				title = getResources().getString(R.string.info);
			}
			titleView.setText(title);
			
			contentView.setHeaderInfo(infoTitle, infoTime, infoSource);
			if (infoContent != null) {
				
				//对内容进行解码、还原
				final String content = ArrayUtil.restore(ArrayUtil.unpack(infoContent));
				contentView.setContent(content);
				
			} else {
				
				if (infoIndex != -1 && infoId != -1) {
					AppSession.getInstance().loadInfoDetail(infoIndex, infoId);
				}
			}
		} else {
			// With no extras at all, the header and body are left as they are and nothing is
			// requested.
			titleView.setText(R.string.info);
		}
	}
}
