/*
 * Enum of four column sort states, ordinals 0 to 3, in declared order.
 */
package com.lorsaren.taxis;

public enum SortState
{
  DISABLE, ENABLE, UP, DOWN
}
