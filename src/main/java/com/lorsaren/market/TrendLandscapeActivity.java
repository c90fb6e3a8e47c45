/*
 * Landscape intraday trend screen: it binds a TrendView to the base class dataManager's stockData
 * and wires its refresh and back controls. refreshData redraws the view. The view's active flag
 * follows the activity's pause and resume. getRequestType reports 33792 to the base class.
 */
package com.lorsaren.market;

import android.widget.ImageButton;
import android.widget.TextView;

import com.lorsaren.view.TrendView;
import com.lorsaren.yonganqihuo.R;

/**
 * 横屏分时页面处理。
 */
public class TrendLandscapeActivity extends LandscapeActivity {

	private TrendView trendView = null;

	@Override
	protected final void initViews() {
		// 选定布局文件
		setContentView(R.layout.layout_trendview_land);
		// 获取界面元素
		this.trendView = (TrendView) findViewById(R.id.trend_land_id);
		// The view reads the same stockData object held by dataManager, so reloadData draws
		// whatever that object currently contains.
		this.trendView.setDataSource(this.dataManager.stockData);
		this.trendView.setActionListener(new TrendRefreshCallback(this));
		// 设置标题
		TextView titleView = (TextView) findViewById(R.id.title_id);
		titleView.setText(getCurrentName());
		// 返回按钮处理
		ImageButton backButton = (ImageButton) findViewById(R.id.back_id);
		backButton.setOnClickListener(new RefreshClickListener(this));
	}

	@Override
	public final void refreshData() {
		this.trendView.reloadData();
	}

	@Override
	public final int getRequestType() {
		return 33792;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The view is marked inactive while paused; onResume turns it back on after
		// super.onResume().
		this.trendView.setActive(false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		this.trendView.setActive(true);
	}

}
