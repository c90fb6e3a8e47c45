package com.lorsaren.fragment.impl;

import android.content.Context;

import app.core.prefs.CyclePrefs;
import com.brivelio.render.AppSession;
import com.quarinex.data.QuoteSettings;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.support.state.ActivityState;

public final class IndexCycleController
{
  private final CyclePrefs prefs;
  private final Context context;

  public IndexCycleController(Context context)
  {
    this.context = context;
    this.prefs = new CyclePrefs(context);
  }

  /** The indicator id (440 to 460) picked in IndexPopup: computed for the chart and kept. */
  public final void select(int id)
  {
    AppSession.getInstance().klineData.setIndicatorType(id);
    QuoteSettings.save(this.context);
  }

  public final void setCycle(int cycle)
  {
    AppSession session = AppSession.getInstance();
    // The session is updated before the preference is saved.
    session.setCycle(cycle);
    this.prefs.cycle = cycle;
    this.prefs.save();
  }

  /**
   * The mode is set before the session switches cycle mode. Message 86 follows the
   * request of the new cycle. The state flags are raised before both values are saved.
   */
  public final void setCycleMode(int cycleMode, int mode)
  {
    QuoteSettings.mode = mode;
    QuoteSettings.interval = cycleMode;
    ActivityProxy.showMessageId(6);
    AppSession session = AppSession.getInstance();
    session.klineData.cacheInvalid = true;
    ActivityProxy.showMessageId(96);
    // With the cache invalid the new cycle is always asked from the server.
    session.setCycle(cycleMode);
    ActivityProxy.showMessageId(86);
    ActivityState.cycleChanged = true;
    ActivityState.modeChanged = true;
    this.prefs.cycleMode = cycleMode;
    this.prefs.mode = mode;
    this.prefs.save();
  }
}
