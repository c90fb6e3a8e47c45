/*
 * Runnable that makes the symbol info fragment's pager view load its data whenever it is run.
 */
package com.lorsaren.fragment.impl;

final class SymbolInfoLoadTask
    implements Runnable
{

    SymbolInfoLoadTask(SymbolInfoFragment symbolinfofragment)
    {
        fragment = symbolinfofragment;
    }

    @Override
    public final void run()
    {
        fragment.pagerView.loadData();
    }

    final SymbolInfoFragment fragment;
}
