/*
 * Declares a class with no fields and only a no-argument constructor.
 */
package com.lorsaren.taxis;

public final class EmptyTag
{
  public EmptyTag()
  {
  }
}
