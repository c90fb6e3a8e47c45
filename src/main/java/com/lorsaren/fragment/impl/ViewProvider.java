package com.lorsaren.fragment.impl;

import android.view.View;

/**
 * Gives IndexCycleLayout the view that its popups are anchored to.
 */
public interface ViewProvider
{
  View provideView();
}
