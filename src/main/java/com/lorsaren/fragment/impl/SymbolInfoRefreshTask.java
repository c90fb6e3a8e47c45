/*
 * Runnable that makes the symbol info fragment's pager view refresh its list whenever it is run.
 */
package com.lorsaren.fragment.impl;

final class SymbolInfoRefreshTask
    implements Runnable
{

    SymbolInfoRefreshTask(SymbolInfoFragment symbolinfofragment)
    {
        fragment = symbolinfofragment;
    }

    @Override
    public final void run()
    {
        fragment.pagerView.refreshList();
    }

    final SymbolInfoFragment fragment;
}
