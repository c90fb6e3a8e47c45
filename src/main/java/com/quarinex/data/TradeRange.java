package com.quarinex.data;

/**
 * One trading day worked out from a market's sessions (TimeRules.buildSchedule). Times are seconds
 * in the scale of TimeRules.toEpochSeconds.
 */
public class TradeRange {
    /** Midnight of the trading day that the session offsets count from. */
    public long baseTime;
    /** Start of the trading day: baseTime plus the market's day-start offset. */
    public long startTime;
    /** startTime plus 23:59:59. */
    public long dayEnd;
    /** Start of the first session. */
    public long openTime;
    /** End of the last session. */
    public long closeTime;
    /** Weekday of the trading day, Sunday 0 to Saturday 6 (TimeRules.dayOfWeek). */
    public int dayOfWeek;
    /** The sessions of the day, in order. */
    public EntrustRequest[] sessions = new EntrustRequest[0];

    public final void copyFrom(TradeRange other) {
        baseTime = other.baseTime;
        startTime = other.startTime;
        dayEnd = other.dayEnd;
        openTime = other.openTime;
        closeTime = other.closeTime;
        dayOfWeek = other.dayOfWeek;
        sessions = new EntrustRequest[other.sessions.length];
        for (int i = 0; i < sessions.length; i++) {
            sessions[i] = new EntrustRequest();
            sessions[i].start = other.sessions[i].start;
            sessions[i].end = other.sessions[i].end;
        }
    }

    public String toString() {
        StringBuilder text = new StringBuilder("TradeRange[day=").append(dayOfWeek).append(", ").append(startTime)
                .append("-").append(dayEnd).append(", trade ").append(openTime).append("-").append(closeTime);
        for (int i = 0; i < sessions.length; i++) {
            text.append(", ").append(sessions[i].start).append("-").append(sessions[i].end);
        }
        return text.append("]").toString();
    }
}
