package com.brivelio.render;

import app.crypto.ArrayUtil;
import app.log.AppLog;
import app.data.news.ConfigManager;
import app.data.news.InfoEntry;
import app.data.news.InfoPage;
import app.data.news.QuoteRecord;
import app.trade.tracking.RequestTimer;
import app.trade.tracking.Trackers;

import android.os.Message;
import android.util.SparseArray;

import com.quarinex.data.JQuoteClientHead;
import com.brilaria.order.TextParser;
import com.lorsaren.support.ActivityProxy;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class QuoteRequester {
   private static Object lock = new Object();
   private QuoteRecord lastRecord;
   private String title = "资讯";
   private int state = 0;
   private String filter = "";
   private int selectedType = -1;
   private boolean skipNextEntries = false;
   private ArrayList entries;
   private SparseArray pages;
   private String code = "";
   private boolean loading = false;
   private AppSession connection;

   public QuoteRequester(AppSession connection) {
      this.connection = connection;
      this.entries = new ArrayList();
      this.pages = new SparseArray();
   }

   // Blank or missing values count as zero.
   private static int parseIntOrZero(String value) {
      return Integer.parseInt(value == null || "".equals(value.trim()) ? "0" : value);
   }

   // Reads up to the announced number of body bytes, growing the buffer only
   // with the data that actually arrives.
   private static byte[] readBody(DataInputStream stream, int length) throws IOException {
      if(length < 0) {
         throw new IOException("Invalid body length: " + length);
      }

      int chunkSize = Math.min(length, 8192);
      ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
      byte[] chunk = new byte[chunkSize];
      int remaining = length;
      while(remaining > 0) {
         int read = stream.read(chunk, 0, Math.min(remaining, chunk.length));
         if(read < 0) {
            break;
         }

         out.write(chunk, 0, read);
         remaining -= read;
      }

      return out.toByteArray();
   }

   private static void postMessage(int what, Object obj) {
      Message message = Message.obtain();
      message.arg1 = what;
      message.what = what;
      message.obj = obj;
      ActivityProxy.sendMessage(message);
   }

   // Adds the entries to the list kept for the key and wakes waiting readers,
   // unless this delivery is to be skipped.
   private void appendEntries(int key, ArrayList list) {
      if(list != null) {
         if(!this.skipNextEntries) {
            ArrayList stored = (ArrayList)this.pages.get(key);
            if(stored == null) {
               stored = new ArrayList();
            }

            for(InfoEntry entry : (ArrayList<InfoEntry>)list) {
               stored.add(entry);
            }

            this.pages.put(key, stored);
            synchronized(lock) {
               lock.notifyAll();
               return;
            }
         }

         this.skipNextEntries = false;
      }
   }

   public final boolean handleResponse(DataInputStream stream, JQuoteClientHead header) {
      int length = header.dataLength;
      if(header.dataLength > length) {
         length = header.dataLength;
      }

      try {
         if(header.head.requestId == 4008 && header.head.type == 1001) {
            byte[] body = readBody(stream, header.dataLength - 15);
            String text = ArrayUtil.decode(body);
            TextParser parser = new TextParser(text);
            if("2".equals(parser.getField("ChildDataType", 0, 0))) {
               this.requestMarketData(2, parser.getField("InfoIndex", 0, 0), 10000, "", "");
            } else {
               String content = parser.getField("Content", 0, 0);
               ConfigManager.getInstance().setLastSymbol(content);
               postMessage(header.head.requestId, content);
            }

            return true;
         }

         if(header.head.type == 1001) {
            length -= 15;
            byte[] body = readBody(stream, length);
            String text = ArrayUtil.decode(body);
            TextParser parser = new TextParser(text);
            int command = header.head.requestId;
            int recordCount = parser.getRecordCount();
            InfoPage page = new InfoPage();
            String[] pageKeys = new String[]{"InfoIndex", "BeginPos", "TotalCount"};
            page.setInfoIndex(parseIntOrZero(parser.getField(pageKeys[0])));
            page.setBeginPos(parseIntOrZero(parser.getField(pageKeys[1])));
            String totalCount = parser.getField(pageKeys[2]);
            page.setTotalCount(parseIntOrZero(totalCount));
            if(!"0".equals(totalCount)) {
               String[] entryKeys = new String[]{"InfoIndex", "DataType", "InfoType", "ChildDataType", "Content", "UpdateTime", "MinContent", "CRC32"};

               for(int row = 0; row < recordCount; ++row) {
                  InfoEntry entry = new InfoEntry();
                  entry.infoIndex = parseIntOrZero(parser.getField(entryKeys[0], row, 1));
                  entry.dataType = parseIntOrZero(parser.getField(entryKeys[1], row, 1));
                  entry.infoType = parseIntOrZero(parser.getField(entryKeys[2], row, 1));
                  entry.childDataType = parseIntOrZero(parser.getField(entryKeys[3], row, 1));
                  entry.content = parser.getField(entryKeys[4], row, 1);
                  entry.updateTime = parser.getField(entryKeys[5], row, 1);
                  String summary = ArrayUtil.cleanContent(parser.getField(entryKeys[6], row, 1)).replace("\r\n", "").replaceAll("\\s+", " ");
                  if(summary.length() > 100) {
                     summary = summary.substring(0, 100);
                  }

                  entry.minContent = summary;
                  entry.crc32 = ArrayUtil.formatChecksum(parser.getField(entryKeys[7], row, 1));
                  page.addEntry(entry);
               }

               ConfigManager manager = ConfigManager.getInstance();
               switch(command) {
               case 4000:
               case 4009:
                  manager.storeNewsPage(page);
                  break;
               case 4001:
               case 4010:
                  manager.storeReportPage(page);
                  break;
               case 4002:
                  manager.storeReportPage(page);
                  break;
               case 4003:
                  manager.storeNoticePage(page);
                  break;
               case 4005:
                  manager.storeAnalysisPage(page);
                  break;
               case 4006:
                  manager.storeAnalysisPage(page);
                  break;
               case 4007:
                  manager.storeCalendarPage(page);
                  break;
               default:
                  break;
               }

               postMessage(command, page);
               return true;
            }

            boolean known = false;
            if(this.entries != null) {
               int size = this.entries.size();

               for(int index = 0; index < size; ++index) {
                  if(((InfoEntry)this.entries.get(index)).infoIndex == command) {
                     known = true;
                     break;
                  }
               }
            }

            if(known) {
               this.appendEntries(command, new ArrayList());
               AppLog.debug("JQuoteDataNews", new StringBuilder(String.valueOf(command)).append("没有资讯内容").toString());
            } else {
               ActivityProxy.showDialog("没有资讯内容", 898);
            }

            return true;
         }

         if(header.head.type == 1002) {
            int command = header.head.requestId;
            length -= 15;
            byte[] body = readBody(stream, length);
            String text = ArrayUtil.decode(body);
            TextParser parser = new TextParser(text);
            String[] keys = new String[]{"InfoIndex", "Content", "Code"};
            String infoIndex = parser.getField(keys[0], 0, 12);
            String content = parser.getField(keys[1], 0, 0);
            String recordCode = parser.getField(keys[2], 0, 0);
            AppLog.debug("JQuoteDataNews", "索引：" + infoIndex + " 标题：" + content + " Code:" + recordCode);
            int index = parseIntOrZero(infoIndex);
            if(!"".equals(content) && parseIntOrZero(infoIndex) != 0) {
               QuoteRecord record = new QuoteRecord(content, recordCode, index);
               switch(command) {
               case 4004:
                  ConfigManager manager = ConfigManager.getInstance();
                  QuoteRecord existing = manager.findRecord(record.getKey());
                  if(existing != null && record.matches(existing)) {
                     postMessage(command, existing);
                     break;
                  }

                  manager.addRecord(record);
                  postMessage(command, record);
                  break;
               default:
                  break;
               }

               this.lastRecord = record;
               AppLog.debug("JQuoteDataNews", ".onProcess() uid=" + command);
            } else {
               Message message = Message.obtain();
               message.arg1 = 4502;
               message.obj = "没有相关资讯";
               ActivityProxy.sendMessage(message);
               ActivityProxy.showMessageId(87);
               AppLog.debug("JQuoteDataNews", "没有相关资讯");
            }

            return true;
         }

         if(header.head.type == 1150) {
            length -= 15;
            byte[] body = readBody(stream, length);
            String text = ArrayUtil.decode(body);
            TextParser parser = new TextParser(text);
            StringBuffer buffer = new StringBuffer();
            String errorMessage = parser.getField("ErrMsg");
            buffer.append("\n");
            buffer.append("错误信息:");
            buffer.append(errorMessage);
            String message = buffer.toString();
            ActivityProxy.showMessageId(87);
            ActivityProxy.showToast(message);
            AppLog.debug("JQuoteDataNews", buffer.toString());
            return true;
         }
      } catch (Exception e) {
         ActivityProxy.showMessageId(87);
         e.printStackTrace();
      }

      return false;
   }

   public final boolean requestInfoIndex(int infoIndex, int beginPos, int count, int command) {
      StringBuffer buffer = new StringBuffer();
      buffer.append(infoIndex != 50 ? "4" : "3");
      buffer.append('\u0001');
      buffer.append("0");
      buffer.append('\u0001');
      buffer.append("0");
      buffer.append('\u0001');
      buffer.append("InfoIndex");
      buffer.append('\u0001');
      buffer.append("BeginPos");
      buffer.append('\u0001');
      buffer.append("Count");
      buffer.append('\u0001');
      if(infoIndex != 50) {
         buffer.append("ConLen");
         buffer.append('\u0001');
      }

      buffer.append(String.valueOf(infoIndex));
      buffer.append('\u0001');
      buffer.append(String.valueOf(beginPos));
      buffer.append('\u0001');
      buffer.append(String.valueOf(count));
      buffer.append('\u0001');
      if(infoIndex != 50) {
         buffer.append(100);
         buffer.append('\u0001');
      }

      String request = buffer.append('\u0001').toString();
      RequestTimer timer = Trackers.requestTimer;
      RequestTimer.log(request);
      byte[] body = ArrayUtil.encode(request);
      BodyPacket packet = new BodyPacket();
      packet.header.dataLength = body.length + 15;
      packet.header.head.type = 1001;
      packet.header.head.sessionId = this.connection.nextSequence();
      packet.body = body;
      packet.header.head.requestId = command;
      return this.connection.send(packet);
   }

   public final boolean requestMarketData(int mode, String infoIndex, int count, String market, String symbol) {
      StringBuffer buffer = new StringBuffer();
      buffer.append(mode == 1 ? "5" : "3");
      buffer.append('\u0001');
      buffer.append("0");
      buffer.append('\u0001');
      buffer.append("0");
      buffer.append('\u0001');
      buffer.append("InfoIndex");
      buffer.append('\u0001');
      if(mode == 1) {
         buffer.append("Market");
         buffer.append('\u0001');
         buffer.append("Code");
         buffer.append('\u0001');
      }

      buffer.append("BeginPos");
      buffer.append('\u0001');
      buffer.append("Count");
      buffer.append('\u0001');
      buffer.append(infoIndex);
      buffer.append('\u0001');
      if(mode == 1) {
         buffer.append(market);
         buffer.append('\u0001');
         buffer.append(symbol);
         buffer.append('\u0001');
      }

      byte[] body = ArrayUtil.encode(buffer.append(String.valueOf(0)).append('\u0001').append(String.valueOf(count)).append('\u0001').toString());
      BodyPacket packet = new BodyPacket();
      packet.header.dataLength = body.length + 15;
      packet.header.head.type = 1001;
      packet.header.head.sessionId = this.connection.nextSequence();
      packet.header.head.requestId = 4008;
      packet.body = body;
      return this.connection.send(packet);
   }

   public final boolean requestTradeCode(String market, String symbol, String name, String tradeCode) {
      String request = new StringBuffer().append("4").append('\u0001').append("0").append('\u0001').append("0").append('\u0001').append("Market").append('\u0001').append("Code").append('\u0001').append("Name").append('\u0001').append("TradeCode").append('\u0001').append(market.trim()).append('\u0001').append(symbol.trim()).append('\u0001').append(name.trim()).append('\u0001').append(tradeCode.trim()).append('\u0001').append('\u0001').toString();
      byte[] body = ArrayUtil.encode(request);
      BodyPacket packet = new BodyPacket();
      packet.header.dataLength = body.length + 15;
      packet.header.head.type = 1002;
      packet.header.head.sessionId = this.connection.nextSequence();
      packet.header.head.requestId = 4004;
      packet.body = body;
      AppLog.info("JQuoteDataNews", request);
      return this.connection.send(packet);
   }
}
