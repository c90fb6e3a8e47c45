/*
 * Callback interface that delivers a BaseQuoteHolder as an update's result.
 */
package com.lorsaren.fragment.impl;

import com.lorsaren.market.update.BaseQuoteHolder;

public interface UpdateCallback
{

    public abstract void onUpdateResult(BaseQuoteHolder basequoteholder);
}
