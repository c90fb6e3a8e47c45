/*
 * Shows the tick-by-tick deal list for the cache's current symbol. onCreate sets the title and
 * asks AppSession to reload ticks. It then picks three or five column headers from the tick list
 * flag and builds the adapter with that column count. Data arrives later as message 1010, carrying
 * a List for the adapter, and message 1505 asks for another reload.
 */
package com.lorsaren.market;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.brivelio.render.AppSession;
import com.quarinex.data.FuturesQuote;
import com.lorsaren.ActivityInterface;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.yonganqihuo.R;

import app.log.AppLog;
import app.market.TempMarketCache;
import app.crypto.ArrayUtil;

import java.util.List;

public class TickDealDetailActivity extends ActivityInterface {
	private static final String[] fullHeaders = { "时间", "价格", "现手", "仓差", "性质" };

	private static final String[] shortHeaders = { "时间", "价格", "现手" };

	/**
	 * Evaluates to 3; a header set of this length means the short layout.
	 */
	static final int commonColumnCount = Math.min(fullHeaders.length, shortHeaders.length);

	private ListView listView;
	/**
	 * assigned in onCreate.
	 */
	private TickDetailAdapter adapter;

	@SuppressWarnings("unchecked")
	@Override
	protected final void onHandleMessage(final Message msg) {
		switch (msg.arg1) {
		case 1505:
			AppSession.getInstance().reloadTicks();
			break;
		case 1010:
			try {
				// Raw List cast, hence the unchecked suppression; a payload of the wrong type is
				// logged here, not thrown.
				List datas = (List) msg.obj;
				adapter.setData(datas);
			} catch (Exception e) {
				AppLog.error("TickDealDetailActivity", "处理成交明细数据失败，原因是：" + e.toString(), e);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void showProgressBar() {

	}

	@Override
	public final void hideProgressBar() {

	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tick_main);
		// 获得标题头控件
		TextView titleText = (TextView) findViewById(R.id.title_id);
		ImageButton ib = (ImageButton) findViewById(R.id.back_id);
		ImageButton ibTest = (ImageButton) findViewById(R.id.trade_id);
		// The trade-position button is made visible here; TickDealTestClickListener handles its
		// clicks.
		ibTest.setVisibility(View.VISIBLE);
		// 获得表头控件
		TextView headerID_1 = (TextView) findViewById(R.id.header_id_1);
		TextView headerID_2 = (TextView) findViewById(R.id.header_id_2);
		TextView headerID_3 = (TextView) findViewById(R.id.header_id_3);
		TextView headerID_4 = (TextView) findViewById(R.id.header_id_4);
		TextView headerID_5 = (TextView) findViewById(R.id.header_id_5);

		listView = (ListView) findViewById(R.id.listview_id);

		// 显示合约名称
		FuturesQuote symbolInfo = TempMarketCache.getInstance().getCurrent();
		titleText.setText(ArrayUtil.toText(symbolInfo.getDetail().name));
		// The reload is requested before the tickList flag is read below.
		AppSession.getInstance().reloadTicks();
		ActivityProxy.showMessageId(86);
		final String[] headers;
		// Flag 1 selects all five headers; any other value selects the first three.
		if (AppSession.getInstance().tickList.getFlag() != 1) {
			headers = shortHeaders;
		} else {
			headers = fullHeaders;
		}

		final int columnCount = headers.length; // 列数
		// With 3 columns the fourth and fifth header views are hidden; otherwise they get
		// headers[3] and headers[4].
		if (columnCount == commonColumnCount) {
			headerID_4.setVisibility(View.GONE);
			headerID_5.setVisibility(View.GONE);
		} else {
			headerID_4.setText(headers[3]);
			headerID_5.setText(headers[4]);
		}
		headerID_1.setText(headers[0]);
		headerID_2.setText(headers[1]);
		headerID_3.setText(headers[2]);
		// 加载数据
		adapter = new TickDetailAdapter(this, columnCount);
		listView.setAdapter(adapter);

		ib.setOnClickListener(new TickDealBackClickListener(this));
		ibTest.setOnClickListener(new TickDealTestClickListener(this));

	}

}
