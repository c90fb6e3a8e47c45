/*
 * Landscape K-line chart screen. LandscapeActivity.onCreate calls initViews, which wires the
 * KlineView to the shared AppSession and installs listeners for chart actions, the exit button and
 * the index cycle strip. Message 96 redraws the chart and, if ActivityState.refreshPending is set,
 * posts message 6 so the base class runs refreshData, which reloads the chart and the title. Pause
 * deactivates the chart and saves QuoteSettings, and resume reactivates it.
 */
package com.lorsaren.market;

import android.widget.ImageButton;
import android.widget.TextView;

import app.log.AppLog;
import com.quarinex.data.QuoteSettings;
import com.lorsaren.fragment.impl.IndexCycleLayout;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.support.state.ActivityState;
import com.lorsaren.view.KlineView;
import com.lorsaren.yonganqihuo.R;

public class KlineLandscapeActivity extends LandscapeActivity {

  KlineView klineView = null;
  private TextView titleView = null;
  private IndexCycleLayout indexCycleLayout = null; 

  @Override
  protected final void initViews() {
    setContentView(R.layout.layout_kline_land);
    klineView = (KlineView) findViewById(R.id.kline_land_id);
    klineView.reset();
    klineView.init();
    // dataManager is assigned in LandscapeActivity.onCreate before initViews runs, so the session
    // is already non-null here.
    klineView.setSession(dataManager);
    klineView.setActionListener(new KlineLandscapeActionListener(this));
    // 标题
    titleView = (TextView) findViewById(R.id.kline_land_title_id);
    // 退出
    ImageButton exitButton = (ImageButton) findViewById(R.id.kline_land_exit_id);
    exitButton.setOnClickListener(new KlineLandscapeClickListener(this));
    // 指标
    indexCycleLayout = (IndexCycleLayout) findViewById(R.id.kline_land_index_cycle_id);
    indexCycleLayout.setDataSource(new KlineLandscapeViewProvider(this));
  }

  @Override
  public final int getRequestType() {
    // The base class sends this code in start() and stores it as dataManager.requestType on every
    // resume.
    return 0x8900;
  }

  @Override
  public final void refreshData() {
    klineView.reset();
    klineView.refresh();
    titleView.setText(getCurrentName());
  }

  @Override
  public final void dispatchMessageCode(final int type) {
    super.dispatchMessageCode(type);
    switch (type) {
    case 96:
      klineView.redraw();
      // The flag is cleared right after, so one pending refresh yields at most one message 6,
      // however many redraws follow.
      if (ActivityState.refreshPending) ActivityProxy.showMessageId(6);
      ActivityState.refreshPending = false;
      break;
    case 1541:
      if (indexCycleLayout != null) {
        indexCycleLayout.handleEvent(type);
      }
      break;
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    klineView.setActive(false);
    AppLog.info("Land", "onPause()");
    QuoteSettings.save(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    AppLog.info("Land", "onStop()");
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    getHandler().postDelayed(new KlineLandscapeRestartRunnable(this), 2000L);
  }

  @Override
  protected void onResume() {
    super.onResume();
    klineView.setActive(true);
    AppLog.info("Land", "onResume()");
  }

}
