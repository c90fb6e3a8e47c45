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

  public IndexCycleController(Context context)
  {
    this.prefs = new CyclePrefs(context);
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
   * The mode is set before the session switches cycle mode. Message 86 is shown only if
   * changeCycleMode returns true. The state flags are raised before both values are saved.
   */
  public final void setCycleMode(int cycleMode, int mode)
  {
    QuoteSettings.mode = mode;
    ActivityProxy.showMessageId(6);
    AppSession session = AppSession.getInstance();
    session.chartState.needRedraw = true;
    ActivityProxy.showMessageId(96);
    if (session.changeCycleMode(cycleMode))
      ActivityProxy.showMessageId(86);
    ActivityState.cycleChanged = true;
    ActivityState.modeChanged = true;
    this.prefs.cycleMode = cycleMode;
    this.prefs.mode = mode;
    this.prefs.save();
  }
}
