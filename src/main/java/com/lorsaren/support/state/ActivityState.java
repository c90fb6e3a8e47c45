package com.lorsaren.support.state;

import com.lorsaren.fragment.BaseFragment;
import com.quarinex.data.FuturesQuote;

/**
 * App-wide screen and session flags shared by the activities, the quote session and the services.
 */
public final class ActivityState {
    public static boolean active;
    public static boolean foreground;
    public static boolean visible;
    public static boolean resumed;
    public static boolean inForeground;
    public static boolean foregroundMode;
    public static boolean screenOn;
    public static boolean quoteEnabled;
    public static boolean appStarted;
    public static boolean loggedIn;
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
    public static FuturesQuote pushedQuote;
    public static FuturesQuote latestQuote;
    public static FuturesQuote klineCache;

    private ActivityState() {
    }
}
