package com.lorsaren.market.update;

import com.quarinex.data.FuturesQuote;

/**
 * Told by a quote holder about each quote before the holder shows it.
 */
public interface UpdateListener
{
  void onUpdate(FuturesQuote data, short volumeUnits, int category);
}
