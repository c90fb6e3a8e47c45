/*
 * Compares packed DOS date-time ints by converting each one to epoch milliseconds and ordering
 * them latest first.
 */
package com.brivelio.render;

import app.crypto.ArrayUtil;
import com.trading.DosDateTime;

final class TimeComparator
{
    // later times sort first
    public static int compareTimes(final int n, final int n2) {
        final long timeMillis = getTimeMillis(n);
        final long timeMillis2 = getTimeMillis(n2);
        int n3;
        // Example: a later n gives -1, an earlier one gives 1, and equal times give 0.
        if (timeMillis == timeMillis2) {
            n3 = 0;
        }
        else if (timeMillis > timeMillis2) {
            n3 = -1;
        }
        else {
            n3 = 1;
        }
        return n3;
    }
    
    /**
     * Decodes the int into a new DosDateTime, formats it as text and parses that text back through
     * ArrayUtil.parseDateTime to get milliseconds.
     */
    private static long getTimeMillis(final int n) {
        final DosDateTime dosDateTime = new DosDateTime();
        dosDateTime.decodeDosTime(n);
        return ArrayUtil.parseDateTime(dosDateTime.formatDateTime()).getTime();
    }
}
