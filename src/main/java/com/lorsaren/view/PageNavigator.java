package com.lorsaren.view;

/**
 * The host of the chart pages: a horizontal swipe on a chart turns the page.
 */
public interface PageNavigator {
  boolean onPrevPage();

  boolean onNextPage();
}
