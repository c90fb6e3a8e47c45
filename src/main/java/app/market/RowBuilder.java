/*
 * Turns futures quotes into table rows of TaxisCell objects, one cell for each requested column
 * code after the first entry of the columns array. buildRows walks a range of quotes and looks up
 * each quote's market in DataCache. It picks a base price from the session display mode, then
 * formats every column into a cell. The public builders wrap buildRows and pair each row with a
 * ColumnConfig title. All state is static and kept between builds: lastTexts remembers each row's
 * price text so a changed price is highlighted next time, changeOffsets holds offsets against a
 * reference quote, and turnIndex and trendUp record where those offsets change sign. Because that
 * state is keyed only by row index, builds of different quote lists of the same length share one
 * history.
 */
package app.market;

import app.crypto.ArrayUtil;
import com.brivelio.render.AppSession;
import com.quarinex.data.DataCache;
import com.quarinex.data.FuturesQuote;
import com.quarinex.data.MarketInfo;
import com.trading.DosDateTime;
import com.lorsaren.taxis.ColumnConfig;
import com.lorsaren.taxis.TaxisCell;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only static members; every piece of row state lives in the static fields below and lasts
 * from one build to the next.
 */
public final class RowBuilder {
   // last price text per row, used to highlight changed prices
   private static String[] lastTexts;
   // per-row offset against the reference price, never negative
   private static float[] changeOffsets;
   // row index where the offsets switch between positive and non-positive
   private static int turnIndex = -1;
   /**
    * Direction of the last sign change found in changeOffsets: true when the offsets go from
    * positive to non-positive at turnIndex, false for the reverse. It starts true and stays
    * unchanged until a build finds a change.
    */
   private static boolean trendUp = true;

   /**
    * Returns -1 until some build finds a sign change. After that it keeps the last index found,
    * even when later builds find none.
    */
   public static int getTurnIndex() {
      return turnIndex;
   }

   /**
    * Builds one TaxisCell[] for each quote from index to end inclusive, capped at quotes.length. A
    * quote whose market has no DataCache entry yields no row, so the list can be shorter than the
    * range and row positions can drift from quote positions. Returns null for null or empty quotes
    * or for null columns. columns[0] is never read: column col fills slot col - 1, so columns {x,
    * 1, 2} give two cells, the last price and then the change.
    */
   private static ArrayList buildRows(FuturesQuote reference, FuturesQuote[] quotes, byte[] columns, int index, int end) {
      if(quotes != null && columns != null && quotes.length > 0) {
         // One scratch quote is refilled by copyFrom for each row, so the cells never read
         // quotes[index] directly.
         FuturesQuote quote = new FuturesQuote();
         int count = quotes.length;
         ArrayList rows = new ArrayList();
         // The arrays are reallocated only when the quote count changes. That drops every earlier
         // text and offset, so no highlight appears on the first build after a size change.
         if(lastTexts == null || lastTexts.length != count) {
            lastTexts = new String[count];
         }

         if(changeOffsets == null || changeOffsets.length != count) {
            changeOffsets = new float[count];
         }

         // Without a reference quote, refPrice stays 0 and refMarketType stays 0. That turns off
         // the offset calculation and makes columns 34 to 37 show " -".
         byte refMarketType = (byte)0;
         float refPrice = 0.0F;
         float basePrice;
         // The reference price is the reference quote's last price, or its previous settlement
         // when the last price is 0. For example, last 0 and prevSettle 3.2 give refPrice 3.2.
         if(reference != null) {
            refMarketType = reference.getDetail().precision;
            refPrice = reference.getLastPrice();
            basePrice = refPrice;
            if(refPrice == 0.0F) {
               basePrice = reference.getPrevSettle();
            }

            refPrice = basePrice;
         }

         // end is inclusive; the extra index < count check keeps an end past the array from
         // overrunning it. The caller's index argument is reused as the loop counter.
         for(; index < end + 1 && index < count; ++index) {
            quote.copyFrom(quotes[index]);
            byte marketType = quote.getDetail().precision;
            // The market entry supplies the display mode and the precision divisor. A quote
            // without an entry leaves its lastTexts and changeOffsets slots untouched.
            MarketInfo marketInfo = DataCache.getInstance().getEntry(quote.getDetail().commodity.market);
            if(marketInfo != null) {
               AppSession.getInstance();
               int displayMode = AppSession.getDisplayMode(marketInfo.marketType);
               displayMode = AppSession.getDisplayMode(marketInfo.marketType);
               // Mode 1 prefers the previous settlement as base price; any other mode prefers the
               // previous close. Each falls back to the other when it is 0, and basePrice is still
               // 0 when both are.
               if(displayMode == 1) {
                  basePrice = quote.getPrevSettle();
                  if(basePrice == 0.0F) {
                     basePrice = quote.getPrevClose();
                  }
               } else {
                  basePrice = quote.getPrevClose();
                  if(basePrice == 0.0F) {
                     basePrice = quote.getPrevSettle();
                  }
               }

               // Columns 5, 6, 14, 29 and 30 divide raw volumes by precision with integer
               // division, so fractions are cut off. For example, volume 250 with precision 100
               // shows as 2.
               short precision = marketInfo.precision;
               int columnCount = columns.length;
               // One slot fewer than columns.length, because columns[0] is skipped.
               TaxisCell[] cells = new TaxisCell[columnCount - 1];
               // One builder is reused for every cell of the row and cleared at the top of each
               // column.
               StringBuilder builder = new StringBuilder();
               // Offsets are recomputed only when a reference price exists; otherwise each slot
               // keeps what an earlier build stored. A bidLevelCount of 2 gives refPrice minus
               // preClose, 1 gives preClose minus refPrice, and any other count keeps the old
               // value. Negative results are clamped to 0. Example: count 2 with refPrice 10 and
               // preClose 8 gives 2, while preClose 12 gives -2, clamped to 0.
               if(refPrice > 0.0F) {
                  if(quote.getBidLevelCount() == 2) {
                     changeOffsets[index] = refPrice - quote.getPreClose();
                  } else if(quote.getBidLevelCount() == 1) {
                     changeOffsets[index] = quote.getPreClose() - refPrice;
                  }

                  if(changeOffsets[index] < 0.0F) {
                     changeOffsets[index] = 0.0F;
                  }
               }

               // Holds this row's price text from column 1. Columns 29 and 30 compare it with "
               // -", so they need column 1 to come earlier in columns.
               String lastText = null;

               // Starts at 1 so columns[0] is skipped. Cases ending in continue set the cell text
               // themselves; cases ending in break reach the setMarkedText call after the switch.
               for(int col = 1; col < columnCount; ++col) {
                  int cellIndex = col - 1;
                  builder.delete(0, builder.length());
                  // Every slot gets a new cell, even for codes the switch does not know.
                  cells[cellIndex] = new TaxisCell();
                  long half;
                  int i;
                  switch(columns[col]) {
                  case 0:
                     builder.append(ArrayUtil.formatCode(quote.getDetail().commodity.code));
                     continue;
                  // Highlights only when this row index already has a text and the new one
                  // differs, so the first build never highlights. The new text is then stored for
                  // the next build.
                  case 1:
                     builder.append(ArrayUtil.formatPrice(quote.getLastPrice(), basePrice, marketType));
                     cells[cellIndex].setMarkedText(builder.toString());
                     if(!builder.toString().equals(lastTexts[index]) && lastTexts[index] != null) {
                        cells[cellIndex].setHighlighted(true);
                     }

                     lastText = builder.toString();
                     lastTexts[index] = builder.toString();
                     continue;
                  // Positive change gets "+" and trend 1, negative gets "-" and trend 2, zero gets
                  // a space and trend 0. A zero base price or last price replaces everything with
                  // " -" and trend 0. Example: last 10.5 against base 10 gives "+" in front of
                  // formatChange(0.5).
                  case 2: {
                     float change = quote.getLastPrice() - basePrice;
                     builder.append(ArrayUtil.formatChange(change, marketType));
                     if(change > 0.0F) {
                        builder.insert(0, '+');
                        cells[cellIndex].setTrend(1);
                     } else if(change < 0.0F) {
                        builder.insert(0, '-');
                        cells[cellIndex].setTrend(2);
                     } else {
                        builder.insert(0, ' ');
                        cells[cellIndex].setTrend(0);
                     }

                     if(basePrice == 0.0F || quote.getLastPrice() == 0.0F) {
                        builder.delete(0, builder.length());
                        builder.insert(0, " -");
                        cells[cellIndex].setTrend(0);
                     }

                     cells[cellIndex].setText(builder.toString());
                     continue;
                  }
                  // Best bid price, formatted against the base price. Shows " -" when there is no
                  // bid level or the first entry is null.
                  case 3:
                     if(quote.getBidStructCount() != 0) {
                        if(quote.getBidDepth()[0] != null) {
                           builder.append(ArrayUtil.formatPrice(quote.getBidDepth()[0].price, basePrice, marketType));
                        } else {
                           builder.append(" -");
                        }
                     } else {
                        builder.append(" -");
                     }

                     cells[cellIndex].setMarkedText(builder.toString());
                     continue;
                  // Best ask price, with the same fallbacks as the bid column.
                  case 4:
                     if(quote.getAskStructCount() != 0) {
                        if(quote.getAskDepth()[0] != null) {
                           builder.append(ArrayUtil.formatPrice(quote.getAskDepth()[0].price, basePrice, marketType));
                        } else {
                           builder.append(" -");
                        }
                     } else {
                        builder.append(" -");
                     }

                     cells[cellIndex].setMarkedText(builder.toString());
                     continue;
                  // In mode 0 the best bid volume is divided by precision and then formatted. In
                  // other modes the raw volume is shown, and 0 becomes " -". Each " -" path also
                  // sets text color -7.
                  case 5:
                     if(quote.getBidStructCount() != 0) {
                        if(quote.getBidDepth()[0] != null) {
                           if(displayMode == 0) {
                              builder.append(ArrayUtil.formatVolume((int)quote.getBidDepth()[0].volume / precision, 0, true, 1));
                           } else {
                              builder.append(String.valueOf(quote.getBidDepth()[0].volume));
                              if(quote.getBidDepth()[0].volume == 0L) {
                                 builder.delete(0, builder.length());
                                 builder.append(" -");
                                 cells[cellIndex].setTextColor(-7);
                              }
                           }
                        } else {
                           builder.append(" -");
                           cells[cellIndex].setTextColor(-7);
                        }
                     } else {
                        builder.append(" -");
                        cells[cellIndex].setTextColor(-7);
                     }

                     cells[cellIndex].setText(builder.toString());
                     continue;
                  // Same rules as column 5, applied to the best ask.
                  case 6:
                     if(quote.getAskStructCount() != 0) {
                        if(quote.getAskDepth()[0] != null) {
                           if(displayMode == 0) {
                              builder.append(ArrayUtil.formatVolume((int)quote.getAskDepth()[0].volume / precision, 0, true, 1));
                           } else {
                              builder.append(String.valueOf(quote.getAskDepth()[0].volume));
                              if(quote.getAskDepth()[0].volume == 0L) {
                                 builder.delete(0, builder.length());
                                 builder.append(" -");
                                 cells[cellIndex].setTextColor(-7);
                              }
                           }
                        } else {
                           builder.append(" -");
                           cells[cellIndex].setTextColor(-7);
                        }
                     } else {
                        builder.append(" -");
                        cells[cellIndex].setTextColor(-7);
                     }

                     cells[cellIndex].setText(builder.toString());
                     continue;
                  // Mode 0 passes precision to formatVolume instead of dividing first. Other modes
                  // show the raw total, with " -" in place of 0.
                  case 7:
                     if(displayMode == 0) {
                        builder.append(ArrayUtil.formatVolume(quote.getTotalVolume(), 0, true, precision));
                     } else {
                        builder.append(String.valueOf(quote.getTotalVolume()));
                        if(quote.getTotalVolume() == 0L) {
                           builder.delete(0, builder.length());
                           builder.append(" -");
                        }
                     }

                     cells[cellIndex].setText(builder.toString());
                     continue;
                  // A zero holding becomes " -" only in mode 1; every other mode prints 0.
                  case 8:
                     builder.append(String.valueOf(quote.getHoldingTotal()));
                     if(displayMode == 1 && quote.getHoldingTotal() == 0L) {
                        builder.delete(0, builder.length());
                        builder.append(" -");
                     }

                     cells[cellIndex].setText(builder.toString());
                     continue;
                  // Cases 9 to 13 format a price field against basePrice and share the
                  // setMarkedText call after the switch.
                  case 9:
                     builder.append(ArrayUtil.formatPrice(quote.getTurnover(), basePrice, marketType));
                     break;
                  case 10:
                     builder.append(ArrayUtil.formatPrice(quote.getOpenPrice(), basePrice, marketType));
                     break;
                  case 11:
                     builder.append(ArrayUtil.formatPrice(quote.getHighPrice(), basePrice, marketType));
                     break;
                  case 12:
                     builder.append(ArrayUtil.formatPrice(quote.getLowPrice(), basePrice, marketType));
                     break;
                  case 13:
                     builder.append(ArrayUtil.formatPrice(quote.getPrevSettle(), basePrice, marketType));
                     break;
                  // Current volume, divided by precision in mode 0 and shown raw otherwise. Unlike
                  // columns 5 to 7, a raw zero prints as 0.
                  case 14:
                     if(displayMode == 0) {
                        builder.append(ArrayUtil.formatVolume((int)quote.getVolumeNow() / precision, 0, true, 1));
                     } else {
                        builder.append(quote.getVolumeNow());
                     }

                     cells[cellIndex].setText(builder.toString());
                     continue;
                  // Percent change against basePrice, with the sign prepended from change. The
                  // whole text becomes " -" when either price is 0. Example: last 11 against base
                  // 10 gives change 1 and 1 / 10 * 100 = 10, so the text is "+", then
                  // formatPercent(10, 2), then "%".
                  case 15: {
                     float change = quote.getLastPrice() - basePrice;
                     builder.append(ArrayUtil.formatPercent(change / basePrice * 100.0F, 2));
                     if(change > 0.0F) {
                        builder.insert(0, '+');
                     } else if(change < 0.0F) {
                        builder.insert(0, '-');
                     } else {
                        builder.insert(0, ' ');
                     }

                     if(quote.getLastPrice() != 0.0F && basePrice != 0.0F) {
                        builder.append("%");
                     } else {
                        builder.delete(0, builder.length());
                        builder.insert(0, " -");
                     }

                     cells[cellIndex].setText(builder.toString());
                     continue;
                  }
                  case 16:
                     builder.append(ArrayUtil.formatName(quote.getDetail().name));
                     break;
                  case 17:
                     // The update time is decoded by DosDateTime and formatted as a time of day.
                     DosDateTime time = new DosDateTime();
                     time.decodeDosTime(quote.getUpdateTime());
                     builder.append(time.formatTime());
                     break;
                  // Day range as a percent of base, (high - low) / base * 100. For example, high
                  // 11, low 9 and base 10 give 20. Shows " -" when the high or the base is 0.
                  case 18:
                     cells[cellIndex].setTextColor(-7);
                     builder.append(ArrayUtil.formatPercent((quote.getHighPrice() - quote.getLowPrice()) / basePrice * 100.0F, 2));
                     if(quote.getHighPrice() == 0.0F || basePrice == 0.0F) {
                        builder.delete(0, builder.length());
                        builder.insert(0, " -");
                     }

                     cells[cellIndex].setText(builder.toString());
                     continue;
                  // Turnover value appears only in mode 0. Other modes drop the leading space and
                  // show " -".
                  case 19:
                     cells[cellIndex].setTextColor(-16588044);
                     builder.append(' ');
                     if(displayMode == 0) {
                        builder.append(ArrayUtil.formatVolume(quote.getTurnoverValue(), marketType, false, precision));
                     } else {
                        builder.delete(0, builder.length());
                        builder.insert(0, " -");
                     }

                     cells[cellIndex].setText(builder.toString());
                     continue;
                  // Change in holdings (total minus previous), shown outside mode 0. It is blanked
                  // only when both the total and the change are 0, so a total of 0 with a non-zero
                  // change still prints.
                  case 20:
                     cells[cellIndex].setTextColor(-7);
                     if(displayMode == 0) {
                        builder.append(" -");
                     } else {
                        builder.append(String.valueOf(quote.getHoldingTotal() - quote.getHoldingPrevious()));
                        if(quote.getHoldingTotal() == 0L && quote.getHoldingTotal() - quote.getHoldingPrevious() == 0L) {
                           builder.delete(0, builder.length());
                           builder.append(" -");
                        }
                     }

                     cells[cellIndex].setText(builder.toString());
                     continue;
                  // Half of total volume plus holding change, using long division. Example: volume
                  // 101 and change 20 give 121 / 2 = 60. Mode 0 shows " -".
                  case 21:
                     if(displayMode == 0) {
                        builder.append(" -");
                     } else {
                        builder.append(' ');
                        builder.append(String.valueOf((quote.getTotalVolume() + (quote.getHoldingTotal() - quote.getHoldingPrevious())) / 2L));
                     }

                     cells[cellIndex].setTextColor(-7);
                     break;
                  // Half of total volume minus holding change. Example: volume 101 and change 20
                  // give 81 / 2 = 40.
                  case 22:
                     if(displayMode == 0) {
                        builder.append(" -");
                     } else {
                        builder.append(' ');
                        builder.append(String.valueOf((quote.getTotalVolume() - (quote.getHoldingTotal() - quote.getHoldingPrevious())) / 2L));
                     }

                     cells[cellIndex].setTextColor(-7);
                     break;
                  // Uses the current volume and holdingDelta instead of the totals. A result of 0
                  // builds " 0", which the check below turns into " -".
                  case 23:
                     half = (quote.getVolumeNow() + quote.getHoldingDelta()) / 2L;
                     if(displayMode == 0) {
                        builder.append(" -");
                     } else {
                        builder.append(' ');
                        builder.append(String.valueOf(half));
                     }

                     if(builder.toString().equals(" 0")) {
                        builder.delete(0, builder.length());
                        builder.append(" -");
                     }

                     cells[cellIndex].setTextColor(-7);
                     break;
                  // Mirror of column 23 with the delta subtracted. Example: volume 10 and delta 4
                  // give 3.
                  case 24:
                     half = (quote.getVolumeNow() - quote.getHoldingDelta()) / 2L;
                     if(displayMode == 0) {
                        builder.append(" -");
                     } else {
                        builder.append(' ');
                        builder.append(String.valueOf(half));
                     }

                     if(builder.toString().equals(" 0")) {
                        builder.delete(0, builder.length());
                        builder.append(" -");
                     }

                     cells[cellIndex].setTextColor(-7);
                     break;
                  // Shows holdingDelta itself outside mode 0, with " 0" also turned into " -".
                  case 25:
                     if(displayMode == 0) {
                        builder.append(" -");
                     } else {
                        builder.append(' ');
                        builder.append(String.valueOf(quote.getHoldingDelta()));
                     }

                     if(builder.toString().equals(" 0")) {
                        builder.delete(0, builder.length());
                        builder.append(" -");
                     }

                     cells[cellIndex].setTextColor(-7);
                     break;
                  // The sign compares the ratio with 1, not 0: above 1 gives "+", exactly 1 gives
                  // a space, below gives "-". The number formatted is the ratio itself, and a text
                  // of exactly "-0.00" is replaced by " -".
                  case 26:
                     if(quote.getVolumeRatio() > 1.0F) {
                        builder.append("+");
                     } else if(quote.getVolumeRatio() == 1.0F) {
                        builder.append(" ");
                     } else {
                        builder.append("-");
                     }

                     builder.append(ArrayUtil.formatPercent(quote.getVolumeRatio(), 2));
                     if(builder.toString().equals("-0.00")) {
                        builder.delete(0, builder.length());
                        builder.append(" -");
                     }

                     cells[cellIndex].setMarkedText(builder.toString());
                     continue;
                  // Inner volume in its own text color. Mode 0 formats it with precision; other
                  // modes cut the float down to a long.
                  case 27:
                     cells[cellIndex].setTextColor(-16732087);
                     builder.append(' ');
                     if(displayMode == 0) {
                        builder.append(ArrayUtil.formatVolume(quote.getInnerVolume(), 0, true, precision));
                     } else {
                        builder.append((long)quote.getInnerVolume());
                     }

                     cells[cellIndex].setText(builder.toString());
                     continue;
                  // Outer volume, with the same rules as column 27 but its own text color.
                  case 28:
                     cells[cellIndex].setTextColor(-246740);
                     builder.append(' ');
                     if(displayMode == 0) {
                        builder.append(ArrayUtil.formatVolume(quote.getOuterVolume(), 0, true, precision));
                     } else {
                        builder.append((long)quote.getOuterVolume());
                     }

                     cells[cellIndex].setText(builder.toString());
                     continue;
                  // Order-book imbalance over every depth level: each side is summed over its
                  // non-null levels, divided by precision, then (bid - ask) / (bid + ask) * 100 is
                  // formatted. Example: bids 300 and asks 100 with precision 1 give 200 / 400 *
                  // 100 = 50, shown with "+". Equal sums give " 0.00". A row whose price text is "
                  // -" and whose sums are both 0 gives " -".
                  case 29:
                     long askSum = 0L;
                     long bidSum = 0L;
                     if(quote.getBidStructCount() != 0) {
                        for(i = 0; i < quote.getBidStructCount(); ++i) {
                           if(quote.getBidDepth()[i] != null) {
                              bidSum += quote.getBidDepth()[i].volume;
                           }
                        }

                        // Integer division, so a side whose total is smaller than precision counts
                        // as 0.
                        bidSum /= (long)precision;
                     }

                     if(quote.getAskStructCount() != 0) {
                        for(i = 0; i < quote.getAskStructCount(); ++i) {
                           if(quote.getAskDepth()[i] != null) {
                              askSum += quote.getAskDepth()[i].volume;
                           }
                        }

                        askSum /= (long)precision;
                     }

                     if(lastText.equals(" -") && bidSum == 0L && askSum == 0L) {
                        builder.append(" -");
                     } else {
                        double spread = (double)(bidSum - askSum);
                        double total = (double)(bidSum + askSum);
                        if(total != 0.0D) {
                           builder.append(ArrayUtil.formatPercent((float)(spread / total) * 100.0F, 2));
                        } else {
                           builder.append(" -");
                        }
                     }

                     if(lastText.equals(" -") && bidSum == 0L && askSum == 0L) {
                        builder.delete(0, builder.length());
                        builder.insert(0, " -");
                     } else {
                        // The sign check narrows the long difference to int. The percent text is
                        // already in the builder by this point.
                        i = (int)(bidSum - askSum);
                        if(i > 0) {
                           builder.insert(0, '+');
                        } else if(i < 0) {
                           builder.insert(0, '-');
                        } else {
                           builder.delete(0, builder.length());
                           builder.insert(0, " 0.00");
                        }
                     }

                     cells[cellIndex].setText(builder.toString());
                     continue;
                  // Uses the same sums as column 29 but shows the absolute difference with a sign
                  // in front. Equal sums give " 0". Example: bids 300 and asks 100 give "+200".
                  case 30:
                     long askTotal = 0L;
                     long bidTotal = 0L;
                     if(quote.getBidStructCount() != 0) {
                        for(i = 0; i < quote.getBidStructCount(); ++i) {
                           if(quote.getBidDepth()[i] != null) {
                              bidTotal += quote.getBidDepth()[i].volume;
                           }
                        }

                        bidTotal /= (long)precision;
                     }

                     if(quote.getAskStructCount() != 0) {
                        for(i = 0; i < quote.getAskStructCount(); ++i) {
                           if(quote.getAskDepth()[i] != null) {
                              askTotal += quote.getAskDepth()[i].volume;
                           }
                        }

                        askTotal /= (long)precision;
                     }

                     if(lastText.equals(" -") && bidTotal == 0L && askTotal == 0L) {
                        builder.append(" -");
                     } else {
                        builder.append(Integer.toString(Math.abs((int)(bidTotal - askTotal))));
                     }

                     if(lastText.equals(" -") && bidTotal == 0L && askTotal == 0L) {
                        builder.delete(0, builder.length());
                        builder.insert(0, " -");
                     } else {
                        i = (int)(bidTotal - askTotal);
                        if(i > 0) {
                           builder.insert(0, '+');
                        } else if(i < 0) {
                           builder.insert(0, '-');
                        } else {
                           builder.delete(0, builder.length());
                           builder.insert(0, " 0");
                        }
                     }
                     break;
                  case 31:
                     builder.append(ArrayUtil.formatPrice(quote.getPrevClose(), basePrice, marketType));
                     break;
                  case 32:
                     // Formatted against itself, with the reference quote's price digits rather
                     // than the row's own.
                     builder.append(ArrayUtil.formatPrice(quote.getPreClose(), quote.getPreClose(), refMarketType));
                     cells[cellIndex].setText(builder.toString());
                     cells[cellIndex].setTextColor(-16711681);
                     continue;
                  // Shows one of two fixed characters, chosen by a bidLevelCount of 2 or 1, each
                  // in its own color; any other count leaves the cell empty. The same two counts
                  // choose the offset direction above and the premium formula in column 37.
                  case 33:
                     if(quote.getBidLevelCount() == 2) {
                        builder.append("购");
                        cells[cellIndex].setTextColor(-246740);
                     } else if(quote.getBidLevelCount() == 1) {
                        builder.append("沽");
                        cells[cellIndex].setTextColor(-16732087);
                     }

                     cells[cellIndex].setText(builder.toString());
                     continue;
                  // Last price, or previous settlement when the last price is 0, minus this row's
                  // offset. For example, last 5 and offset 2 give 3. Shown only when a reference
                  // price exists and the result is positive.
                  case 34: {
                     float adjusted = quote.getLastPrice() - changeOffsets[index];
                     if(quote.getLastPrice() == 0.0F) {
                        adjusted = quote.getPrevSettle() - changeOffsets[index];
                     }

                     if(refPrice == 0.0F) {
                        builder.append(" -");
                     } else if(adjusted > 0.0F) {
                        builder.append(ArrayUtil.formatChange(adjusted, marketType));
                     } else {
                        builder.append(" -");
                     }

                     cells[cellIndex].setText(builder.toString());
                     cells[cellIndex].setTextColor(-7);
                     continue;
                  }
                  // Shows the row's offset when it is positive. With no reference price it also
                  // resets the stored offset to 0, which feeds the sign scan at the end of the
                  // build.
                  case 35:
                     if(refPrice == 0.0F) {
                        builder.append(" -");
                        changeOffsets[index] = 0.0F;
                     } else {
                        builder.append(changeOffsets[index] > 0.0F?ArrayUtil.formatChange(changeOffsets[index], marketType):" -");
                     }

                     cells[cellIndex].setText(builder.toString());
                     cells[cellIndex].setTextColor(-7);
                     continue;
                  // refPrice / (price * preSettle) is passed to formatPercent; for example,
                  // refPrice 10, price 2 and preSettle 10 give 0.5. Any of the three at 0 shows "
                  // -".
                  case 36: {
                     float price = quote.getLastPrice();
                     if(price == 0.0F) {
                        price = quote.getPrevSettle();
                     }

                     if(refPrice != 0.0F && price != 0.0F && quote.getPreSettle() != 0.0F) {
                        builder.append(ArrayUtil.formatPercent(refPrice / (price * quote.getPreSettle()), 2));
                     } else {
                        builder.append(" -");
                     }

                     cells[cellIndex].setText(builder.toString());
                     cells[cellIndex].setTextColor(-7);
                     continue;
                  }
                  // Count 2 uses ((preClose + price / preSettle) / refPrice - 1) * 100; count 1
                  // uses (1 - (preClose - price / preSettle) / refPrice) * 100; other counts leave
                  // 0. Example for count 2: preClose 10, price 10, preSettle 10 and refPrice 10
                  // give (11 / 10 - 1) * 100 = 10.
                  case 37: {
                     float premium = 0.0F;
                     float price = quote.getLastPrice();
                     if(price == 0.0F) {
                        price = quote.getPrevSettle();
                     }

                     if(refPrice != 0.0F && quote.getPreSettle() != 0.0F) {
                        if(quote.getBidLevelCount() == 2) {
                           premium = ((quote.getPreClose() + price / quote.getPreSettle()) / refPrice - 1.0F) * 100.0F;
                        } else if(quote.getBidLevelCount() == 1) {
                           premium = (1.0F - (quote.getPreClose() - price / quote.getPreSettle()) / refPrice) * 100.0F;
                        }

                        // a discount (below the underlying) keeps its minus, as formatPercent gives the size only
                        builder.append(premium < 0.0F ? "-" : "").append(ArrayUtil.formatPercent(premium, 2));
                     } else {
                        builder.append(" -");
                     }

                     cells[cellIndex].setText(builder.toString());
                     cells[cellIndex].setTextColor(-7);
                     continue;
                  }
                  // Columns 38, 39, 40 and 42 print raw values after a leading space and fall
                  // through to setMarkedText.
                  case 38:
                     builder.append(" " + quote.getTradeCount());
                     break;
                  case 39:
                     builder.append(" " + quote.getOpenInterestCode());
                     break;
                  case 40:
                     builder.append(" " + quote.getQuoteTime());
                     break;
                  // One of two fixed labels, chosen by an askLevelCount of 1 or 2; other counts
                  // leave the cell empty.
                  case 41:
                     if(quote.getAskLevelCount() == 1) {
                        builder.append(" 美式期权");
                     } else if(quote.getAskLevelCount() == 2) {
                        builder.append(" 欧式期权");
                     }

                     cells[cellIndex].setText(builder.toString());
                     continue;
                  case 42:
                     builder.append(" " + quote.getPreSettle());
                     break;
                  // Best bid and ask volumes as "bid/ask". Each side shows " -" when missing, and
                  // a zero volume prints as 0.
                  case 43:
                     if(quote.getBidStructCount() != 0 && quote.getBidDepth()[0] != null) {
                        builder.append(String.valueOf(quote.getBidDepth()[0].volume));
                     } else {
                        builder.append(" -");
                     }

                     builder.append("/");
                     if(quote.getAskStructCount() != 0 && quote.getAskDepth()[0] != null) {
                        builder.append(String.valueOf(quote.getAskDepth()[0].volume));
                     } else {
                        builder.append(" -");
                     }

                     cells[cellIndex].setTextColor(-7);
                     break;
                  // Best bid and ask prices as "bid/ask" through formatChange, with " -" for a
                  // missing or zero price.
                  case 44:
                     if(quote.getBidStructCount() != 0 && quote.getBidDepth()[0] != null) {
                        if(quote.getBidDepth()[0].price == 0.0F) {
                           builder.append(" -");
                        } else {
                           builder.append(ArrayUtil.formatChange(quote.getBidDepth()[0].price, marketType));
                        }
                     } else {
                        builder.append(" -");
                     }

                     builder.append("/");
                     if(quote.getAskStructCount() != 0 && quote.getAskDepth()[0] != null) {
                        if(quote.getAskDepth()[0].price == 0.0F) {
                           builder.append(" -");
                        } else {
                           builder.append(ArrayUtil.formatChange(quote.getAskDepth()[0].price, marketType));
                        }
                     } else {
                        builder.append(" -");
                     }

                     cells[cellIndex].setTextColor(-7);
                     break;
                  case 45:
                     builder.append(ArrayUtil.formatPrice(quote.getRatioA(), basePrice, marketType));
                     break;
                  case 46:
                     builder.append(ArrayUtil.formatPrice(quote.getRatioB(), basePrice, marketType));
                     break;
                  case 47:
                     builder.append(ArrayUtil.formatPrice(quote.getSettlePrice(), basePrice, marketType));
                     break;
                  case 48:
                     builder.append(String.valueOf(quote.getHoldingPrevious()));
                     break;
                  // Like column 19 in mode 0. Other modes show the turnover value formatted with 0
                  // and 1 in place of marketType and precision.
                  case 49:
                     cells[cellIndex].setTextColor(-16588044);
                     builder.append(' ');
                     if(displayMode == 0) {
                        builder.append(ArrayUtil.formatVolume(quote.getTurnoverValue(), marketType, false, precision));
                     } else {
                        builder.delete(0, builder.length());
                        builder.insert(0, ArrayUtil.formatVolume(quote.getTurnoverValue(), 0, false, 1));
                     }

                     cells[cellIndex].setText(builder.toString());
                     continue;
                  // Unknown codes leave a new, empty cell in their slot.
                  default:
                     continue;
                  }

                  // Reached only by cases that break out of the switch.
                  cells[cellIndex].setMarkedText(builder.toString());
               }

               rows.add(cells);
            }
         }

         // Scans every stored offset, not only the range just built, and the last sign change
         // found wins. Example: offsets {0, 0, 3, 5} set turnIndex 1 and trendUp false. Stored
         // offsets are never below 0, so non-positive here means 0.
         if(changeOffsets != null) {
            count = changeOffsets.length;

            for(int slot = 1; slot < count; ++slot) {
               if(changeOffsets[slot] <= 0.0F && changeOffsets[slot - 1] > 0.0F) {
                  turnIndex = slot - 1;
                  trendUp = true;
               } else if(changeOffsets[slot] > 0.0F && changeOffsets[slot - 1] <= 0.0F) {
                  trendUp = false;
                  turnIndex = slot - 1;
               }
            }
         }

         return rows;
      } else {
         return null;
      }
   }

   /**
    * Builds rows for quotes start to end inclusive without a reference quote, so offsets are not
    * recomputed. Returns the raw TaxisCell[] list, or null for empty input.
    */
   public static ArrayList buildRowsRange(FuturesQuote[] quotes, byte[] columns, int start, int end) {
      return buildRows((FuturesQuote)null, quotes, columns, start, end);
   }

   /**
    * The reference quote turns on the offset columns and makes each row title the quote's preClose
    * value instead of its code.
    */
   public static List buildTableRows(FuturesQuote reference, List quotes, byte[] columns) {
      return createTableRows(reference, (FuturesQuote[])quotes.toArray(new FuturesQuote[0]), columns);
   }

   /**
    * Builds all rows, then walks the quotes again, skipping those without a cache entry, so the
    * n-th kept quote pairs with the n-th row. That pairing needs the cache to answer the same way
    * in both passes; the size check below stops early when rows run out. Returns an empty list,
    * not null, for empty input or when no rows are built.
    */
   private static List createTableRows(FuturesQuote reference, FuturesQuote[] quotes, byte[] columns) {
      int count;
      if(quotes != null && quotes.length > 0) {
         count = quotes.length;
      } else {
         count = 0;
      }

      // end is count - 1, so a count of 0 gives an empty range.
      ArrayList rows = buildRows(reference, quotes, columns, 0, count - 1);
      ArrayList result = new ArrayList(count);
      if(rows != null) {
         int row = 0;
         for(int i = 0; i < count; ++i) {
            FuturesQuote quote = quotes[i];
            if(DataCache.getInstance().getEntry(quote.getDetail().commodity.market) == null) {
               continue;
            }

            String title;
            // The second ColumnConfig argument is always empty.
            if(reference != null) {
               title = (new StringBuilder(String.valueOf(quote.getPreClose()))).toString();
            } else {
               title = ArrayUtil.formatCode(quote.getDetail().commodity.code);
            }

            ColumnConfig config = new ColumnConfig(title, "");
            config.setTextColor(-2236963);
            // Returns what has been built so far if the rows run out before the quotes do.
            if(row > rows.size() - 1) {
               return result;
            }

            config.setColumns((TaxisCell[])rows.get(row++));
            result.add(config);
         }

         return result;
      } else {
         return result;
      }
   }

   /**
    * Every list element must be a FuturesQuote, or toArray throws ArrayStoreException.
    */
   public static List buildListRows(List quotes, byte[] columns) {
      return createTableRows((FuturesQuote)null, (FuturesQuote[])quotes.toArray(new FuturesQuote[0]), columns);
   }

   /**
    * When source is non-null, ProductConverter.applyUpdates runs on the list first, and rows are
    * built from the list after that call returns.
    */
   public static List buildListRowsWithSource(List quotes, byte[] columns, Object source) {
      if(source != null) {
         (new ProductConverter()).applyUpdates(quotes, source);
      }

      return createTableRows((FuturesQuote)null, (FuturesQuote[])quotes.toArray(new FuturesQuote[0]), columns);
   }

   /**
    * Rows for the quotes from SelectionCache.toArray2(), built without a reference quote.
    */
   public static List buildCurrentRows(byte[] columns) {
      return createTableRows((FuturesQuote)null, SelectionCache.getInstance().toArray2(), columns);
   }

   /**
    * Array form of buildListRows, without a reference quote.
    */
   public static List buildArrayRows(FuturesQuote[] quotes, byte[] columns) {
      return createTableRows((FuturesQuote)null, quotes, columns);
   }

   /**
    * Read together with getTurnIndex; it starts true and changes only when a build finds a sign
    * change.
    */
   public static boolean isTrendUp() {
      return trendUp;
   }
}
