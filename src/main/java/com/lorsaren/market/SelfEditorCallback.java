/*
 * Five callbacks, one for each action: refresh, save, delete, move and cancel.
 */
package com.lorsaren.market;

public interface SelfEditorCallback {

    public abstract void onRefresh();

    public abstract void onSave();

    public abstract void onDelete();

    public abstract void onMove();

    public abstract void onCancel();
}
