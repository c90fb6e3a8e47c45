package com.lorsaren.view;

/**
 * The chart's own action (double tap): opens or closes the landscape chart.
 */
public interface ActionListener {
  void onAction();
}
