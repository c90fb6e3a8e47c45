/*
 * Holds five moving-average periods, five draw flags and five remove values as ints in preferences
 * file KLINE129, behind one lazily created instance. The constructor zeroes the fields, loads
 * them, then lets initDefaults fill presets when nothing is saved. The static arrays maPeriods and
 * removeValues mirror the period and remove fields and are refreshed by load, save and
 * initDefaults, so readers of the arrays see values only after one of these runs.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.trading.TradeSettings;

public final class KlineSettings extends PrefsStore {

	private final static int[] presetKlineA = new int[] { 5, 8, 13, 18, 23 };

	private final static int[] presetKlineB = new int[] { 3, 5, 8, 10, 12 };

	public static KlineSettings instance = null;

	public static final int[] maPeriods = new int[5];

	public static final int[] removeValues = new int[5];

	public int kline1, kline2, kline3, kline4, kline5;

	public int drawKline1, drawKline2, drawKline3, drawKline4, drawKline5;

	public int removeKline1, removeKline2, removeKline3, removeKline4, removeKline5;

	private KlineSettings(Context context) {
		super(context, "KLINE129");
		kline1 = 0;
		kline2 = 0;
		kline3 = 0;
		kline4 = 0;
		kline5 = 0;
		removeKline1 = 0;
		removeKline2 = 0;
		removeKline3 = 0;
		removeKline4 = 0;
		removeKline5 = 0;
		drawKline1 = 0;
		drawKline2 = 0;
		drawKline3 = 0;
		drawKline4 = 0;
		drawKline5 = 0;
		loadPrefs();
		initDefaults();
	}

	/**
	 * The Context of the first call builds the instance; later contexts are not used.
	 */
	public static KlineSettings getInstance(Context context) {
		if (instance == null)
			instance = new KlineSettings(context);
		return instance;
	}

	private void syncRemoveArray() {
		removeValues[0] = removeKline1;
		removeValues[1] = removeKline2;
		removeValues[2] = removeKline3;
		removeValues[3] = removeKline4;
		removeValues[4] = removeKline5;
	}

	private void syncKlineArray() {
		maPeriods[0] = kline1;
		maPeriods[1] = kline2;
		maPeriods[2] = kline3;
		maPeriods[3] = kline4;
		maPeriods[4] = kline5;
	}

	public final void initDefaults() {
		// All six first-three values being zero is taken as no saved settings.
		if ((kline1 == 0) && (kline2 == 0) && (kline3 == 0) && (removeKline1 == 0) && (removeKline2 == 0)
				&& (removeKline3 == 0)) {
			if (TradeSettings.loggedIn) {
				// Only the first three periods and remove values come from the presets; the fourth
				// and fifth keep their loaded values and the draw flags are untouched.
				kline1 = presetKlineA[0];
				kline2 = presetKlineA[1];
				kline3 = presetKlineA[2];
				removeKline1 = presetKlineB[0];
				removeKline2 = presetKlineB[1];
				removeKline3 = presetKlineB[2];
			} else {
				kline1 = 5;
				kline2 = 10;
				kline3 = 20;
				kline4 = 40;
				kline5 = 60;
				removeKline1 = 0;
				removeKline2 = 0;
				removeKline3 = 0;
				removeKline4 = 0;
				removeKline5 = 0;
				drawKline1 = 1;
				drawKline3 = 1;
				drawKline2 = 1;
				drawKline4 = 0;
				drawKline5 = 0;
			}
			syncKlineArray();
			syncRemoveArray();
		} else {
			// When not logged in, removeValues is zeroed while the remove fields keep their
			// values.
			syncKlineArray();
			if (TradeSettings.loggedIn) {
				// Saved remove values are kept unless the first two are both zero or the third is
				// zero, in which case all five come from presetKlineB; e.g. 0, 3, 8 is kept, while
				// 3, 5, 0 is replaced.
				if (!(((removeKline1 == 0) && (removeKline2 == 0)) || (removeKline3 == 0)))
					syncRemoveArray();
				else {
					removeKline1 = presetKlineB[0];
					removeKline2 = presetKlineB[1];
					removeKline3 = presetKlineB[2];
					removeKline4 = presetKlineB[3];
					removeKline5 = presetKlineB[4];
					syncRemoveArray();
				}
			} else
				for (int i = 0; i < 5; i++)
					removeValues[i] = 0;
		}
	}

	protected final void load(SharedPreferences prefs) {
		kline1 = prefs.getInt("rmsKline1", 0);
		kline2 = prefs.getInt("rmsKline2", 0);
		kline3 = prefs.getInt("rmsKline3", 0);
		kline4 = prefs.getInt("rmsKline4", 0);
		kline5 = prefs.getInt("rmsKline5", 0);

		drawKline1 = prefs.getInt("rmsdrawkline1", 0);
		drawKline2 = prefs.getInt("rmsdrawkline2", 0);
		drawKline3 = prefs.getInt("rmsdrawkline3", 0);
		drawKline4 = prefs.getInt("rmsdrawkline4", 0);
		drawKline5 = prefs.getInt("rmsdrawkline5", 0);

		removeKline1 = prefs.getInt("rmsklinRemove1", 0);
		removeKline2 = prefs.getInt("rmsklinRemove2", 0);
		removeKline3 = prefs.getInt("rmsklinRemove3", 0);
		removeKline4 = prefs.getInt("rmsklinRemove4", 0);
		removeKline5 = prefs.getInt("rmsklinRemove5", 0);

		syncKlineArray();
		syncRemoveArray();
	}

	protected final void save(SharedPreferences prefs) {
		Editor editor = prefs.edit();
		editor.putInt("rmsKline1", kline1);
		editor.putInt("rmsKline2", kline2);
		editor.putInt("rmsKline3", kline3);
		editor.putInt("rmsKline4", kline4);
		editor.putInt("rmsKline5", kline5);

		editor.putInt("rmsdrawkline1", drawKline1);
		editor.putInt("rmsdrawkline2", drawKline2);
		editor.putInt("rmsdrawkline3", drawKline3);
		editor.putInt("rmsdrawkline4", drawKline4);
		editor.putInt("rmsdrawkline5", drawKline5);

		editor.putInt("rmsklinRemove1", removeKline1);
		editor.putInt("rmsklinRemove2", removeKline2);
		editor.putInt("rmsklinRemove3", removeKline3);
		editor.putInt("rmsklinRemove4", removeKline4);
		editor.putInt("rmsklinRemove5", removeKline5);
		editor.commit();
		// The arrays are synced after commit, so they match what was just written.
		syncKlineArray();
		syncRemoveArray();
	}

}
