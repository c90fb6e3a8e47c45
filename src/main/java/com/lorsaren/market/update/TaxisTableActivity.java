/*
 * Shows the full quote table of the current symbol and redraws it on a timer. onCreate builds a
 * TaxisTableController over the container and draws once. onResume schedules RefreshRunnable after
 * three seconds, and onPause removes it so no run stays pending while the screen is hidden. Each
 * handled message redraws and schedules the next run, which keeps the cycle going.
 */
package com.lorsaren.market.update;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import app.crypto.AndroidUtils;
import app.market.TempMarketCache;
import com.lorsaren.ActivityInterface;
import com.lorsaren.yonganqihuo.R;
import com.quarinex.data.DataCache;
import com.quarinex.data.FuturesQuote;
import com.quarinex.data.MarketInfo;

/**
 * The whole quote table of the current symbol, opened from a tap on the trend or K-line head. It
 * redraws every few seconds (message 6) from the cached current quote until it is closed.
 */
public class TaxisTableActivity extends ActivityInterface
{
  private static final long REFRESH_DELAY = 3000L;
  private final Handler refreshHandler = new Handler();
  private final RefreshRunnable refreshRunnable = new RefreshRunnable(this);
  private TaxisTableController controller;
  private ViewGroup container;

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_taxis_table);
    ((TextView)findViewById(R.id.title_id)).setText(R.string.lists_ui_taxis_table_title);
    findViewById(R.id.back_id).setOnClickListener(new FinishClickListener(this));
    this.container = (ViewGroup)findViewById(R.id.taxis_table_container);
    this.controller = new TaxisTableController(this.container, this);
    showQuote();
  }

  protected void onResume()
  {
    super.onResume();
    this.refreshHandler.postDelayed(this.refreshRunnable, REFRESH_DELAY);
  }

  protected void onPause()
  {
    super.onPause();
    this.refreshHandler.removeCallbacks(this.refreshRunnable);
  }

  protected void onHandleMessage(Message message)
  {
    // Only arg1 6 is handled. Because every redraw posts the next run itself, removing the pending
    // runnable in onPause or beforeFinish ends the cycle.
    if (message.arg1 == 6)
    {
      showQuote();
      this.refreshHandler.postDelayed(this.refreshRunnable, REFRESH_DELAY);
    }
  }

  private void showQuote()
  {
    FuturesQuote quote = TempMarketCache.getInstance().getCurrent();
    // With no current quote cached, the table keeps what it last showed.
    if (quote == null)
      return;
    MarketInfo marketInfo = DataCache.getInstance().getEntry(quote.getDetail().commodity.market);
    // A missing market entry or a unit of 0 or less falls back to 1; for example, unit 100 stays
    // 100 and unit 0 becomes 1.
    short volumeUnits = marketInfo != null && marketInfo.volumeUnit > 0 ? marketInfo.volumeUnit : 1;
    // The cached market type is used when present, otherwise the quote's own type.
    int category = AndroidUtils.toCategory(marketInfo != null ? marketInfo.marketType : quote.getDetail().marketType);
    this.controller.bind(quote, volumeUnits, category);
    // The panel view replaces whatever the container held, so repeated redraws do not stack
    // panels.
    this.container.removeAllViews();
    this.container.addView(this.controller.getPanelView());
  }

  /**
   * Removes the pending refresh so no redraw is scheduled once the screen begins finishing.
   */
  static void beforeFinish(TaxisTableActivity activity)
  {
    activity.refreshHandler.removeCallbacks(activity.refreshRunnable);
  }
}
