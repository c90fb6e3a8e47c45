/*
 * Mutable holder of a count, an enabled flag and an index, starting at 0, false and 0. Only the
 * package-visible byte constructor creates it.
 */
package com.lorsaren.support;

/**
 * 视图状态
 * 
 * */
public final class ViewState {
    
    public int count;
    public boolean enabled;
    public int index;
    
    private ViewState() {
        this.enabled = false;
        this.index = 0;
        this.count = 0;
    }
    
    ViewState(byte byte0) {
        this();
    }
}
