/*
 * Calls AuthHandler's static sortServers through reflection with hand-built ServerEntry arrays and
 * checks the order of the names it returns. Only name, successCount and totalCount are set, so
 * between cases only those counts and the mode argument vary.
 */
package com.brivelio.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.quarinex.data.ServerEntry;

import java.lang.reflect.Method;

import org.junit.Test;

/**
 * The order in which AuthHandler ranks the quote servers of one group (lower load first).
 */
public class AuthHandlerRankingTest {

    private static ServerEntry server(String name, String success, String total) {
        ServerEntry entry = new ServerEntry();
        entry.name = name;
        entry.successCount = success;
        entry.totalCount = total;
        return entry;
    }

    private static String[] rank(int mode, ServerEntry... servers) throws Exception {
        Method sort = AuthHandler.class.getDeclaredMethod("sortServers", ServerEntry[].class, int.class);
        // The method is not public, so setAccessible is needed. invoke passes null as the receiver
        // because the method is static.
        sort.setAccessible(true);
        ServerEntry[] sorted = (ServerEntry[]) sort.invoke(null, servers, mode);
        String[] names = new String[sorted.length];
        for (int i = 0; i < sorted.length; i++) {
            names[i] = sorted[i].name;
        }
        return names;
    }

    @Test
    public void groupModeRanksByLoadWithFullAndUnknownServersLast() throws Exception {
        // The loads here are 0.3, 0.3, 0.7 and 1.0. The unknown server has a total of 0, so no
        // ratio can be formed, and it goes last in mode 1.
        String[] order = rank(1,
                server("unknown", "4", "0"),
                server("full", "10", "10"),
                server("busy", "7", "10"),
                server("idle", "3", "10"),
                server("idleToo", "3", "10"));
        // equal loads keep their input order; a full server ranks before one without a total
        assertArrayEquals(new String[] { "idle", "idleToo", "busy", "full", "unknown" }, order);
    }

    @Test
    public void plainModeRanksByRawRatio() throws Exception {
        // With mode -1 the ratios 1.2, 0.5 and 0.1 are ranked as they stand, lowest first.
        String[] order = rank(-1,
                server("over", "12", "10"),
                server("half", "5", "10"),
                server("low", "1", "10"));
        // without the caps an overloaded server simply has the highest ratio
        assertArrayEquals(new String[] { "low", "half", "over" }, order);
    }

    @Test
    public void emptyGroupGivesNull() throws Exception {
        Method sort = AuthHandler.class.getDeclaredMethod("sortServers", ServerEntry[].class, int.class);
        sort.setAccessible(true);
        // An empty array gives null, not an empty array.
        assertNull(sort.invoke(null, new ServerEntry[0], 1));
    }
}
