/*
 * Comparator for OrderItem objects that orders them by orderNo, read as a packed DOS date-time,
 * latest first, through the static TimeComparator.compareTimes.
 */
package com.brivelio.render;

import com.brivelio.render.data.OrderItem;

import java.util.Comparator;

final class OrderNoComparator implements Comparator
{
    final AppSession outer;
    private final TimeComparator helper;
    
    OrderNoComparator(final AppSession session, final TimeComparator comparator) {
        this.outer = session;
        this.helper = comparator;
    }
    
    @Override
    public final int compare(final Object o, final Object o2) {
        // An argument that is not an OrderItem fails this cast with ClassCastException.
        final OrderItem orderItem = (OrderItem)o;
        final OrderItem orderItem2 = (OrderItem)o2;
        final TimeComparator helper = this.helper;
        return TimeComparator.compareTimes(orderItem.orderNo, orderItem2.orderNo);
    }
}
