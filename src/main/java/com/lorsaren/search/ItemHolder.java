package com.lorsaren.search;

import android.widget.TextView;

/**
 * The views of one search or A-Z list row.
 */
final class ItemHolder {
    TextView catalogText;
    TextView nickText;
}
