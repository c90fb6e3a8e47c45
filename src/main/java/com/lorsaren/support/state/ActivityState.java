package com.lorsaren.support.state;

import com.lorsaren.fragment.BaseFragment;
import com.quarinex.data.FuturesQuote;

/**
 * App-wide screen and session flags shared by the activities, the quote session and the services.
 */
public final class ActivityState {
    /** JMain is up (set in its onCreate, cleared in its onDestroy). */
    public static boolean active;
    /** Some screen of the app is resumed: the app is in the foreground (AbstractActivity). */
    public static boolean foreground;
    /** The quote screen is up, so the quote session is logged in (QuoteActivity's onCreate/onDestroy). */
    public static boolean visible;
    public static boolean resumed;
    /** The screen is on: it is when the user starts the app; SuspendService's receiver follows it. */
    public static boolean screenOn = true;
    public static boolean cycleChanged;
    public static boolean modeChanged;
    public static boolean selfDirty;
    public static boolean selfSaved;
    public static boolean refreshPending;
    public static boolean pending;
    public static boolean pendingAutoTrade;
    public static int pendingAutoTradeType;
    public static boolean networkDialogShowing;
    public static boolean hqLocked;
    public static boolean hqBlocked;
    public static boolean lockPosition;
    public static boolean orderPending;
    public static BaseFragment lastFragment;
    /** The last pushed quote of the shown symbol, from the trend and the K-line pushes alike. */
    public static FuturesQuote latestQuote;

    private ActivityState() {
    }
}
