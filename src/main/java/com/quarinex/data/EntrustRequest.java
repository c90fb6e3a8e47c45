package com.quarinex.data;

/**
 * One trading session of a TradeRange: [start, end) in seconds.
 */
public class EntrustRequest {
    public long start;
    public long end;
}
