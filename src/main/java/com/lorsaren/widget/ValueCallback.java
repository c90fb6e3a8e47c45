/*
 * A single callback that receives a changed value as text.
 */
package com.lorsaren.widget;

public interface ValueCallback
{

    public void onValueChanged(String value);
}
