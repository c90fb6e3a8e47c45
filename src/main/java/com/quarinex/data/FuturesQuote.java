/*
 * Holds one mutable market snapshot for a futures or stock instrument and keeps it current from
 * several message shapes. Full loads come from copyFromRecordA and copyFromRecordB (split by
 * contractType, with 0 taking the stock block), copyFromMessage and copyFrom. applyDelta and
 * updateFromMessage overwrite only the fields whose mask bits are set, so every other field keeps
 * whatever an earlier load left. Depth arrays are sometimes shared by reference with their source
 * and sometimes rebuilt, and updateFromMessage edits DepthLevel entries in place, so any shared
 * array sees those edits. Instrument data lives in one detail object that is created at
 * construction and afterwards only overwritten in place.
 */
package com.quarinex.data;

import app.crypto.ArrayUtil;
import app.log.AppLog;

/**
 * 行情快照，期货/股票行情信息
 */
public final class FuturesQuote {
    /**
     * Instrument identity and precision for this quote. It is created once in the constructor and
     * never reassigned, so the copy methods and setDetail write into it in place, and any caller
     * holding the result of getDetail sees those writes.
     */
    private Instrument detail;
    /**
     * Selects the block that copyFromRecordA and copyFromRecordB read: 0 takes the stock block,
     * and any other value takes the futures block.
     */
    private int contractType;                                // 期货/股票
    private int updateTime;                                  // 更新时间
    /**
     * Starts at 1. applyDelta overwrites it on every call regardless of mask, updateFromMessage
     * changes it only under bit 0x800 of the first mask, and markNoDeal sets it to 0.
     */
    private byte hasDeal = 1;                                // 有无成交 1有 0无
    private float lastPrice;                                 // 最新价
    private float openPrice;                                 // 开盘
    private float highPrice;                                 // 最高
    private float lowPrice;                                  // 最低
    private float turnoverValue;                             // 总成交额
    private float prevClose;                                 // 昨收
    private float prevSettle;                                // 昨结算
    private float settlePrice;                               // 结算价
    private long holdingPrevious;                            // 昨持仓
    private long volumeNow;                                  // 现手
    private long totalVolume;                                // 总手
    private long holdingDelta;                               // 增仓量
    private long holdingTotal;                               // 总持仓量
    private float volumeRatio;                               // 量比
    private float innerVolume;                               // 内盘
    private float outerVolume;                               // 外盘
    /**
     * The full copies write the counts together with the depth arrays, but updateFromMessage can
     * allocate arrays without touching the counts, so a count need not equal its array's length.
     */
    private byte bidStructCount;                             // 买量价结构个数
    private byte askStructCount;                             // 卖量价结构个数
    /**
     * May be shared with the object it came from (applyDelta, copyFromRecordA/B, copyFromEntrust
     * and the fallback in copyFrom) or freshly built (copyFromMessage and the normal path of
     * copyFrom). reset sets it to null.
     */
    private DepthLevel[] bidDepth;                        // 买量价结构
    private DepthLevel[] askDepth;                        // 卖量价结构

    /**
     * The dealer fields are set by copyFromMessage, copyFrom, their setters, and by
     * updateFromMessage under bits 0x40 and 0x80 of the first mask.
     */
    private int dealerCode;
    private short dealerFlag;
    /**
     * Fixed 8-byte buffer that is filled in place and never replaced. In copyFromMessage the copy
     * into it is outside any try block, so a longer or null source there aborts the rest of that
     * load.
     */
    private byte[] extraBytes = new byte[8];

    private int sequenceNo;
    private int status;
    /**
     * These byte fields start at EXT_BYTES_LENGTH bytes. Whenever a copy brings a different
     * length, they are replaced with an array of the source's length, so their size follows the
     * last message or quote copied in.
     */
    private byte[] bidBytes = new byte[QuoteConst.EXT_BYTES_LENGTH];  // 期货合约
    private byte[] askBytes = new byte[QuoteConst.EXT_BYTES_LENGTH];  // 期权合约
    private short bidLevelCount;
    private short askLevelCount;
    private int tradeCount;
    private int openInterestCode;
    private int quoteTime;
    /**
     * Kept apart from prevClose and prevSettle. updateFromMessage sets these under bits 0x1000000
     * and 0x2000000 of the fourth mask, while prevClose and prevSettle use bits 0x40000 and
     * 0x80000 of the first.
     */
    private float preClose;
    private float preSettle;
    private byte[] typeBytes = new byte[QuoteConst.EXT_BYTES_LENGTH]; // 期权类型
    /**
     * Separate from turnoverValue. updateFromMessage sets this field under bit 0x20000 of the
     * first mask and turnoverValue under bit 0x400000.
     */
    private float turnover;
    /**
     * These three start at zero. Only copyFromMessage, copyFrom, and updateFromMessage (under bits
     * 0x800, 0x1000 and 0x2000 of the fourth mask) change them.
     */
    private float avgPrice = 0.0f;
    private float ratioA = 0.0f;
    private float ratioB = 0.0f;

    /**
     * Only the detail object is created here. Depth arrays stay null until a copy or
     * updateFromMessage fills them, so getBidDepth and getAskDepth can return null on a fresh
     * quote.
     */
    public FuturesQuote() {
        this.detail = new Instrument();
    }

    public final short getDealerFlag() {
        return this.dealerFlag;
    }

    public final short getBidLevelCount() {
        return this.bidLevelCount;
    }

    public final short getAskLevelCount() {
        return this.askLevelCount;
    }

    public final int getTradeCount() {
        return this.tradeCount;
    }

    public final int getOpenInterestCode() {
        return this.openInterestCode;
    }

    public final int getQuoteTime() {
        return this.quoteTime;
    }

    public final float getPreClose() {
        return this.preClose;
    }

    public final float getPreSettle() {
        return this.preSettle;
    }

    public final float getTurnover() {
        return this.turnover;
    }

    public final float getAveragePrice() {
        return avgPrice;
    }

    public final float getRatioA() {
        return ratioA;
    }

    public final float getRatioB() {
        return ratioB;
    }

    /**
     * Clears the traded figures and drops both depth arrays. The instrument, contractType,
     * updateTime, hasDeal, prevClose, prevSettle, holdingPrevious, holdingTotal, the dealer fields
     * and the extension fields are left as they were. Because the arrays become null, the next
     * updateFromMessage allocates fresh ones sized from the push.
     */
    public final void reset() {
        this.lastPrice = 0.00f;
        this.openPrice = 0.00f;
        this.highPrice = 0.00f;
        this.lowPrice = 0.00f;
        this.turnoverValue = 0.00f;
        this.settlePrice = 0.00f;
        this.volumeNow = 0L;
        this.totalVolume = 0L;
        this.holdingDelta = 0L;
        this.volumeRatio = 0.00f;
        this.innerVolume = 0.00f;
        this.outerVolume = 0.00f;
        this.bidStructCount = 0;
        this.askStructCount = 0;
        this.bidDepth = null;
        this.askDepth = null;
    }

    /**
     * Returns the instrument code bytes, converted to a string by ArrayUtil and trimmed.
     * copyFromBuffer zero-fills those bytes before writing, so a shorter code leaves no characters
     * from the previous one.
     */
    public final String getUpdateTimeText() {
        return ArrayUtil.bytesToString(this.detail.codeBytes).trim();
    }

    public final String getPriceSummary() {
        // The previous settle is the base when it is nonzero; otherwise the previous close is
        // used. For example, prevSettle 0 and prevClose 100 give a base of 100.
        float prevClose = (this.prevSettle == 0.0f) ? this.prevClose : this.prevSettle;
        // The formatter receives the last price, the base and the instrument precision, and the
        // first character of its result is dropped before display.
        final String priceStr = ArrayUtil.formatPrice(this.lastPrice, prevClose, this.detail.precision).substring(1);
        final float temp = (this.lastPrice - prevClose);
        // With lastPrice 105 and base 100, temp is 5 and the ratio is (5 / 100) * 100 = 5,
        // formatted to 2 decimals. When the base is 0, this float division gives an infinite or
        // NaN value, which the later check replaces.
        String ratioStr = ArrayUtil.formatFloat((temp / prevClose) * 100, 2);
        // A positive change gets an explicit plus sign, and a change of exactly zero is shown as a
        // dash instead of a number.
        if (temp > 0) {
            ratioStr = "+" + ratioStr;
        } else if (temp == 0) {
            ratioStr = " -";
        }
        // Runs after the sign handling so that it overrides it: with no last price or no base, the
        // change is shown as a dash whatever temp was.
        if (this.lastPrice == 0.0f || prevClose == 0.0f) {
            ratioStr = " -";
        }
        // The result is two lines: the price, then the change followed by a percent sign.
        return "最新价：" + priceStr + "\n涨跌幅：" + (ratioStr.equals("-") ? "0.00" : ratioStr) + "%";
    }

    /**
     * Returns the live detail object, not a copy, so changes made through it alter this quote.
     */
    public final Instrument getDetail() {
        return this.detail;
    }

    public final void setLastPrice(final float lastPrice) {
        this.lastPrice = lastPrice;
    }

    public final void setUpdateTime(final int updateTime) {
        this.updateTime = updateTime;
    }

    public final void setHoldingPrevious(final long holdingPrevious) {
        this.holdingPrevious = holdingPrevious;
    }

    // 只更新掩码中置位的字段
    public final void applyDelta(final QuoteDelta quoteDelta) {
        // hasDeal is copied on every call, outside the mask. Each other field is written only when
        // its bit in fieldMask is set and otherwise keeps its value. Bit 1 is updateTime, 4 and 8
        // are the previous close and settle, 16 through 256 are the prices, 512 and 1024 are the
        // volumes, and 2048 is turnoverValue.
        this.hasDeal = quoteDelta.hasDeal;
        // For example, a mask of 0x30 (16 + 32) updates only lastPrice and openPrice, and leaves
        // updateTime and all volumes as they were.
        final int dataBitmap = quoteDelta.fieldMask;
        if ((dataBitmap & 1) == 1) {
            this.updateTime = quoteDelta.updateTime;
        }
        if ((dataBitmap & 4) == 4) {
            this.prevClose = quoteDelta.prevClose;
        }
        if ((dataBitmap & 8) == 8) {
            this.prevSettle = quoteDelta.prevSettle;
        }
        if ((dataBitmap & 16) == 16) {
            this.lastPrice = quoteDelta.lastPrice;
        }
        if ((dataBitmap & 32) == 32) {
            this.openPrice = quoteDelta.openPrice;
        }
        if ((dataBitmap & 64) == 64) {
            this.highPrice = quoteDelta.highPrice;
        }
        if ((dataBitmap & 128) == 128) {
            this.lowPrice = quoteDelta.lowPrice;
        }
        if ((dataBitmap & 256) == 256) {
            this.settlePrice = quoteDelta.settlePrice;
        }
        if ((dataBitmap & 512) == 512) {
            this.volumeNow = quoteDelta.volumeNow;
        }
        if ((dataBitmap & 2048) == 2048) {
            this.turnoverValue = quoteDelta.turnoverValue;
        }
        if ((dataBitmap & 1024) == 1024) {
            this.totalVolume = quoteDelta.totalVolume;
        }
        if ((dataBitmap & 4096) == 4096) {
            this.holdingDelta = quoteDelta.holdingDelta;
        }
        if ((dataBitmap & 8192) == 8192) {
            this.holdingTotal = quoteDelta.holdingTotal;
        }
        if ((dataBitmap & 16384) == 16384) {
            this.innerVolume = quoteDelta.innerVolume;
        }
        if ((dataBitmap & 32768) == 32768) {
            this.outerVolume = quoteDelta.outerVolume;
        }
        if ((dataBitmap & 65536) == 65536) {
            this.volumeRatio = quoteDelta.volumeRatio;
        }
        // This bit replaces both depth sides together with their counts. The arrays are taken from
        // the delta by reference, not copied.
        if ((dataBitmap & 131072) == 131072) {
            // 低4位为买方个数，高4位为卖方个数
            final byte count = quoteDelta.structCounts;
            this.bidStructCount = (byte) (count & 15);
            // The byte is sign-extended when shifted, so the mask with 15 is what keeps the ask
            // count in range. For a packed value of 0xA5 (stored as -91), the bid count is 5, and
            // (-91 >> 4) & 15 gives an ask count of 10.
            this.askStructCount = (byte) (count >> 4 & 15);
            this.bidDepth = quoteDelta.bidDepth;
            this.askDepth = quoteDelta.askDepth;
        }
    }

    /**
     * Full load from a record with a shared header and separate stock and futures blocks.
     * Commodity and instrument are copied into detail only when the header carries them.
     */
    public final void copyFromRecordA(final QuoteRecordA quoteRecordA) {
        this.lastPrice = quoteRecordA.header.lastPrice;
        this.openPrice = quoteRecordA.header.openPrice;
        this.highPrice = quoteRecordA.header.highPrice;
        this.lowPrice = quoteRecordA.header.lowPrice;
        this.contractType = quoteRecordA.header.contractType;
        this.updateTime = quoteRecordA.header.updateTime;
        if (quoteRecordA.header.commodity != null) {
            this.detail.commodity.copyFrom(quoteRecordA.header.commodity);
        }
        if (quoteRecordA.header.instrument != null) {
            this.detail.copyFrom(quoteRecordA.header.instrument);
        }
        // contractType, just taken from the header, picks the block. The stock block sets no
        // prevSettle, holdingPrevious, holdingDelta or holdingTotal, so those keep whatever an
        // earlier load put there.
        if (this.contractType == 0) {
            this.prevClose = quoteRecordA.stock.prevClose;
            this.settlePrice = quoteRecordA.stock.settlePrice;
            this.volumeNow = quoteRecordA.stock.volumeNow;
            this.totalVolume = quoteRecordA.stock.totalVolume;
            this.turnoverValue = quoteRecordA.stock.turnoverValue;
            this.volumeRatio = quoteRecordA.stock.volumeRatio;
            this.innerVolume = quoteRecordA.stock.innerVolume;
            this.outerVolume = quoteRecordA.stock.outerVolume;
            this.bidStructCount = quoteRecordA.stock.bidStructCount;
            this.askStructCount = quoteRecordA.stock.askStructCount;
            // Depth arrays are shared with the record rather than copied, so later in-place edits
            // by updateFromMessage also reach the record's arrays.
            this.bidDepth = quoteRecordA.stock.bidDepth;
            this.askDepth = quoteRecordA.stock.askDepth;
        } else {
            this.prevClose = quoteRecordA.futures.prevClose;
            this.prevSettle = quoteRecordA.futures.prevSettle;
            this.settlePrice = quoteRecordA.futures.settlePrice;
            this.holdingPrevious = quoteRecordA.futures.holdingPrevious;
            this.holdingDelta = quoteRecordA.futures.holdingDelta;
            this.holdingTotal = quoteRecordA.futures.holdingTotal;
            this.totalVolume = quoteRecordA.futures.totalVolume;
            this.volumeNow = quoteRecordA.futures.volumeNow;
            this.volumeRatio = quoteRecordA.futures.volumeRatio;
            this.innerVolume = quoteRecordA.futures.innerVolume;
            this.outerVolume = quoteRecordA.futures.outerVolume;
            this.bidStructCount = quoteRecordA.futures.bidStructCount;
            this.askStructCount = quoteRecordA.futures.askStructCount;
            this.bidDepth = quoteRecordA.futures.bidDepth;
            this.askDepth = quoteRecordA.futures.askDepth;
        }
    }

    /**
     * Same mapping as copyFromRecordA, except that the header instrument is copied without a null
     * test and the commodity is not copied on its own.
     */
    public final void copyFromRecordB(final QuoteRecordB quoteRecordB) {
        this.lastPrice = quoteRecordB.header.lastPrice;
        this.openPrice = quoteRecordB.header.openPrice;
        this.highPrice = quoteRecordB.header.highPrice;
        this.lowPrice = quoteRecordB.header.lowPrice;
        this.contractType = quoteRecordB.header.contractType;
        this.updateTime = quoteRecordB.header.updateTime;
        this.detail.copyFrom(quoteRecordB.header.instrument);
        if (this.contractType == 0) {
            this.prevClose = quoteRecordB.stock.prevClose;
            this.settlePrice = quoteRecordB.stock.settlePrice;
            this.volumeNow = quoteRecordB.stock.volumeNow;
            this.totalVolume = quoteRecordB.stock.totalVolume;
            this.turnoverValue = quoteRecordB.stock.turnoverValue;
            this.volumeRatio = quoteRecordB.stock.volumeRatio;
            this.innerVolume = quoteRecordB.stock.innerVolume;
            this.outerVolume = quoteRecordB.stock.outerVolume;
            this.bidStructCount = quoteRecordB.stock.bidStructCount;
            this.askStructCount = quoteRecordB.stock.askStructCount;
            this.bidDepth = quoteRecordB.stock.bidDepth;
            this.askDepth = quoteRecordB.stock.askDepth;
        } else {
            this.prevClose = quoteRecordB.futures.prevClose;
            this.prevSettle = quoteRecordB.futures.prevSettle;
            this.settlePrice = quoteRecordB.futures.settlePrice;
            this.holdingPrevious = quoteRecordB.futures.holdingPrevious;
            this.holdingDelta = quoteRecordB.futures.holdingDelta;
            this.holdingTotal = quoteRecordB.futures.holdingTotal;
            this.totalVolume = quoteRecordB.futures.totalVolume;
            this.volumeNow = quoteRecordB.futures.volumeNow;
            this.volumeRatio = quoteRecordB.futures.volumeRatio;
            this.innerVolume = quoteRecordB.futures.innerVolume;
            this.outerVolume = quoteRecordB.futures.outerVolume;
            this.bidStructCount = quoteRecordB.futures.bidStructCount;
            this.askStructCount = quoteRecordB.futures.askStructCount;
            this.bidDepth = quoteRecordB.futures.bidDepth;
            this.askDepth = quoteRecordB.futures.askDepth;
        }
    }

    /**
     * Full load from a push message. Every scalar field is overwritten, and depth is always
     * rebuilt as exactly 12 new levels per side, so the push's depth arrays must hold at least 12
     * entries.
     */
    public final void copyFromMessage(final NewTrendPush newTrendPush) {
        this.detail.copyFrom(newTrendPush.instrument);
        this.updateTime = newTrendPush.updateTime;
        this.hasDeal = newTrendPush.hasDeal;
        this.lastPrice = newTrendPush.lastPrice;
        this.openPrice = newTrendPush.openPrice;
        this.highPrice = newTrendPush.highPrice;
        this.lowPrice = newTrendPush.lowPrice;
        this.prevClose = newTrendPush.prevClose;
        this.prevSettle = newTrendPush.prevSettle;
        this.settlePrice = newTrendPush.settlePrice;
        this.holdingPrevious = newTrendPush.holdingPrevious;
        this.holdingDelta = newTrendPush.holdingDelta;
        this.holdingTotal = newTrendPush.holdingTotal;
        this.volumeNow = newTrendPush.volumeNow;
        this.totalVolume = newTrendPush.totalVolume;
        this.turnoverValue = newTrendPush.turnoverValue;
        this.volumeRatio = newTrendPush.volumeRatio;
        this.innerVolume = newTrendPush.innerVolume;
        this.outerVolume = newTrendPush.outerVolume;
        this.dealerCode = newTrendPush.dealerCode;
        this.dealerFlag = newTrendPush.dealerFlag;
        this.bidStructCount = 12;
        this.askStructCount = 12;
        this.bidDepth = new DepthLevel[12];
        this.askDepth = new DepthLevel[12];
        // Each level is a new object. A null entry in the push leaves a default DepthLevel at that
        // position rather than null, so later per-level writes in updateFromMessage always find an
        // object here.
        for (int i = 0; i < 12; ++i) {
            this.bidDepth[i] = new DepthLevel();
            this.askDepth[i] = new DepthLevel();
            if (newTrendPush.bidDepth[i] != null) {
                this.bidDepth[i].copyFrom(newTrendPush.bidDepth[i]);
            }
            if (newTrendPush.askDepth[i] != null) {
                this.askDepth[i].copyFrom(newTrendPush.askDepth[i]);
            }
        }
        this.sequenceNo = newTrendPush.sequenceNo;
        // Copies into the existing 8-byte buffer. This copy sits outside any try block, so an
        // oversized or null source throws and the fields after it are not loaded.
        System.arraycopy(newTrendPush.extraBytes, 0, this.extraBytes, 0, newTrendPush.extraBytes.length);
        this.status = newTrendPush.status;
        // Each variable-length byte field is resized to match its source before copying. A failure
        // such as a null source is logged, the field keeps its previous contents, and the load
        // continues.
        try {
            if (newTrendPush.bidBytes.length != this.bidBytes.length) {
                this.bidBytes = new byte[newTrendPush.bidBytes.length];
            }
            System.arraycopy(newTrendPush.bidBytes, 0, this.bidBytes, 0, newTrendPush.bidBytes.length);
        } catch (Exception e) {
            AppLog.error("FuturesNowData", "期货合约复制失败：" + e.toString());
        }
        try {
            if (newTrendPush.askBytes.length != this.askBytes.length) {
                this.askBytes = new byte[newTrendPush.askBytes.length];
            }
            System.arraycopy(newTrendPush.askBytes, 0, this.askBytes, 0, newTrendPush.askBytes.length);
        } catch (Exception e) {
            AppLog.error("FuturesNowData", "期权合约复制失败：" + e.toString());
        }
        this.bidLevelCount = newTrendPush.bidLevelCount;
        this.askLevelCount = newTrendPush.askLevelCount;
        this.tradeCount = newTrendPush.tradeCount;
        this.openInterestCode = newTrendPush.openInterestCode;
        this.quoteTime = newTrendPush.quoteTime;
        this.preClose = newTrendPush.preClose;
        this.preSettle = newTrendPush.preSettle;
        try {
            if (newTrendPush.typeBytes.length != this.typeBytes.length) {
                this.typeBytes = new byte[newTrendPush.typeBytes.length];
            }
            System.arraycopy(newTrendPush.typeBytes, 0, this.typeBytes, 0, newTrendPush.typeBytes.length);
        } catch (Exception e) {
            AppLog.error("FuturesNowData", "期权类型复制失败：" + e.toString());
        }
        this.turnover = newTrendPush.turnover;
        this.avgPrice = newTrendPush.avgPrice;
        this.ratioA = newTrendPush.ratioA;
        this.ratioB = newTrendPush.ratioB;
    }

    /**
     * Copies into the existing detail rather than replacing it, so references obtained from
     * getDetail stay valid and see the new values.
     */
    public final void setDetail(final Instrument detail) {
        this.detail.copyFrom(detail);
    }

    /**
     * Loads only instrument identity from a buffer: code and extension bytes are grown to at least
     * their constant sizes and zero-filled, the commodity name is set when the buffer carries
     * info, and precision is taken over. Prices, volumes and depth are left untouched.
     */
    public final void copyFromBuffer(final QuoteBuffer quoteBuffer) {
        final Instrument instrument = this.detail;
        if (instrument.codeBytes.length < QuoteConst.CODE_BYTES_LENGTH) {
            instrument.codeBytes = new byte[QuoteConst.CODE_BYTES_LENGTH];
        }
        // Zero-filling first means a shorter new code leaves zeros rather than bytes from the
        // previous code. With a 12-byte buffer and a 6-byte source, bytes 6 to 11 end up as 0.
        for (int i = 0; i < QuoteConst.CODE_BYTES_LENGTH; ++i) {
            instrument.codeBytes[i] = 0;
        }
        // Extension bytes get the same grow-and-zero treatment as the code bytes before the copy
        // below.
        if (instrument.extBytes.length < QuoteConst.EXT_BYTES_LENGTH) {
            instrument.extBytes = new byte[QuoteConst.EXT_BYTES_LENGTH];
        }
        for (int i = 0; i < QuoteConst.EXT_BYTES_LENGTH; ++i) {
            instrument.extBytes[i] = 0;
        }
        final Commodity commodity = instrument.commodity;
        final DetailInfo info = quoteBuffer.info;
        if (info != null) {
            if (commodity.nameBytes.length < QuoteConst.COMMODITY_BYTES_LENGTH) {
                commodity.nameBytes = new byte[QuoteConst.COMMODITY_BYTES_LENGTH];
            }
            for (int i = 0; i < QuoteConst.COMMODITY_BYTES_LENGTH; ++i) {
                commodity.nameBytes[i] = 0;
            }
            // The name string is taken by reference. The name bytes are truncated to the
            // destination length when the source is longer.
            commodity.name = info.name;
            if (info.nameBytes.length > commodity.nameBytes.length) {
                System.arraycopy(info.nameBytes, 0, commodity.nameBytes, 0, commodity.nameBytes.length);
            } else {
                System.arraycopy(info.nameBytes, 0, commodity.nameBytes, 0, info.nameBytes.length);
            }
        }
        // Copies the shorter of the two lengths, so an oversized source is truncated and an
        // undersized one leaves the zeroed tail in place.
        if (quoteBuffer.codeBytes.length < instrument.codeBytes.length) {
            System.arraycopy(quoteBuffer.codeBytes, 0, instrument.codeBytes, 0, quoteBuffer.codeBytes.length);
        } else {
            System.arraycopy(quoteBuffer.codeBytes, 0, instrument.codeBytes, 0, instrument.codeBytes.length);
        }
        if (quoteBuffer.extBytes.length < instrument.extBytes.length) {
            System.arraycopy(quoteBuffer.extBytes, 0, instrument.extBytes, 0, quoteBuffer.extBytes.length);
        } else {
            System.arraycopy(quoteBuffer.extBytes, 0, instrument.extBytes, 0, instrument.extBytes.length);
        }
        // Precision set here is what getPriceSummary passes to the price formatter.
        instrument.precision = quoteBuffer.precision;
    }

    /**
     * Copies another quote into this one; a null argument leaves this quote unchanged. Scalars and
     * counts are always copied, depth arrays are rebuilt level by level with new DepthLevel
     * objects, and variable-length byte fields are resized as in copyFromMessage.
     */
    public final void copyFrom(final FuturesQuote futuresNowData) {
        if (futuresNowData != null) {
            this.detail.copyFrom(futuresNowData.detail);
            this.contractType = futuresNowData.contractType;
            this.updateTime = futuresNowData.updateTime;
            this.hasDeal = futuresNowData.hasDeal;
            this.lastPrice = futuresNowData.lastPrice;
            this.openPrice = futuresNowData.openPrice;
            this.highPrice = futuresNowData.highPrice;
            this.lowPrice = futuresNowData.lowPrice;
            this.turnoverValue = futuresNowData.turnoverValue;
            this.prevClose = futuresNowData.prevClose;
            this.prevSettle = futuresNowData.prevSettle;
            this.settlePrice = futuresNowData.settlePrice;
            this.holdingPrevious = futuresNowData.holdingPrevious;
            this.volumeNow = futuresNowData.volumeNow;
            this.totalVolume = futuresNowData.totalVolume;
            this.holdingDelta = futuresNowData.holdingDelta;
            this.holdingTotal = futuresNowData.holdingTotal;
            this.volumeRatio = futuresNowData.volumeRatio;
            this.innerVolume = futuresNowData.innerVolume;
            this.outerVolume = futuresNowData.outerVolume;
            this.bidStructCount = futuresNowData.bidStructCount;
            this.askStructCount = futuresNowData.askStructCount;
            this.dealerCode = futuresNowData.dealerCode;
            this.dealerFlag = futuresNowData.dealerFlag;
            // Depth is copied only when the source count is nonzero. With a count of 0, the arrays
            // already here are kept as they were, not cleared.
            if (this.bidStructCount != 0) {
                try {
                    final int length = futuresNowData.bidDepth.length;
                    this.bidDepth = new DepthLevel[length];
                    for (int i = 0; i < length; ++i) {
                        this.bidDepth[i] = new DepthLevel();
                        this.bidDepth[i].copyFrom(futuresNowData.bidDepth[i]);
                    }
                } catch (Exception e) {
                    this.bidDepth = futuresNowData.bidDepth;
                }
            }
            if (this.askStructCount != 0) {
                try {
                    final int length = futuresNowData.askDepth.length;
                    this.askDepth = new DepthLevel[length];
                    for (int i = 0; i < length; ++i) {
                        this.askDepth[i] = new DepthLevel();
                        this.askDepth[i].copyFrom(futuresNowData.askDepth[i]);
                    }
                } catch (Exception e) {
                    this.askDepth = futuresNowData.askDepth;
                }
            }
            this.sequenceNo = futuresNowData.sequenceNo;
            // Both buffers are the fixed 8-byte arrays that every quote creates and never
            // replaces, so this copy always fits.
            System.arraycopy(futuresNowData.extraBytes, 0, this.extraBytes, 0, futuresNowData.extraBytes.length);
            this.status = futuresNowData.status;
            try {
                if (futuresNowData.bidBytes.length != this.bidBytes.length) {
                    this.bidBytes = new byte[futuresNowData.bidBytes.length];
                }
                System.arraycopy(futuresNowData.bidBytes, 0, this.bidBytes, 0, futuresNowData.bidBytes.length);
            } catch (Exception e) {
                AppLog.error("FuturesNowData", "期货合约复制失败：" + e.toString());
            }
            try {
                if (futuresNowData.askBytes.length != this.askBytes.length) {
                    this.askBytes = new byte[futuresNowData.askBytes.length];
                }
                System.arraycopy(futuresNowData.askBytes, 0, this.askBytes, 0, futuresNowData.askBytes.length);
            } catch (Exception e) {
                AppLog.error("FuturesNowData", "期权合约复制失败：" + e.toString());
            }
            this.bidLevelCount = futuresNowData.bidLevelCount;
            this.askLevelCount = futuresNowData.askLevelCount;
            this.tradeCount = futuresNowData.tradeCount;
            this.openInterestCode = futuresNowData.openInterestCode;
            this.quoteTime = futuresNowData.quoteTime;
            this.preClose = futuresNowData.preClose;
            this.preSettle = futuresNowData.preSettle;
            try {
                if (futuresNowData.typeBytes.length != this.typeBytes.length) {
                    this.typeBytes = new byte[futuresNowData.typeBytes.length];
                }
                System.arraycopy(futuresNowData.typeBytes, 0, this.typeBytes, 0, futuresNowData.typeBytes.length);
            } catch (Exception e) {
                AppLog.error("FuturesNowData", "期权类型复制失败：" + e.toString());
            }
            this.turnover = futuresNowData.turnover;
            this.avgPrice = futuresNowData.avgPrice;
            this.ratioA = futuresNowData.ratioA;
            this.ratioB = futuresNowData.ratioB;
        }
    }

    /**
     * Turns an entrust record into a one-level quote: lastPrice becomes the entrust price and both
     * counts become 1. Scalars other than lastPrice are not touched.
     */
    public final void copyFromEntrust(final EntrustInfo entrustInfo) {
        this.bidStructCount = 1;
        this.askStructCount = 1;
        this.lastPrice = entrustInfo.price;
        this.bidDepth = new DepthLevel[1];
        this.bidDepth[0] = new DepthLevel();
        this.askDepth = new DepthLevel[1];
        this.askDepth[0] = new DepthLevel();
        // Slot 0 of each side ends up referring to the entrust's own bid and ask objects, so edits
        // through either reference are visible to both.
        this.bidDepth[0] = entrustInfo.bid;
        this.askDepth[0] = entrustInfo.ask;
        this.detail.copyFrom(entrustInfo.instrument);
    }

    public final void setDealerFlag(final short dealerFlag) {
        this.dealerFlag = dealerFlag;
    }

    public final int getContractType() {
        return this.contractType;
    }

    public final void setSettlePrice(final float settlePrice) {
        this.settlePrice = settlePrice;
    }

    public final void setDealerCode(final int dealerCode) {
        this.dealerCode = dealerCode;
    }

    public final void setHoldingTotal(final long holdingTotal) {
        this.holdingTotal = holdingTotal;
    }

    // 按推送中的各组字段掩码增量更新
    public final void updateFromMessage(final NewTrendPush newTrendPush) {
        // Missing depth arrays are allocated at the push's lengths with new levels, so the
        // per-level writes below have objects to modify. Existing arrays are reused and never
        // resized, so they must already have enough levels for every level bit that is set.
        if (this.bidDepth == null) {
            final int length = newTrendPush.bidDepth.length;
            this.bidDepth = new DepthLevel[length];
            for (int i = 0; i < length; ++i) {
                this.bidDepth[i] = new DepthLevel();
            }
        }
        if (this.askDepth == null) {
            final int length = newTrendPush.askDepth.length;
            this.askDepth = new DepthLevel[length];
            for (int i = 0; i < length; ++i) {
                this.askDepth[i] = new DepthLevel();
            }
        }
        // Four masks split the fields into groups: the fourth holds preClose, preSettle, avgPrice
        // and the two ratios, the first the scalar quote fields, the second bid depth and the
        // third ask depth.
        if ((newTrendPush.fieldMasks[3] & 0x1000000) == 0x1000000) {
            this.preClose = newTrendPush.preClose;
        }
        if ((newTrendPush.fieldMasks[3] & 0x2000000) == 0x2000000) {
            this.preSettle = newTrendPush.preSettle;
        }
        // updateTime is taken from every push, with no mask test.
        this.updateTime = newTrendPush.updateTime;
        if ((newTrendPush.fieldMasks[0] & 0x800) == 0x800) {
            this.hasDeal = newTrendPush.hasDeal;
        }
        if ((newTrendPush.fieldMasks[0] & 0x1000) == 0x1000) {
            this.lastPrice = newTrendPush.lastPrice;
        }
        if ((newTrendPush.fieldMasks[0] & 0x2000) == 0x2000) {
            this.openPrice = newTrendPush.openPrice;
        }
        if ((newTrendPush.fieldMasks[0] & 0x4000) == 0x4000) {
            this.highPrice = newTrendPush.highPrice;
        }
        if ((newTrendPush.fieldMasks[0] & 0x8000) == 0x8000) {
            this.lowPrice = newTrendPush.lowPrice;
        }
        if ((newTrendPush.fieldMasks[0] & 0x10000) == 0x10000) {
            this.settlePrice = newTrendPush.settlePrice;
        }
        if ((newTrendPush.fieldMasks[0] & 0x20000) == 0x20000) {
            this.turnover = newTrendPush.turnover;
        }
        if ((newTrendPush.fieldMasks[0] & 0x40000) == 0x40000) {
            this.prevClose = newTrendPush.prevClose;
        }
        // Logs the old and new previous settle before overwriting it.
        if ((newTrendPush.fieldMasks[0] & 0x80000) == 0x80000) {
            AppLog.debug("hyf-entrust", "赋值前后：fLastAvg=" + this.prevSettle + ", newLastAvg=" + newTrendPush.prevSettle);
            this.prevSettle = newTrendPush.prevSettle;
        }
        if ((newTrendPush.fieldMasks[0] & 0x800000) == 0x800000) {
            this.holdingPrevious = newTrendPush.holdingPrevious;
        }
        if ((newTrendPush.fieldMasks[0] & 0x1000000) == 0x1000000) {
            this.holdingDelta = newTrendPush.holdingDelta;
        }
        if ((newTrendPush.fieldMasks[0] & 0x2000000) == 0x2000000) {
            this.holdingTotal = newTrendPush.holdingTotal;
        }
        // Volume bits sit between the previous settle bit and the holding bits: 0x100000 is the
        // current hand, 0x200000 total volume and 0x400000 turnoverValue.
        if ((newTrendPush.fieldMasks[0] & 0x100000) == 0x100000) {
            this.volumeNow = newTrendPush.volumeNow;
        }
        if ((newTrendPush.fieldMasks[0] & 0x200000) == 0x200000) {
            this.totalVolume = newTrendPush.totalVolume;
        }
        if ((newTrendPush.fieldMasks[0] & 0x400000) == 0x400000) {
            this.turnoverValue = newTrendPush.turnoverValue;
        }
        if ((newTrendPush.fieldMasks[0] & 0x4000000) == 0x4000000) {
            this.volumeRatio = newTrendPush.volumeRatio;
        }
        if ((newTrendPush.fieldMasks[0] & 0x8000000) == 0x8000000) {
            this.innerVolume = newTrendPush.innerVolume;
        }
        if ((newTrendPush.fieldMasks[0] & 0x10000000) == 0x10000000) {
            this.outerVolume = newTrendPush.outerVolume;
        }
        // The dealer fields use low bits of the same first mask, below the hasDeal bit 0x800.
        if ((newTrendPush.fieldMasks[0] & 0x40) == 0x40) {
            this.dealerCode = newTrendPush.dealerCode;
        }
        if ((newTrendPush.fieldMasks[0] & 0x80) == 0x80) {
            this.dealerFlag = newTrendPush.dealerFlag;
        }
        // Bid level k uses bit 0x8 << k for volume and bit 0x8000 << k for price, so level 11 uses
        // 0x4000 and 0x4000000. Writes go into the existing DepthLevel objects, so any array
        // shared with another object changes there too.
        if ((newTrendPush.fieldMasks[1] & 0x8) == 0x8) {
            this.bidDepth[0].volume = newTrendPush.bidDepth[0].volume;
        }
        if ((newTrendPush.fieldMasks[1] & 0x10) == 0x10) {
            this.bidDepth[1].volume = newTrendPush.bidDepth[1].volume;
        }
        if ((newTrendPush.fieldMasks[1] & 0x20) == 0x20) {
            this.bidDepth[2].volume = newTrendPush.bidDepth[2].volume;
        }
        if ((newTrendPush.fieldMasks[1] & 0x40) == 0x40) {
            this.bidDepth[3].volume = newTrendPush.bidDepth[3].volume;
        }
        if ((newTrendPush.fieldMasks[1] & 0x80) == 0x80) {
            this.bidDepth[4].volume = newTrendPush.bidDepth[4].volume;
        }
        if ((newTrendPush.fieldMasks[1] & 0x100) == 0x100) {
            this.bidDepth[5].volume = newTrendPush.bidDepth[5].volume;
        }
        if ((newTrendPush.fieldMasks[1] & 0x200) == 0x200) {
            this.bidDepth[6].volume = newTrendPush.bidDepth[6].volume;
        }
        if ((newTrendPush.fieldMasks[1] & 0x400) == 0x400) {
            this.bidDepth[7].volume = newTrendPush.bidDepth[7].volume;
        }
        if ((newTrendPush.fieldMasks[1] & 0x800) == 0x800) {
            this.bidDepth[8].volume = newTrendPush.bidDepth[8].volume;
        }
        if ((newTrendPush.fieldMasks[1] & 0x1000) == 0x1000) {
            this.bidDepth[9].volume = newTrendPush.bidDepth[9].volume;
        }
        if ((newTrendPush.fieldMasks[1] & 0x2000) == 0x2000) {
            this.bidDepth[10].volume = newTrendPush.bidDepth[10].volume;
        }
        if ((newTrendPush.fieldMasks[1] & 0x4000) == 0x4000) {
            this.bidDepth[11].volume = newTrendPush.bidDepth[11].volume;
        }
        if ((newTrendPush.fieldMasks[1] & 0x8000) == 0x8000) {
            this.bidDepth[0].price = newTrendPush.bidDepth[0].price;
        }
        if ((newTrendPush.fieldMasks[1] & 0x10000) == 0x10000) {
            this.bidDepth[1].price = newTrendPush.bidDepth[1].price;
        }
        if ((newTrendPush.fieldMasks[1] & 0x20000) == 0x20000) {
            this.bidDepth[2].price = newTrendPush.bidDepth[2].price;
        }
        if ((newTrendPush.fieldMasks[1] & 0x40000) == 0x40000) {
            this.bidDepth[3].price = newTrendPush.bidDepth[3].price;
        }
        if ((newTrendPush.fieldMasks[1] & 0x80000) == 0x80000) {
            this.bidDepth[4].price = newTrendPush.bidDepth[4].price;
        }
        if ((newTrendPush.fieldMasks[1] & 0x100000) == 0x100000) {
            this.bidDepth[5].price = newTrendPush.bidDepth[5].price;
        }
        if ((newTrendPush.fieldMasks[1] & 0x200000) == 0x200000) {
            this.bidDepth[6].price = newTrendPush.bidDepth[6].price;
        }
        if ((newTrendPush.fieldMasks[1] & 0x400000) == 0x400000) {
            this.bidDepth[7].price = newTrendPush.bidDepth[7].price;
        }
        if ((newTrendPush.fieldMasks[1] & 0x800000) == 0x800000) {
            this.bidDepth[8].price = newTrendPush.bidDepth[8].price;
        }
        if ((newTrendPush.fieldMasks[1] & 0x1000000) == 0x1000000) {
            this.bidDepth[9].price = newTrendPush.bidDepth[9].price;
        }
        if ((newTrendPush.fieldMasks[1] & 0x2000000) == 0x2000000) {
            this.bidDepth[10].price = newTrendPush.bidDepth[10].price;
        }
        if ((newTrendPush.fieldMasks[1] & 0x4000000) == 0x4000000) {
            this.bidDepth[11].price = newTrendPush.bidDepth[11].price;
        }
        // Ask levels use the third mask: level k uses bit 0x80 << k for volume and bit 0x80000 <<
        // k for price, so level 0 uses 0x80 and 0x80000, and level 11 uses 0x40000 and 0x40000000.
        if ((newTrendPush.fieldMasks[2] & 0x80) == 0x80) {
            this.askDepth[0].volume = newTrendPush.askDepth[0].volume;
        }
        if ((newTrendPush.fieldMasks[2] & 0x100) == 0x100) {
            this.askDepth[1].volume = newTrendPush.askDepth[1].volume;
        }
        if ((newTrendPush.fieldMasks[2] & 0x200) == 0x200) {
            this.askDepth[2].volume = newTrendPush.askDepth[2].volume;
        }
        if ((newTrendPush.fieldMasks[2] & 0x400) == 0x400) {
            this.askDepth[3].volume = newTrendPush.askDepth[3].volume;
        }
        if ((newTrendPush.fieldMasks[2] & 0x800) == 0x800) {
            this.askDepth[4].volume = newTrendPush.askDepth[4].volume;
        }
        if ((newTrendPush.fieldMasks[2] & 0x1000) == 0x1000) {
            this.askDepth[5].volume = newTrendPush.askDepth[5].volume;
        }
        if ((newTrendPush.fieldMasks[2] & 0x2000) == 0x2000) {
            this.askDepth[6].volume = newTrendPush.askDepth[6].volume;
        }
        if ((newTrendPush.fieldMasks[2] & 0x4000) == 0x4000) {
            this.askDepth[7].volume = newTrendPush.askDepth[7].volume;
        }
        if ((newTrendPush.fieldMasks[2] & 0x8000) == 0x8000) {
            this.askDepth[8].volume = newTrendPush.askDepth[8].volume;
        }
        if ((newTrendPush.fieldMasks[2] & 0x10000) == 0x10000) {
            this.askDepth[9].volume = newTrendPush.askDepth[9].volume;
        }
        if ((newTrendPush.fieldMasks[2] & 0x20000) == 0x20000) {
            this.askDepth[10].volume = newTrendPush.askDepth[10].volume;
        }
        if ((newTrendPush.fieldMasks[2] & 0x40000) == 0x40000) {
            this.askDepth[11].volume = newTrendPush.askDepth[11].volume;
        }
        if ((newTrendPush.fieldMasks[2] & 0x80000) == 0x80000) {
            this.askDepth[0].price = newTrendPush.askDepth[0].price;
        }
        if ((newTrendPush.fieldMasks[2] & 0x100000) == 0x100000) {
            this.askDepth[1].price = newTrendPush.askDepth[1].price;
        }
        if ((newTrendPush.fieldMasks[2] & 0x200000) == 0x200000) {
            this.askDepth[2].price = newTrendPush.askDepth[2].price;
        }
        if ((newTrendPush.fieldMasks[2] & 0x400000) == 0x400000) {
            this.askDepth[3].price = newTrendPush.askDepth[3].price;
        }
        if ((newTrendPush.fieldMasks[2] & 0x800000) == 0x800000) {
            this.askDepth[4].price = newTrendPush.askDepth[4].price;
        }
        if ((newTrendPush.fieldMasks[2] & 0x1000000) == 0x1000000) {
            this.askDepth[5].price = newTrendPush.askDepth[5].price;
        }
        if ((newTrendPush.fieldMasks[2] & 0x2000000) == 0x2000000) {
            this.askDepth[6].price = newTrendPush.askDepth[6].price;
        }
        if ((newTrendPush.fieldMasks[2] & 0x4000000) == 0x4000000) {
            this.askDepth[7].price = newTrendPush.askDepth[7].price;
        }
        if ((newTrendPush.fieldMasks[2] & 0x8000000) == 0x8000000) {
            this.askDepth[8].price = newTrendPush.askDepth[8].price;
        }
        if ((newTrendPush.fieldMasks[2] & 0x10000000) == 0x10000000) {
            this.askDepth[9].price = newTrendPush.askDepth[9].price;
        }
        if ((newTrendPush.fieldMasks[2] & 0x20000000) == 0x20000000) {
            this.askDepth[10].price = newTrendPush.askDepth[10].price;
        }
        if ((newTrendPush.fieldMasks[2] & 0x40000000) == 0x40000000) {
            this.askDepth[11].price = newTrendPush.askDepth[11].price;
        }
        // These three fields come from the fourth mask, at bits 0x800, 0x1000 and 0x2000, beside
        // the preClose and preSettle bits tested at the top.
        if ((newTrendPush.fieldMasks[3] & 0x800) == 0x800) {
            this.avgPrice = newTrendPush.avgPrice;
        }
        if ((newTrendPush.fieldMasks[3] & 0x1000) == 0x1000) {
            this.ratioA = newTrendPush.ratioA;
        }
        if ((newTrendPush.fieldMasks[3] & 0x2000) == 0x2000) {
            this.ratioB = newTrendPush.ratioB;
        }
    }

    /**
     * True only when both quotes, both details and both commodities are non-null and
     * detail.matches agrees. Any null makes the result false rather than reaching matches.
     */
    public final boolean isDetailEqual(final FuturesQuote futuresNowData) {
        return futuresNowData != null && this.detail != null && futuresNowData.detail != null && this.detail.commodity != null && futuresNowData.detail.commodity != null && this.detail.matches(futuresNowData.detail);
    }

    public final int getUpdateTime() {
        return this.updateTime;
    }

    public final byte getHasDeal() {
        return this.hasDeal;
    }

    /**
     * Clears the deal flag. The next applyDelta always restores it from the delta, and
     * copyFromMessage, copyFrom or a masked updateFromMessage may also set it again.
     */
    public final void markNoDeal() {
        this.hasDeal = 0;
    }

    public final float getLastPrice() {
        return this.lastPrice;
    }

    public final float getOpenPrice() {
        return this.openPrice;
    }

    public final float getHighPrice() {
        return this.highPrice;
    }

    public final float getLowPrice() {
        return this.lowPrice;
    }

    public final float getPrevClose() {
        return this.prevClose;
    }

    public final float getPrevSettle() {
        return this.prevSettle;
    }

    public final float getSettlePrice() {
        return this.settlePrice;
    }

    public final long getHoldingPrevious() {
        return this.holdingPrevious;
    }

    public final long getHoldingDelta() {
        return this.holdingDelta;
    }

    public final long getHoldingTotal() {
        return this.holdingTotal;
    }

    public final long getVolumeNow() {
        return this.volumeNow;
    }

    public final long getTotalVolume() {
        return this.totalVolume;
    }

    public final float getTurnoverValue() {
        return this.turnoverValue;
    }

    public final float getVolumeRatio() {
        return this.volumeRatio;
    }

    public final float getInnerVolume() {
        return this.innerVolume;
    }

    /**
     * Produces a multi-line dump of the fields and every depth level. Null levels are written as
     * the text null by StringBuilder.append, and absent arrays are skipped.
     */
    @Override
    public final String toString() {
        final StringBuilder stringBuilder = new StringBuilder("[FuturesNowData]");
        stringBuilder.append(this.detail.toString()).append(" 期货/股票：").append(this.contractType);
        stringBuilder.append(" 更新时间：").append(this.updateTime).append(" 是否有成交：").append(this.hasDeal);
        stringBuilder.append(" 最新价：").append(this.lastPrice).append(" 开盘：").append(this.openPrice);
        stringBuilder.append(" 最低：").append(this.lowPrice).append(" 最高：").append(this.highPrice);
        stringBuilder.append(" \n总成交额：").append(this.turnoverValue).append(" 昨收：").append(this.prevClose);
        stringBuilder.append(" 昨结算：").append(this.prevSettle).append(" 结算价：").append(this.settlePrice);
        stringBuilder.append(" 昨持仓：").append(this.holdingPrevious).append(" \n现手：").append(this.volumeNow);
        stringBuilder.append(" 总手：").append(this.totalVolume).append(" 增仓量：").append(this.holdingDelta);
        stringBuilder.append(" 总持仓量：").append(this.holdingTotal).append(" 量比：").append(this.volumeRatio);
        stringBuilder.append(" \n内盘：").append(this.innerVolume).append(" 外盘：").append(this.outerVolume);
        stringBuilder.append(" 买量价结构个数：").append(this.bidStructCount).append(" 卖量价结构个数：").append(this.askStructCount);
        if (this.bidDepth != null) {
            for (int i = 0; i < this.bidDepth.length; ++i) {
                stringBuilder.append(this.bidDepth[i]).append("\n");
            }
        }
        if (this.askDepth != null) {
            for (int i = 0; i < this.askDepth.length; ++i) {
                stringBuilder.append(this.askDepth[i]).append("\n");
            }
        }
        stringBuilder.append("\n");
        return stringBuilder.toString();
    }

    public final float getOuterVolume() {
        return this.outerVolume;
    }

    public final byte getBidStructCount() {
        return this.bidStructCount;
    }

    public final byte getAskStructCount() {
        return this.askStructCount;
    }

    /**
     * Returns the internal array itself, so callers see, and can change, the live depth levels.
     */
    public final DepthLevel[] getBidDepth() {
        return this.bidDepth;
    }

    public final DepthLevel[] getAskDepth() {
        return this.askDepth;
    }

    public final int getDealerCode() {
        return this.dealerCode;
    }
}
