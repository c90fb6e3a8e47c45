/*
 * Shows a dialog-sized window that lists trade servers, with a letter side bar for jumping through
 * the list and a search box that swaps the full list for a filtered one. The server list comes
 * from AppSession's sessionServers. If that list is null at creation, the adapters are built
 * later, when dispatchMessageCode receives code 883. Both adapters share the same servers list.
 * The side bar drives the selection in serverList, and the search keyword drives which of the two
 * lists is visible. saveServerInfo copies a chosen server's name, IP and port into the socket
 * client's riskSettings.
 */
package com.lorsaren.market;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivelio.render.AppSession;
import com.brivelio.render.ConnectionConfig;
import com.trading.TradeServerInfo;
import com.trading.TradeSettings;
import com.lorsaren.ActivityInterface;
import com.lorsaren.search.ContactAdapter;
import com.lorsaren.search.SearchAdapter2;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.widget.MySideBar;
import com.lorsaren.widget.ValueCallback;
import com.lorsaren.yonganqihuo.R;
import app.crypto.AndroidUtils;

import java.util.List;

public class TradeServerSelectPage extends ActivityInterface implements ValueCallback {

	/**
	 * Used only to post and cancel the delayed task that hides the letter hint.
	 */
	private Handler handler2 = new Handler();
	private boolean dataLoaded = false;
	/**
	 * Holds the last position found by findMatchIndex and is kept across calls, so a letter with
	 * no match returns the previous match.
	 */
	private int matchIndex;
	/**
	 * Current search text; when it is not "", the search list replaces the server list.
	 */
	CharSequence keyword = "";
	EditText searchInput; // 搜索文本框
	ImageView clearButton;// 清除按钮
	ListView serverList;// 服务器列表
	ListView searchList;// 搜索结果列表
	SearchAdapter2 searchAdapter;// 搜索结果列表适配器
	MySideBar sideBar;// 侧边栏
	TextView letterHint; // 字母提示
	/**
	 * Raw list of TradeServerInfo, shared by both adapters; it is null until the session has
	 * server data.
	 */
	List servers;// 期货商数据源
	private ContactAdapter serverAdapter;// 服务器列表适配器
	private TextView backButton;

	// 延时隐藏字母提示
	private HideProgressRunnable hideLetterTask = new HideProgressRunnable(this, (byte) 0);

	/**
	 * 隐藏输入键盘
	 */
	final void hideKeyboard() {
		searchInput.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
	}

	/**
	 * 保存交易服务器连接信息。
	 * 
	 * @param server  交易服务器
	 */
	public static void saveServerInfo(TradeServerInfo server) {
		// The three fields are set on the riskSettings object reached through TradeSettings'
		// socket client; nothing is returned.
		ConnectionConfig info = TradeSettings.getInstance().getSocketClient().riskSettings;
		info.conName = server.name;
		info.conIp = server.getServerIP();
		info.conPort = server.getServerPort();
	}

	/**
	 * 寻找字母匹配索引
	 */
	private int findMatchIndex(String letter) {
		// A null list gives size 0, so the loop is skipped and the previous matchIndex is returned
		// unchanged.
		int size = servers != null ? servers.size() : 0;
		for (int i = 0; i < size; i++) {
			// The first server whose pinyin starts with the letter and whose name has no '#' wins.
			// For example, letter "B" with pinyin ["A..","B..","B.."] gives 1. For "#", the first
			// entry either matches or falls to the else branch, so a non-empty list always yields
			// 0.
			if (((TradeServerInfo) servers.get(i)).pinyin.startsWith(letter)
					&& !((TradeServerInfo) servers.get(i)).name.contains("#")) {
				matchIndex = i;
				break;
			} else if (letter.equals("#")) {
				matchIndex = 0;
				break;
			}
		}
		return matchIndex;
	}

	/**
	 * 加载期货商列表
	 */
	private void loadServers() {
		AppSession session = AppSession.getInstance();
		servers = session.sessionServers;
		// True exactly when the session list is non-null; an empty list still counts as loaded.
		dataLoaded = servers != null ? true : false;
	}

	/**
	 * 显示进度对话框
	 */
	@Override
	public final void showProgressBar() {
	}

	/**
	 * 隐藏进度对话框
	 */
	@Override
	public final void hideProgressBar() {
	}

	/**
	 * 侧边栏点击事件处理，点击后自动跳转到该位置索引
	 */
	@Override
	public final void onValueChanged(String value) {
		hideKeyboard();
		letterHint.setText(value);
		letterHint.setVisibility(View.VISIBLE);
		// Removing the pending task before posting it again restarts the 1 s timer, so quick taps
		// keep the hint up until 1 s after the last one.
		handler2.removeCallbacks(hideLetterTask);
		handler2.postDelayed(hideLetterTask, 1000L);

		// matchIndex only ever receives indexes of 0 or more, so this branch always runs. The
		// second call repeats the same search.
		if (findMatchIndex(value) >= 0) {
			matchIndex = findMatchIndex(value);
			// Only the full server list is scrolled; the search list is left as it is.
			serverList.setSelection(matchIndex);
		}
	}

	/**
	 * 消息处理
	 */
	@Override
	public final void dispatchMessageCode(int messageCode) {
		super.dispatchMessageCode(messageCode);

		switch (messageCode) {
		case 883:
			// loadServers overwrites this flag right away with whether the session list is
			// non-null.
			dataLoaded = true;
			loadServers();
			// Same setup as the loaded branch of onCreate; any adapters made earlier are replaced.
			serverAdapter = new ContactAdapter(this, servers, 1);
			searchAdapter = new SearchAdapter2(this, servers);
			serverList.setAdapter(serverAdapter);
			searchList.setAdapter(searchAdapter);
			searchList.setTextFilterEnabled(true);
			// 取消进度条
			ActivityProxy.showMessageId(87);
			// If the user typed while the data was loading, code 38, the value this switch filters
			// on, is posted so the keyword is applied to the new search adapter.
			if (!keyword.equals("")) {
				ActivityProxy.showMessageId(38);
			}
			break;
		case 38:
			// 关键字不为空时
			if (!keyword.equals("")) {
				// 提示搜索结果
				searchAdapter.getFilter().filter(keyword);
				// Shows the search state: the clear button and search results are visible, and the
				// full list and side bar are hidden.
				clearButton.setVisibility(View.VISIBLE);
				serverList.setVisibility(View.GONE);
				searchList.setVisibility(View.VISIBLE);
				sideBar.setVisibility(View.INVISIBLE);
			}
			break;
		}

	}

	/**
	 * 退出本对话框
	 */
	@Override
	public void finish() {
		AndroidUtils.hideKeyboard(this);
		// The result is always RESULT_OK, whatever was selected.
		setResult(RESULT_OK);
		super.finish();
		// Set after super.finish() so the closing window slides out toward the bottom.
		overridePendingTransition(R.anim.push_none, R.anim.push_bottom_out);
	}


	/**
	 * 创建该Activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires requestWindowFeature before setContentView; calling it afterwards
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_search_list);

		// 初始化界面元素
		this.serverList = (ListView) findViewById(R.id.lvShow);
		this.searchList = (ListView) findViewById(R.id.lvShowSearch);
		this.sideBar = (MySideBar) findViewById(R.id.myView);
		this.letterHint = (TextView) findViewById(R.id.tvLetter);
		this.clearButton = (ImageView) findViewById(R.id.ibSearchClear);
		this.searchInput = (EditText) findViewById(R.id.etSearchText);

		View backButton = findViewById(R.id.btnBack);
		// The layout's own back button is hidden, and the right-side text view serves as the close
		// control.
		backButton.setVisibility(View.GONE);
		this.backButton = (TextView) findViewById(R.id.tvRightBack);
		this.backButton.setVisibility(View.VISIBLE);

		// 窗口大小和位置设定
		Display display = getWindowManager().getDefaultDisplay();
		// The dimension is doubled to cover both sides of the window.
		int margin = (int)(2*getResources().getDimension(R.dimen.margin_server_dialog));

		// 设置参数
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// For example, a 1920×1080 display with a 20 px margin dimension gives a height of
		// (int)(0.93×1920)=1785 and a width of 1080−40=1040.
		params.height = (int) (0.93 * display.getHeight());   // 高度
		params.width = display.getWidth()-margin;  // 宽度
		params.alpha = 1.0f;      // 透明
		// A dim amount of 0 leaves the screen behind the dialog undimmed.
		params.dimAmount = 0.0f;  // 黑暗
		getWindow().setAttributes(params);
		getWindow().setGravity(Gravity.CENTER);
		
		// 设置标题
		TextView title = (TextView) findViewById(R.id.tvPageTitle);
		title.setText(R.string.title_choose_trade_server);

		this.searchInput.setHint(R.string.hint_search_trade_server);

		// 初始化侧边栏和浮动字母
		this.sideBar.setStyle(1);
		this.serverList.setTextFilterEnabled(true);
		this.letterHint.setVisibility(View.INVISIBLE);
		// Reset so that a first lookup with no match returns 0.
		this.matchIndex = 0;

		// 加载服务器列表
		loadServers();

		// 设置服务器列表
		if (this.dataLoaded) {
			// Adapters are attached only when the session already has servers; otherwise the page
			// waits for code 883.
			this.serverAdapter = new ContactAdapter(this, this.servers, 1);
			this.searchAdapter = new SearchAdapter2(this, this.servers);
			this.serverList.setAdapter(this.serverAdapter);
			this.searchList.setAdapter(this.searchAdapter);
			this.searchList.setTextFilterEnabled(true);
		} else {
			// 设置进度条
			ActivityProxy.showMessageId(86);
		}

		// 侧边栏按下处理
		this.sideBar.setListener(this);

		// 搜索文本框输入变化监听 实现实时搜索效果
		this.searchInput.addTextChangedListener(new SearchTextWatcher2(this));

		// 点击清除按钮 清除搜索文本
		this.clearButton.setOnClickListener(new ClearSearchClickListener(this));

		// 服务器列表点击监听
		this.serverList.setOnItemClickListener(new ServerListItemClickListener(this));

		// 搜索结果列表点击监听
		this.searchList.setOnItemClickListener(new SearchResultItemClickListener(this));

		// 服务器列表触摸监听
		this.serverList.setOnTouchListener(new KeyboardDismissTouchListener(this));

		// 搜索结果列表触摸监听
		this.searchList.setOnTouchListener(new SearchBoxTouchListener(this));

		// 点击关闭按钮 关闭窗口
		this.backButton.setOnClickListener(new FinishClickListener(this));
	}




}
