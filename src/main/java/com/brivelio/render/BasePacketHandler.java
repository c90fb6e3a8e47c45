/*
 * Supplies default response handling: readResponse reports false without reading the stream and
 * onResponse does nothing, leaving subclasses to override either.
 */
package com.brivelio.render;

import com.quarinex.data.FuturesQuote;
import com.quarinex.data.JQuoteClientHead;

import java.io.DataInputStream;

public class BasePacketHandler {
   public boolean readResponse(DataInputStream dataInputStream,
      JQuoteClientHead JQuoteClientHeadObj) {
      return false;
   }

   public void onResponse(FuturesQuote futuresQuote, short shortData) {
   }

}
