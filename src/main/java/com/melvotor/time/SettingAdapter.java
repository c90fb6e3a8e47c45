package com.melvotor.time;

/**
 * The cycle that TimeRules.computeInterval finds for a time: the range the cycle lies in, and the
 * cycle's first second (0 when the time is outside that range).
 */
final class SettingAdapter {
	long rangeStart;
	long rangeEnd;
	long cycleStart;
}
