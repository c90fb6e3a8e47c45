/*
 * Offers fixed lists of positions into columnNames, e.g. getShortIndexes()[2] is 3, which selects
 * the fourth title. Each getter builds a fresh byte array on every call, so a caller may change
 * its copy without affecting other callers. Most lists leave slot 0 unset at its default 0 and
 * fill from slot 1, while getAllIndexes and getMinimalIndexes fill from slot 0. Several lists
 * share a common prefix and then extend or reorder it, as noted on each getter.
 */
package com.brivelio.render;

/**
 * Holds static column titles and index lists. Every index value below lies within 1..49, which is
 * inside the 50 positions of columnNames.
 */
public final class FieldTables {
   /**
    * Fifty titles; a title's position in this array is the number the index lists use for it.
    */
   public static final String[] columnNames;
   public static boolean quoteFlag;
   public static boolean secondaryFlag;
   public static boolean tertiaryFlag;
   public static int columnCount;

   static {
      columnNames = new String[]{
    		  "\u540d\u79f0", 
    		  "\u6700\u65b0", 
    		  "\u6da8\u8dcc", 
    		  "\u4e70\u4ef7", 
    		  "\u5356\u4ef7", 
    		  "\u4e70\u91cf", 
    		  "\u5356\u91cf", 
    		  "\u6210\u4ea4\u91cf", 
    		  "\u6301\u4ed3", 
    		  "\u7ed3\u7b97", 
    		  "\u5f00\u76d8", 
    		  "\u6700\u9ad8", 
    		  "\u6700\u4f4e", 
    		  "\u6628\u7ed3", 
    		  "\u73b0\u624b", 
    		  "\u6da8\u5e45%", 
    		  "\u4ee3\u7801", 
    		  "\u65f6\u95f4", 
    		  "\u632f\u5e45%", 
    		  "\u91d1\u989d", 
    		  "\u4ed3\u5dee", 
    		  "\u5f00\u4ed3", 
    		  "\u5e73\u4ed3", 
    		  "\u5355\u5f00", 
    		  "\u5355\u5e73", 
    		  "\u5355\u589e", 
    		  "\u91cf\u6bd4", 
    		  "\u5185\u76d8", 
    		  "\u5916\u76d8", 
    		  "\u59d4\u6bd4%", 
    		  "\u59d4\u5dee", 
    		  "\u6628\u6536", 
    		  "\u884c\u6743\u4ef7", 
    		  "\u8d2d/\u6cbd", 
    		  "\u65f6\u95f4\u4ef7\u503c", 
    		  "\u5185\u5728\u4ef7\u503c", 
    		  "\u6760\u6746\u6bd4\u7387", 
    		  "\u6ea2\u4ef7\u7387", 
    		  "\u671f\u6743\u5230\u671f\u65e5", 
    		  "\u884c\u6743\u8d77\u59cb\u65e5", 
    		  "\u884c\u6743\u7ec8\u6b62\u65e5", 
    		  "\u671f\u6743\u7c7b\u578b", 
    		  "\u884c\u6743\u6bd4\u4f8b", 
    		  "\u4e70\u91cf/\u5356\u91cf", 
    		  "\u4e70\u4ef7/\u5356\u4ef7", 
    		  "\u6da8\u505c", 
    		  "\u8dcc\u505c", 
    		  "\u76d8\u4e2d\u5747\u4ef7", 
    		  "\u6628\u6301\u4ed3", 
    		  "\u6210\u4ea4\u91d1\u989d"
    		  };
      quoteFlag = false;
      secondaryFlag = false;
      tertiaryFlag = false;
      columnCount = 241;
   }

   /**
    * Nine entries in slots 1 to 9; the same nine, in the same order, open getOrderIndexes.
    */
   public static byte[] getShortIndexes() {
      byte[] indexes = new byte[10];
      indexes[1] = 1;
      indexes[2] = 3;
      indexes[3] = 4;
      indexes[4] = 2;
      indexes[5] = 10;
      indexes[6] = 31;
      indexes[7] = 11;
      indexes[8] = 12;
      indexes[9] = 15;
      return indexes;
   }

   /**
    * Thirteen entries in slots 1 to 13, identical to getBasicQuoteIndexes and to the first
    * thirteen of getFullQuoteIndexes and getExtendedIndexes.
    */
   public static byte[] getQuoteSimpleIndexes() {
      byte[] indexes = new byte[14];
      indexes[1] = 1;
      indexes[2] = 15;
      indexes[3] = 2;
      indexes[4] = 7;
      indexes[5] = 8;
      indexes[6] = 20;
      indexes[7] = 3;
      indexes[8] = 4;
      indexes[9] = 14;
      indexes[10] = 5;
      indexes[11] = 6;
      indexes[12] = 45;
      indexes[13] = 46;
      return indexes;
   }

   /**
    * Same contents as getQuoteSimpleIndexes, built as a separate array.
    */
   public static byte[] getBasicQuoteIndexes() {
      byte[] indexes = new byte[14];
      indexes[1] = 1;
      indexes[2] = 15;
      indexes[3] = 2;
      indexes[4] = 7;
      indexes[5] = 8;
      indexes[6] = 20;
      indexes[7] = 3;
      indexes[8] = 4;
      indexes[9] = 14;
      indexes[10] = 5;
      indexes[11] = 6;
      indexes[12] = 45;
      indexes[13] = 46;
      return indexes;
   }

   /**
    * Extends the thirteen basic entries with twenty more in slots 14 to 33, so it holds every
    * position from 1 to 31 plus 45 and 46; slots 20 to 23 hold 31, 17, 18, 19.
    */
   public static byte[] getFullQuoteIndexes() {
      byte[] indexes = new byte[34];
      indexes[1] = 1;
      indexes[2] = 15;
      indexes[3] = 2;
      indexes[4] = 7;
      indexes[5] = 8;
      indexes[6] = 20;
      indexes[7] = 3;
      indexes[8] = 4;
      indexes[9] = 14;
      indexes[10] = 5;
      indexes[11] = 6;
      indexes[12] = 45;
      indexes[13] = 46;
      indexes[14] = 9;
      indexes[15] = 10;
      indexes[16] = 11;
      indexes[17] = 12;
      indexes[18] = 13;
      indexes[19] = 16;
      indexes[20] = 31;
      indexes[21] = 17;
      indexes[22] = 18;
      indexes[23] = 19;
      indexes[24] = 21;
      indexes[25] = 22;
      indexes[26] = 23;
      indexes[27] = 24;
      indexes[28] = 25;
      indexes[29] = 26;
      indexes[30] = 27;
      indexes[31] = 28;
      indexes[32] = 29;
      indexes[33] = 30;
      return indexes;
   }

   /**
    * Nineteen entries in slots 1 to 19, which are also the first nineteen of getDepthIndexes.
    */
   public static byte[] getPriceIndexes() {
      byte[] indexes = new byte[20];
      indexes[1] = 15;
      indexes[2] = 1;
      indexes[3] = 2;
      indexes[4] = 3;
      indexes[5] = 4;
      indexes[6] = 7;
      indexes[7] = 14;
      indexes[8] = 10;
      indexes[9] = 31;
      indexes[10] = 11;
      indexes[11] = 12;
      indexes[12] = 19;
      indexes[13] = 18;
      indexes[14] = 26;
      indexes[15] = 9;
      indexes[16] = 29;
      indexes[17] = 27;
      indexes[18] = 28;
      indexes[19] = 16;
      return indexes;
   }

   /**
    * Adds twelve entries after the price list in slots 20 to 31, so the array holds each position
    * from 1 to 31 exactly once.
    */
   public static byte[] getDepthIndexes() {
      byte[] indexes = new byte[32];
      indexes[1] = 15;
      indexes[2] = 1;
      indexes[3] = 2;
      indexes[4] = 3;
      indexes[5] = 4;
      indexes[6] = 7;
      indexes[7] = 14;
      indexes[8] = 10;
      indexes[9] = 31;
      indexes[10] = 11;
      indexes[11] = 12;
      indexes[12] = 19;
      indexes[13] = 18;
      indexes[14] = 26;
      indexes[15] = 9;
      indexes[16] = 29;
      indexes[17] = 27;
      indexes[18] = 28;
      indexes[19] = 16;
      indexes[20] = 5;
      indexes[21] = 6;
      indexes[22] = 8;
      indexes[23] = 17;
      indexes[24] = 20;
      indexes[25] = 21;
      indexes[26] = 22;
      indexes[27] = 23;
      indexes[28] = 24;
      indexes[29] = 25;
      indexes[30] = 30;
      indexes[31] = 13;
      return indexes;
   }

   /**
    * Fourteen entries in slots 1 to 14, repeated as the start of getTradeIndexes.
    */
   public static byte[] getAccountIndexes() {
      byte[] indexes = new byte[15];
      indexes[1] = 15;
      indexes[2] = 1;
      indexes[3] = 2;
      indexes[4] = 3;
      indexes[5] = 4;
      indexes[6] = 7;
      indexes[7] = 19;
      indexes[8] = 10;
      indexes[9] = 31;
      indexes[10] = 11;
      indexes[11] = 12;
      indexes[12] = 18;
      indexes[13] = 9;
      indexes[14] = 16;
      return indexes;
   }

   /**
    * Slots 15 to 31 extend the account list with seventeen more, giving each position from 1 to 31
    * exactly once.
    */
   public static byte[] getTradeIndexes() {
      byte[] indexes = new byte[32];
      indexes[1] = 15;
      indexes[2] = 1;
      indexes[3] = 2;
      indexes[4] = 3;
      indexes[5] = 4;
      indexes[6] = 7;
      indexes[7] = 19;
      indexes[8] = 10;
      indexes[9] = 31;
      indexes[10] = 11;
      indexes[11] = 12;
      indexes[12] = 18;
      indexes[13] = 9;
      indexes[14] = 16;
      indexes[15] = 5;
      indexes[16] = 6;
      indexes[17] = 8;
      indexes[18] = 14;
      indexes[19] = 17;
      indexes[20] = 20;
      indexes[21] = 21;
      indexes[22] = 22;
      indexes[23] = 23;
      indexes[24] = 24;
      indexes[25] = 25;
      indexes[26] = 26;
      indexes[27] = 27;
      indexes[28] = 28;
      indexes[29] = 29;
      indexes[30] = 30;
      indexes[31] = 13;
      return indexes;
   }

   /**
    * Starts with the nine entries of getShortIndexes, then adds the rest so that, like
    * getDepthIndexes and getTradeIndexes, it holds each position from 1 to 31 exactly once in its
    * own order.
    */
   public static byte[] getOrderIndexes() {
      byte[] indexes = new byte[32];
      indexes[1] = 1;
      indexes[2] = 3;
      indexes[3] = 4;
      indexes[4] = 2;
      indexes[5] = 10;
      indexes[6] = 31;
      indexes[7] = 11;
      indexes[8] = 12;
      indexes[9] = 15;
      indexes[10] = 16;
      indexes[11] = 5;
      indexes[12] = 6;
      indexes[13] = 7;
      indexes[14] = 8;
      indexes[15] = 9;
      indexes[16] = 14;
      indexes[17] = 17;
      indexes[18] = 18;
      indexes[19] = 19;
      indexes[20] = 20;
      indexes[21] = 21;
      indexes[22] = 22;
      indexes[23] = 23;
      indexes[24] = 24;
      indexes[25] = 25;
      indexes[26] = 26;
      indexes[27] = 27;
      indexes[28] = 28;
      indexes[29] = 29;
      indexes[30] = 30;
      indexes[31] = 13;
      return indexes;
   }

   /**
    * Same as getFullQuoteIndexes except slots 20 to 23, which hold 19, 18, 31, 17 instead of 31,
    * 17, 18, 19.
    */
   public static byte[] getExtendedIndexes() {
      byte[] indexes = new byte[34];
      indexes[1] = 1;
      indexes[2] = 15;
      indexes[3] = 2;
      indexes[4] = 7;
      indexes[5] = 8;
      indexes[6] = 20;
      indexes[7] = 3;
      indexes[8] = 4;
      indexes[9] = 14;
      indexes[10] = 5;
      indexes[11] = 6;
      indexes[12] = 45;
      indexes[13] = 46;
      indexes[14] = 9;
      indexes[15] = 10;
      indexes[16] = 11;
      indexes[17] = 12;
      indexes[18] = 13;
      indexes[19] = 16;
      indexes[20] = 19;
      indexes[21] = 18;
      indexes[22] = 31;
      indexes[23] = 17;
      indexes[24] = 21;
      indexes[25] = 22;
      indexes[26] = 23;
      indexes[27] = 24;
      indexes[28] = 25;
      indexes[29] = 26;
      indexes[30] = 27;
      indexes[31] = 28;
      indexes[32] = 29;
      indexes[33] = 30;
      return indexes;
   }

   /**
    * Thirty-nine entries filled from slot 0, so its first value is a real position; only this list
    * includes 38 to 44 and 47 to 49.
    */
   public static byte[] getAllIndexes() {
      return new byte[]{32, 33, 1, 2, 7, 8, 20, 34, 35, 36, 37, 3, 4, 5, 6, 14, 49, 15, 18, 29, 17, 9, 10, 11, 12, 13,
         16, 43, 44, 45, 46, 31, 47, 48, 38, 39, 40, 41, 42};
   }

   /**
    * The first eleven entries of getAllIndexes, in the same order.
    */
   public static byte[] getMinimalIndexes() {
      return new byte[]{32, 33, 1, 2, 7, 8, 20, 34, 35, 36, 37};
   }
}
