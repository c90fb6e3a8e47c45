/*
 * Decodes quote-server responses from a DataInputStream and routes the results. dispatchResponse
 * picks a parser by response type and requestId, and each parser reads variable-length records
 * until a byte budget derived from dataLength is spent, branching on DebugConfig.version between
 * the older record classes and NewTrendPush. Parsed lists go to the UI as Android Messages whose
 * arg1 is the routing id, and results on one page type also update the SelectionCache singleton.
 * The quotes array is the shared state: fetchCacheItems or updateQuotes fill it, and the window
 * methods copy the slice from windowStart to windowEnd into Commodity or Instrument arrays that
 * the AppSession subscribes or requests. Updates of type 250 are refused until a snapshot response
 * has set hasSnapshot.
 */
package com.brivelio.render;

import android.os.Message;
import android.util.Log;

import app.market.MarketCache;
import app.market.MarketSnapshotHolder;
import app.market.PurchaseManager;
import app.market.QuoteTitleCreator;
import app.market.RowBuilder;
import app.market.SelectionCache;
import app.crypto.ArrayUtil;
import app.log.Logger2;
import com.quarinex.data.Commodity;
import com.quarinex.data.DataCache;
import com.quarinex.data.DebugConfig;
import com.quarinex.data.FuturesQuote;
import com.quarinex.data.Instrument;
import com.quarinex.data.JQuoteClientHead;
import com.quarinex.data.MarketCode;
import com.quarinex.data.MarketHeader;
import com.quarinex.data.NewTrendPush;
import com.quarinex.data.PageHeader;
import com.quarinex.data.QuoteDelta;
import com.quarinex.data.QuoteRecordA;
import com.quarinex.data.QuoteRecordB;
import com.quarinex.data.ResponseHeader;
import com.trading.TradeSettings;
import com.lorsaren.support.ActivityProxy;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class QuoteDataTaxis
{
  /**
   * Session that supplies page state (pageType, pendingType, skipReload) and receives the
   * subscribe and request calls built from quotes.
   */
  private AppSession quoteView;
  private final RowBuilder rowBuilder;
  public boolean ready = true;
  public boolean frozen = false;
  private boolean pendingRefresh = false;
  /**
   * Set after a snapshot response is parsed; dispatchResponse refuses type-250 updates while it is
   * false, and nothing in this class resets it.
   */
  private boolean hasSnapshot = false;
  private byte[] cachedBytes = null;
  private int currentPosition = 0;
  private int baseIndex = 0;
  private int defaultFlag = 0;
  private int firstFlag = 0;
  private int[] sliceMarks;
  /**
   * Current quote list. Null means nothing is loaded, and single entries may also be null.
   * fetchCacheItems and updateQuotes replace it, and clearCache drops it.
   */
  public FuturesQuote[] quotes = null;
  public int modeFlags = 0;
  public int symbolCount;
  public int itemCount = 0;
  public int resultCode = 0;
  private int refreshIndex = 0;
  public byte protocolVersion = 1;
  private int requestedIndex = -1;
  private int savedPosition = 0;
  private boolean dirty = false;
  private boolean suspended = false;
  private String defaultText = "";

  private boolean keepPosition = false;

  /**
   * Half-open range of quotes indexes, from windowStart up to but not including windowEnd, that
   * the window builders copy.
   */
  private int windowStart = 0;
  private int windowEnd = 0;

  public QuoteDataTaxis(AppSession paramAppSession)
  {
    this.quoteView = paramAppSession;
    this.rowBuilder = new RowBuilder();
  }

  /**
   * Wraps a result in a pooled Message, with arg1 as the routing id (a requestId or 1009), and
   * hands it to ActivityProxy for delivery.
   */
  private static void sendMessage(int paramInt, Object paramObject)
  {
    Message localMessage = Message.obtain();
    localMessage.arg1 = paramInt;
    localMessage.obj = paramObject;
    ActivityProxy.sendMessage(localMessage);
  }

  /**
   * Reads records until the byte count under map key "count" is used up, stores them in a
   * MarketSnapshotHolder for the market under key "market", and posts the holder under the request
   * id. A count of zero or less posts null and returns false, so the caller does not mark a
   * snapshot. The do-while loop always reads at least one record.
   */
  private static boolean parseSymbolList(DataInputStream paramDataInputStream, JQuoteClientHead paramJQuoteClientHead, HashMap paramHashMap)
  {
    Logger2.debugLogger.debug("Taxis", ".responseSymbolListHQ()");
    int i = ((Integer)paramHashMap.get("count")).intValue();
    if (i <= 0)
    {
      sendMessage(paramJQuoteClientHead.head.requestId, null);
      return false;
    }
    MarketCode localSymbolSubscription = (MarketCode)paramHashMap.get("market");
    MarketSnapshotHolder localMarketSnapshot = new MarketSnapshotHolder();
    localMarketSnapshot.setMarket(localSymbolSubscription);
    // Older protocol: each QuoteRecordB header length is taken from the budget, and a record whose
    // header length is negative is subtracted but not kept.
    if (DebugConfig.version <= 2) {
      ArrayList localArrayList2 = new ArrayList();
      do
      {
        QuoteRecordB localQuoteRecord = new QuoteRecordB();
        localQuoteRecord.read(paramDataInputStream);
        i -= localQuoteRecord.header.length;
        if (localQuoteRecord.header.length >= 0) {
          localArrayList2.add(localQuoteRecord);
        }
      } while (i > 0);
      localMarketSnapshot.fill(localArrayList2);
    } else {
      ArrayList localArrayList1 = new ArrayList();
      do
      {
        NewTrendPush localNewTrend = new NewTrendPush();
        localNewTrend.read(paramDataInputStream);
        // Keeps only pushes whose market has a DataCache entry, but every push's length is
        // subtracted, so the budget still tracks the bytes actually read.
        if (DataCache.getInstance().getEntry(localNewTrend.instrument.commodity.market) != null) {
          localArrayList1.add(localNewTrend);
        }
        i -= localNewTrend.length;
      } while (i > 0);
      localMarketSnapshot.fill(localArrayList1);
    }
    sendMessage(paramJQuoteClientHead.head.requestId, localMarketSnapshot);
    // Two UI message ids follow the data message; dispatchResponse then shows 87 as well.
    ActivityProxy.showMessageId(1283);
    ActivityProxy.showMessageId(16);
    return true;
  }

  /**
   * Translates an incoming type code through a fixed table, so for example 8 becomes 22 and 15
   * becomes 1. Inputs without a case, such as 5, 6 or 16, return -1.
   */
  public static int mapRequestType(int paramInt)
  {
    int i = -1;
    switch (paramInt)
    {
    case 2:
      i = 2;
      break;
    case 1:
      i = 3;
      break;
    case 3:
      i = 6;
      break;
    case 4:
      i = 7;
      break;
    case 7:
      i = 8;
      break;
    case 8:
      i = 22;
      break;
    case 9:
      i = 4;
      break;
    case 10:
      i = 9;
      break;
    case 11:
      i = 11;
      break;
    case 12:
      i = 12;
      break;
    case 14:
      i = 5;
      break;
    case 15:
      i = 1;
      break;
    case 13:
      i = 21;
      break;
    case 18:
      i = 14;
      break;
    case 19:
      i = 13;
      break;
    case 26:
      i = 15;
      break;
    case 27:
      i = 18;
      break;
    case 28:
      i = 19;
      break;
    case 29:
      i = 16;
      break;
    case 30:
      i = 17;
      break;
    case 31:
      i = 10;
      break;
    case 25:
      i = 23;
    }
    return i;
  }

  /**
   * Parses a batch answering request 1003 or 1004 into FuturesQuote objects and merges them into
   * SelectionCache. On the matching page type, a replaceSelections call that returns true flags
   * the view for refresh. Always returns true.
   */
  private boolean applyQuoteBatch(DataInputStream paramDataInputStream, JQuoteClientHead paramJQuoteClientHead)
  {
    ArrayList localArrayList1 = new ArrayList();
    if (DebugConfig.version <= 2)
    {
      PageHeader paramt41Header = new PageHeader();
      paramt41Header.read(paramDataInputStream);
      // The budget is dataLength minus the fixed 15 and the page header size. For example, with
      // 215 and a 20-byte header, 180 bytes of records follow.
      int k = paramJQuoteClientHead.dataLength - 15 - paramt41Header.getHeaderSize();
      // Older records are decoded against the instruments SelectionCache last requested, in the
      // same order as the request list.
      Instrument[] arrayOfInstrument = (Instrument[])SelectionCache.getInstance().toRequestList().toArray(new Instrument[0]);
      do
      {
        QuoteRecordA localQuoteRecordA = new QuoteRecordA();
        localQuoteRecordA.read(paramDataInputStream, paramt41Header.count, arrayOfInstrument);
        k -= localQuoteRecordA.header.length;
        if (localQuoteRecordA.header.length >= 0)
        {
          FuturesQuote localContractSnapshot = new FuturesQuote();
          localContractSnapshot.copyFromRecordA(localQuoteRecordA);
          localArrayList1.add(localContractSnapshot);
        }
      } while (k > 0);
    }
    else
    {
      // The newer protocol has no page header, so the budget is dataLength minus the fixed 15
      // alone.
      int m = paramJQuoteClientHead.dataLength - 15;
      do
      {
        NewTrendPush localNewTrend = new NewTrendPush();
        localNewTrend.read(paramDataInputStream);
        m -= localNewTrend.length;
        FuturesQuote localFuturesQuote = new FuturesQuote();
        localFuturesQuote.copyFromMessage(localNewTrend);
        localArrayList1.add(localFuturesQuote);
      } while (m > 0);
    }
    SelectionCache.getInstance().updateSelections(localArrayList1);
    // The high byte of pageType identifies the page, and only this value replaces selections.
    if ((quoteView.pageType & 0xFF00) == 28672)
    {
      FuturesQuote[] arrayOfQuote = (FuturesQuote[])localArrayList1.toArray(new FuturesQuote[0]);
      if (SelectionCache.getInstance().replaceSelections(arrayOfQuote))
        quoteView.setNeedsRefresh(true);
    }
    return true;
  }

  /**
   * Parses a type-250 push of incremental updates and posts the list under id 1009. A payload of
   * exactly 15 bytes posts nothing. It shares this instance's lock with fetchCacheItems.
   */
  private synchronized boolean parseUpdateList(DataInputStream in, JQuoteClientHead head)
  {
    ArrayList<NewTrendPush> trendList = null;
    ArrayList<QuoteDelta> deltaList = null;
    int i5 = head.dataLength - 15;
    if (i5 != 0)
    {
      int i6;
      if (DebugConfig.version <= 2)
      {
        deltaList = new ArrayList();
        do
        {
          QuoteDelta delta = new QuoteDelta();
          delta.read(in);
          deltaList.add(delta);
          // i6 keeps the remaining budget so the loop test sees it after i5 is updated. For
          // example, a 40-byte budget holding two 20-byte deltas reads exactly two.
          i6 = i5 - delta.length;
          i5 = i6;
        } while (i6 > 0);
        sendMessage(1009, deltaList);
      }
      else
      {
        trendList = new ArrayList();
        do
        {
          NewTrendPush push = new NewTrendPush();
          push.read(in);
          trendList.add(push);
          i6 = i5 - push.length;
          i5 = i6;
        } while (i6 > 0);
        sendMessage(1009, trendList);
      }
      // Which list is non-null shows the protocol: newer pushes go to updateQuotes and older
      // deltas go to updateTrades. This happens only on the matching page with selection enabled.
      if ((quoteView.pageType & 0xFF00) == 28672)
        if (SelectionCache.getInstance().getEnabled())
          if (trendList != null)
            SelectionCache.getInstance().updateQuotes(trendList);
          else
            SelectionCache.getInstance().updateTrades(deltaList);
    }
    return true;
  }

  /**
   * Copies the commodity of each quote in the window into a new Commodity, and a null quote leaves
   * a null slot. The size is capped at the array length, and the loop also stops at the array end,
   * so later slots stay null. Example: with 10 quotes and a window of 8 to 14, the result has 6
   * slots, slots 0 and 1 come from quotes 8 and 9, and slots 2 to 5 are null. Returns null when
   * quotes is null.
   */
  private Commodity[] buildSnapshotWindow()
  {
    FuturesQuote[] arrayOfSnapshot = this.quotes;
    if (arrayOfSnapshot != null)
    {
      int i1 = arrayOfSnapshot.length;
      int i2 = this.windowEnd - this.windowStart;
      if (i2 > i1)
        i2 = i1;
      Commodity[] arrayOfStock = new Commodity[i2];
      for (int i3 = 0; (i3 < i2) &&
        (i3 + this.windowStart < i1); i3++)
      {
        arrayOfStock[i3] = new Commodity();
        if (arrayOfSnapshot[(i3 + this.windowStart)] != null)
        {
          arrayOfStock[i3] = new Commodity();
          arrayOfStock[i3].copyFrom(arrayOfSnapshot[(i3 + this.windowStart)].getDetail().commodity);
        }
        else
        {
          arrayOfStock[i3] = null;
        }
      }
      return arrayOfStock;
    }
    return null;
  }

  /**
   * Builds rows for the given range from SelectionCache's quote array, passing a fixed six-entry
   * byte table to RowBuilder.
   */
  public final List queryRange(int paramInt1, int paramInt2)
  {
    byte[] arrayOfByte = { 0, 1, 2, 15, 7, 8 };
    return RowBuilder.buildRowsRange(SelectionCache.getInstance().toArray2(), arrayOfByte, paramInt1, paramInt2);
  }

  public final void setKeepPosition(boolean paramBoolean)
  {
    this.keepPosition = paramBoolean;
  }

  public final boolean notifyCurrentWindow()
  {
    if (quotes != null)
    {
      Commodity[] arrayOfStock = buildSnapshotWindow();
      return quoteView.subscribeQuotes(arrayOfStock, 0);
    }
    return false;
  }

  /**
   * Reloads quotes from the given cache unless the view's skipReload flag is set, then clears that
   * flag. It resets the view position unless keepPosition is set, and requests quotes for every
   * commodity under id 1004. An empty cache does nothing, so skipReload is not cleared either.
   */
  public final boolean updateQuotes(SelectionCache paramt38Cache)
  {
    Commodity[] arrayOfStock = null;
    if (paramt38Cache.size() > 0)
    {
      if (!quoteView.skipReload)
      {
        int i = paramt38Cache.size();
        this.quotes = null;
        this.quotes = new FuturesQuote[i];
        for (int i1 = 0; i1 < i; i1++)
        {
          // The array is sized from the size() read just before, and each slot takes the cache's
          // copy at that index.
          FuturesQuote localObject = paramt38Cache.getCopyAt(i1);
          this.quotes[i1] = localObject;
        }
      }
      quoteView.skipReload = false;
      if (!this.keepPosition)
        quoteView.resetPosition();
      FuturesQuote[] arrayOfSnapshot = this.quotes;
      if (arrayOfSnapshot != null)
      {
        int i2 = arrayOfSnapshot.length;
        arrayOfStock = new Commodity[i2];
        for (int i3 = 0; i3 < i2; i3++)
        {
          arrayOfStock[i3] = new Commodity();
          if (arrayOfSnapshot[i3] != null)
          {
            arrayOfStock[i3] = new Commodity();
            arrayOfStock[i3].copyFrom(arrayOfSnapshot[i3].getDetail().commodity);
          }
          else
          {
            arrayOfStock[i3] = null;
          }
        }
      }
      quoteView.requestQuotes(arrayOfStock, 0, 1004);
    }
    return true;
  }

  /**
   * Parses a full quote list and posts it under the response's requestId. Neither quotes nor
   * SelectionCache is changed.
   */
  public final boolean parseQuoteList(DataInputStream paramDataInputStream, JQuoteClientHead paramJQuoteClientHead)
  {
    if (DebugConfig.version <= 2)
    {
      PageHeader paramt41Header = new PageHeader();
      paramt41Header.read(paramDataInputStream);
      int k = paramJQuoteClientHead.dataLength - 15 - paramt41Header.getHeaderSize();
      // Older records are decoded against Instrument copies of the current quotes; when quotes is
      // null, null is passed instead.
      FuturesQuote[] arrayOfSnapshot = this.quotes;
      Instrument[] arrayOfInstrument = null;
      if (arrayOfSnapshot != null)
      {
        int i = arrayOfSnapshot.length;
        arrayOfInstrument = new Instrument[i];
        for (int j = 0; j < i; j++)
        {
          arrayOfInstrument[j] = new Instrument();
          if (arrayOfSnapshot[j] != null)
          {
            arrayOfInstrument[j] = new Instrument();
            arrayOfInstrument[j].copyFrom(arrayOfSnapshot[j].getDetail());
          }
          else
          {
            arrayOfInstrument[j] = null;
          }
        }
      }
      ArrayList localArrayList2 = new ArrayList();
      do
      {
        QuoteRecordA localQuoteRecord = new QuoteRecordA();
        localQuoteRecord.read(paramDataInputStream, paramt41Header.count, arrayOfInstrument);
        k -= localQuoteRecord.header.length;
        if (localQuoteRecord.header.length >= 0)
          localArrayList2.add(localQuoteRecord);
      } while (k > 0);
      sendMessage(paramJQuoteClientHead.head.requestId, localArrayList2);
    }
    else
    {
      int m = paramJQuoteClientHead.dataLength - 15;
      ArrayList localArrayList1 = new ArrayList();
      do
      {
        NewTrendPush localNewTrend = new NewTrendPush();
        localNewTrend.read(paramDataInputStream);
        localArrayList1.add(localNewTrend);
        m -= localNewTrend.length;
      } while (m > 0);
      sendMessage(paramJQuoteClientHead.head.requestId, localArrayList1);
    }
    return true;
  }

  /**
   * Saves the current position, loads the byte key for the index, and builds sliceMarks with one
   * entry per key byte: firstFlag in slot 0 and defaultFlag in every other slot. For a 4-byte key
   * the marks are firstFlag followed by three defaultFlag values. The key must be non-empty, since
   * slot 0 is always written.
   */
  public final byte[] loadSnapshot(int paramInt)
  {
    this.savedPosition = this.currentPosition;

    this.requestedIndex = paramInt;
    byte[] arrayOfByte = new QuoteTitleCreator(ActivityProxy.activity).loadTitleKey(paramInt);

    this.sliceMarks = new int[arrayOfByte.length];

    for (int i = 1; i < arrayOfByte.length; i++)
      this.sliceMarks[i] = this.defaultFlag;
    this.sliceMarks[0] = this.firstFlag;

    this.cachedBytes = arrayOfByte;
    return arrayOfByte;
  }

  public final void setPendingRefresh(boolean paramBoolean)
  {
    this.pendingRefresh = paramBoolean;
  }

  /**
   * Sends the current window through requestQuotes with id 1003, which dispatchResponse routes to
   * applyQuoteBatch, and then shows message id 1280.
   */
  public final boolean notifyWindowRefresh()
  {
    if (this.quotes != null)
    {
      Commodity[] arrayOfStock = buildSnapshotWindow();
      return this.quoteView.requestQuotes(arrayOfStock, 0, 1003);
    }
    return false;
  }

  /**
   * Loads cached quotes from a MarketCache keyed by paramInt1, or by 123457 when paramInt2 equals
   * TradeSettings.level. When frozen, or when the cache is empty, it keeps the old quotes and
   * returns false.
   */
  public final synchronized boolean fetchCacheItems(int paramInt1, int paramInt2)
  {
    if (this.frozen)
      return false;

    FuturesQuote[] arrayOfQuote = (FuturesQuote[])new MarketCache(paramInt2 == TradeSettings.level ? 123457 : paramInt1).getCachedList().toArray(new FuturesQuote[0]);
    if (arrayOfQuote.length > 0)
    {
      this.quotes = arrayOfQuote;
      return true;
    }
    return false;
  }

  /**
   * Routes one response by head type: 52 and 53 are symbol lists, 250 are updates, and 153 are
   * quote lists handled by page type. The finally block closes the stream on every path, so each
   * call uses it up. An exception prints its stack trace and shows message id 87, and the method
   * still returns true, as it does for unmatched types. It returns false only for an update that
   * arrives before any snapshot.
   */
  public final boolean dispatchResponse(DataInputStream paramDataInputStream, JQuoteClientHead paramJQuoteClientHead)
  {
    try
    {
      if ((paramJQuoteClientHead.head.type == 52) || (paramJQuoteClientHead.head.type == 53))
      {
        int k = paramJQuoteClientHead.head.requestId;
        int j;
        HashMap localHashMap = new HashMap();
        // Requests 1006 and 1007 carry a MarketHeader whose market goes into the map, and other
        // requests carry a ResponseHeader. Either way the count is what remains after the fixed 15
        // bytes and the header.
        if ((k == 1006) || (k == 1007))
        {
          MarketHeader localQuoteT52Header = new MarketHeader();
          localQuoteT52Header.read(paramDataInputStream);
          j = paramJQuoteClientHead.dataLength - 15 - localQuoteT52Header.getHeaderSize();
          localHashMap.put("market", localQuoteT52Header.market);
        }
        else
        {
          ResponseHeader localT46Header = new ResponseHeader();
          localT46Header.read(paramDataInputStream);
          j = paramJQuoteClientHead.dataLength - 15 - localT46Header.getHeaderSize();
        }
        localHashMap.put("count", Integer.valueOf(j));
        if (parseSymbolList(paramDataInputStream, paramJQuoteClientHead, localHashMap))
          this.hasSnapshot = true;
        ActivityProxy.showMessageId(87);
        return true;
      }
      if (paramJQuoteClientHead.head.type == 250)
      {
        if (!this.hasSnapshot)
          return false;
        parseUpdateList(paramDataInputStream, paramJQuoteClientHead);
        ActivityProxy.showMessageId(1280);
        return true;
      }
      if ((paramJQuoteClientHead.head.type == 153) && ((this.quoteView.pageType & 0xFF00) == 34816))
      {
        parseQuoteList(paramDataInputStream, paramJQuoteClientHead);
        this.hasSnapshot = true;
        return true;
      }
      if ((paramJQuoteClientHead.head.type == 153) && ((this.quoteView.pageType & 0xFF00) == 28672))
      {
        // Handled only while the view is waiting for this response type; otherwise nothing is read
        // and the method returns true.
        if (this.quoteView.pendingType == paramJQuoteClientHead.head.type)
        {
          if ((this.quoteView.pageType & 0xFF00) == 28672)
          {
            int i1 = paramJQuoteClientHead.head.requestId;
            // Ids 1003 and 1004 come from the quote requests and are merged into SelectionCache;
            // other ids are posted as plain lists.
            if ((i1 == 1003) || (i1 == 1004))
              applyQuoteBatch(paramDataInputStream, paramJQuoteClientHead);
            else
              parseQuoteList(paramDataInputStream, paramJQuoteClientHead);
            // After the merge, the whole selection is subscribed again under id 1002.
            Commodity[] arrayOfStock = SelectionCache.getInstance().toStockArray();
            this.quoteView.subscribeQuotes(arrayOfStock, 1002);
            this.hasSnapshot = true;
            // A 1003 response shows the same id as an update (1280); other ids show the pair used
            // after symbol lists.
            if (i1 == 1003)
            {
              ActivityProxy.showMessageId(1280);
            }
            else
            {
              ActivityProxy.showMessageId(1283);
              ActivityProxy.showMessageId(16);
            }
            if ((this.quoteView.pageType & 0xFF00) == 28672)
            {
              FuturesQuote[] arrayOfSnapshot = SelectionCache.getInstance().toArray2();
              boolean bool = SelectionCache.getInstance().replaceSelections(arrayOfSnapshot);
              if (bool)
                this.quoteView.setNeedsRefresh(true);
            }
            return true;
          }
          ActivityProxy.showMessageId(87);
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      ActivityProxy.showMessageId(87);
    }
    finally
    {
      try
      {
        if (paramDataInputStream != null)
          paramDataInputStream.close();
      } catch (IOException localIOException2) {
        // Any failure while closing the stream is ignored.
        localIOException2.toString();
      }
    }
    return true;
  }

  public final List queryAllEncoded()
  {
    byte[] arrayOfByte = { 0, 1, 2, 15, 7, 8 };
    return RowBuilder.buildCurrentRows(arrayOfByte);
  }

  public final void setRefreshIndex(int paramInt)
  {
    this.refreshIndex = paramInt;
  }

  public final void setSuspended(boolean paramBoolean)
  {
    this.suspended = paramBoolean;
  }

  /**
   * Drops quotes and resets refreshIndex and dirty. hasSnapshot keeps its value, so updates are
   * still accepted.
   */
  public final void clearCache()
  {
    this.dirty = false;
    this.quotes = null;
    this.refreshIndex = 0;
    System.gc();
  }

  /**
   * Instrument version of the window copy. The array has windowEnd minus windowStart slots, and
   * slots past the end of quotes stay null. Returns null when quotes is null.
   */
  public final Instrument[] buildWindowItems()
  {
    Instrument[] arrayOfInstrument = null;
    FuturesQuote[] arrayOfSnapshot = this.quotes;
    if (arrayOfSnapshot != null)
    {
      int i = arrayOfSnapshot.length;
      int j = this.windowEnd - this.windowStart;
      arrayOfInstrument = new Instrument[j];
      for (int k = 0; (k < j) &&
        (k + this.windowStart < i); k++)
      {
        arrayOfInstrument[k] = new Instrument();
        if (arrayOfSnapshot[(k + this.windowStart)] != null)
          arrayOfInstrument[k].copyFrom(arrayOfSnapshot[(k + this.windowStart)].getDetail());
        else
          arrayOfInstrument[k] = null;
      }
    }
    return arrayOfInstrument;
  }

  /**
   * Asks PurchaseManager for the stale-record count, which is only logged, then resets each quote
   * the manager reports as currently available for the chosen market. It then subscribes the
   * window again with id 0. Any exception is logged and not rethrown.
   */
  public final void cleanStaleEntries()
  {
    try
    {
      PurchaseManager localMarketPricePurchaser = new PurchaseManager();
      int marketSize = localMarketPricePurchaser.countStaleRecords();

      Logger2.debugLogger.debug("Taxis", "清理了" + marketSize + "个商品。");
      short i = 0;
      FuturesQuote localFuturesQuote;
      // The market of the first non-null quote is used for every entry.
      if (this.quotes != null)
        for (FuturesQuote q : this.quotes)
          if (q != null) { i = q.getDetail().commodity.market; break; }

      if (this.quotes != null)
      {
        FuturesQuote[] arrayOfFuturesQuote = this.quotes;
        int i1 = arrayOfFuturesQuote.length;
        for (int i2 = 0; i2 < i1; i2++)
        {
          localFuturesQuote = arrayOfFuturesQuote[i2];
          if ((localFuturesQuote != null) && (localMarketPricePurchaser.isCurrentlyAvailable(i, localFuturesQuote)))
          {
            localFuturesQuote.reset();
            Log.e("清理", "清理数据清理数据" + ArrayUtil.toText(localFuturesQuote.getDetail().name));
          }
        }
      }

      if (this.quotes != null)
      {
        Commodity[] arrayOfStock;
        arrayOfStock = buildSnapshotWindow();
        quoteView.subscribeQuotes(arrayOfStock, 0);
      }
    }
    catch (Exception localException)
    {
      Log.d("JQuoteDataTaxis", "清理行情缓存出现异常，原因是：" + localException.toString(), localException);
    }
  }

  public final boolean isPendingRefresh()
  {
    return this.pendingRefresh;
  }

  public final boolean isSuspended()
  {
    return this.suspended;
  }

  public final int getRefreshIndex()
  {
    return this.refreshIndex;
  }

  /**
   * Requests the market with id 1007; dispatchResponse reads that response with a MarketHeader.
   */
  public final boolean requestMarketRefresh()
  {
    return this.quoteView.requestMarket(TradeSettings.priority, TradeSettings.level, 1007);
  }
}
