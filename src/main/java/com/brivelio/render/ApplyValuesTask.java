/*
 * Runnable that carries a start index, an end index and an index array and, when run, hands all
 * three unchanged to AppSession.applyValues.
 */
package com.brivelio.render;

final class ApplyValuesTask implements Runnable
{
    final AppSession outer;
    private final int startIndex;
    private final int endIndex;
    /**
     * Held by reference, so changes made to the array before run are what applyValues receives.
     */
    private final int[] indexes;
    
    ApplyValuesTask(final AppSession session, final int startIndex, final int endIndex, final int[] indexes) {
        this.outer = session;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.indexes = indexes;
    }
    
    @Override
    public final void run() {
        this.outer.applyValues(this.startIndex, this.endIndex, this.indexes);
    }
}
