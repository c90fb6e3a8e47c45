/*
 * Timer task that reports the owner's first visible item and capped end index to onScrollIdle, on
 * the Timer's thread.
 */
package com.lorsaren.taxis;

import java.util.TimerTask;

final class IdleTimerTask extends TimerTask
{
  final ScrollIdleListener owner;
  IdleTimerTask(ScrollIdleListener owner)
  {
    this.owner = owner;
  }

  public final void run()
  {
    this.owner.onScrollIdle(this.owner.firstVisible, this.owner.getLastVisibleIndex());
  }
}
