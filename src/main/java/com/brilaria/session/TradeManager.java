package com.brilaria.session;

import android.content.Context;
import android.os.Message;

import app.crypto.ArrayUtil;
import app.log.Logger2;
import app.trade.tracking.Trackers;
import com.brivelio.render.AppSession;
import com.brivelio.render.AppSettings;
import com.quarinex.data.FuturesQuote;
import com.quarinex.data.QuoteDelta;
import com.brilaria.order.AccountInfo;
import com.brilaria.order.RequestPacket;
import com.brilaria.order.ResponseCache;
import com.brilaria.order.TradeTextUtil;
import com.trading.TradeSettings;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.support.GlobalSettings;
import com.lorsaren.support.state.ActivityState;
import com.lorsaren.trade.TradeConfig;
import com.lorsaren.trade.dataset.AccountDataset;
import com.lorsaren.trade.dataset.BankAccountDataset;
import com.lorsaren.trade.dataset.EntrustNoDataset;
import com.lorsaren.trade.dataset.FundAccountDataset;
import com.lorsaren.trade.dataset.MessageDataset;
import com.lorsaren.trade.dataset.SettlementDataset;
import com.lorsaren.widget.DialogBuilder;
import com.lorsaren.yonganqihuo.R;

import java.util.ArrayList;

public final class TradeManager {
   private static TradeManager instance;
   public String quantity;
   public String price;
   public String clientName;
   public String[] supportedFuncs;
   private AccountInfo accountInfo
      = new AccountInfo();
   private ResponseCache responseCache
      = new ResponseCache();
   public String funcCode = "";
   public String lastFuncCode = "";
   private int rowCount = 0;
   private String[] rowNames = null;
   private String[] rowTypes = null;
   private String[] rowFlags = null;
   public static String branchCode = "0";
   protected String targetCode = "";
   private boolean exchangeMatched = false;
   public StringBuffer logBuffer = new StringBuffer();
   public QuoteData orderHolder = new QuoteData();
   public String lastQuantity = "0";
   public String[] extraParams = null;
   public int pageIndex = 0;
   public int sortOrder = 0;
   public int pageNo = 1;
   public int startRow = 0;
   public int pageSize = 25;
   public boolean pendingRefresh = false;
   public boolean active = true;
   public boolean loaded = false;
   public boolean bankLoaded = false;
   private String priceType = "";
   public String encodedFlag = "";
   private String triggerFlag = "0";
   public int offsetFlag = 0;
   public int directionIndex = 0;
   protected String requestPayload = null;
   public String[][] tableData = (String[][])null;
   protected String errorText = null;
   public String[][] queryRows = null;
   public boolean autoRefresh = true;
   private Object lock = new Object();
   public TradeConnection connection = null;
   public String[][] bankAccounts = null;
   public int bankQueryMode = 0;
   private String[] lastLoginArgs = null;
   public boolean loginPending = false;
   public int responseState = 1;
   public QuoteDelta options = new QuoteDelta();
   private int pollState = 0;
   private long lastQueryTime = 0L;
   private String accountNo = "";
   private boolean verboseMode = false;
   private int defaultCode = GlobalSettings.borderWidth;

   private TradeManager() {
      this.connection = new TradeConnection(this);
   }

   public static TradeManager getInstance() {
      if(instance == null) {
         instance = new TradeManager();
      }

      return instance;
   }

   private static String toDirectionCode(int direction) {
      return direction % 2 == 0?"B":"S";
   }

   private static void postResult(ResponseMessage response) {
      Message message = Message.obtain();
      message.arg1 = response.getFuncNo();
      message.obj = response;
      ActivityProxy.sendMessage(message);
   }

   public static void showMessage(String text, int code) {
      AppSession.getInstance().dispatch(text, code);
   }

   public static void postPositions(FuturesQuote[] quotes) {
      if(quotes != null) {
         Message message = Message.obtain();
         message.arg1 = 503;
         message.obj = quotes;
         ActivityProxy.sendMessage(message);
      }

   }

   private void setPollState(int state) {
      if(state == -1) {
         this.pollState = state;
         if(this.connection != null) {
            this.connection.stopPolling();
         }
      } else {
         this.pollState = 0;
      }

   }

   private boolean sendRequest(String request) {
      boolean sent;
      // before login only the login request itself may be sent
      if("200".equals(this.funcCode) || !"0".equals(branchCode)) {
         sent = this.connection.send(request);
      } else {
         ActivityProxy.showMessageId(87);
         sent = false;
      }

      return sent;
   }

   private void selectExchange(String exchange) {
      this.exchangeMatched = false;
      int i;
      if(exchange.equals("0")) {
         for(i = 0; i < this.rowCount; ++i) {
            if(this.rowFlags[i] != null && !this.rowFlags[i].equals("")) {
               if(Integer.parseInt(this.rowFlags[i]) > 0) {
                  if(Integer.parseInt(this.rowFlags[i]) == 10) {
                     this.exchangeMatched = true;
                     this.targetCode = this.rowNames[i];
                     break;
                  }
               } else if(this.rowTypes[i].trim().equals("sfe")) {
                  this.exchangeMatched = true;
                  this.targetCode = this.rowNames[i];
                  break;
               }
            } else {
               this.targetCode = this.rowNames[i];
            }
         }
      } else if(exchange.equals("1")) {
         for(i = 0; i < this.rowCount; ++i) {
            if(this.rowFlags[i] != null && !this.rowFlags[i].equals("")) {
               if(Integer.parseInt(this.rowFlags[i]) > 0) {
                  if(Integer.parseInt(this.rowFlags[i]) == 11) {
                     this.targetCode = this.rowNames[i];
                     break;
                  }
               } else if(this.rowTypes[i].trim().equals("dce")) {
                  this.targetCode = this.rowNames[i];
                  break;
               }
            } else {
               this.targetCode = this.rowNames[i];
            }
         }
      } else if(exchange.equals("2")) {
         for(i = 0; i < this.rowCount; ++i) {
            if(this.rowFlags[i] != null && !this.rowFlags[i].equals("")) {
               if(Integer.parseInt(this.rowFlags[i]) > 0) {
                  if(Integer.parseInt(this.rowFlags[i]) == 12) {
                     this.targetCode = this.rowNames[i];
                     break;
                  }
               } else if(this.rowTypes[i].trim().equals("czce")) {
                  this.targetCode = this.rowNames[i];
                  break;
               }
            } else {
               this.targetCode = this.rowNames[i];
            }
         }
      } else if(exchange.equals("3")) {
         for(i = 0; i < this.rowCount; ++i) {
            if(this.rowFlags[i] != null && !this.rowFlags[i].equals("")) {
               if(Integer.parseInt(this.rowFlags[i]) > 0) {
                  if(Integer.parseInt(this.rowFlags[i]) == 13) {
                     this.targetCode = this.rowNames[i];
                     break;
                  }
               } else if(this.rowTypes[i].trim().equals("cffex") || this.rowTypes[i].trim().equals("cffe") || this.rowTypes[i].trim().equals("204201") || this.rowTypes[i].trim().equals("2369")) {
                  this.targetCode = this.rowNames[i];
                  break;
               }
            } else {
               this.targetCode = this.rowNames[i];
            }
         }
      }

   }

   private static void showErrorDialog(String text) {
      TradeSettings.upgradeNeeded = true;
      ActivityProxy.showDialog(text, 34837);
   }

   private void updateOrderState() {
      String current = this.price;
      if(this.priceType.equals("1") && this.exchangeMatched) {
         if(!ArrayUtil.hasValue(current)) {
            this.offsetFlag = 1;
         } else {
            this.offsetFlag = 2;
         }

         if(ArrayUtil.isNumber(this.price, false) && ArrayUtil.toInt(this.price) != 0) {
            if(AppSession.config.syncLastQuantity) {
               this.lastQuantity = this.price;
            }

            this.quantity = this.price;
         } else if(AppSession.config.syncLastQuantity) {
            this.lastQuantity = this.quantity;
         }
      } else {
         this.offsetFlag = 1;
         if(AppSession.config.syncLastQuantity) {
            this.lastQuantity = this.quantity;
         }
      }

   }

   public final void showConfirmDialog(Context context, QuoteData quote) {
      if(quote != null && this.accountNo != null && !this.accountNo.equals("") && this.accountNo.equals(quote.code.trim())) {
         String title = "委托确认";
         StringBuffer buffer = new StringBuffer();
         String offsetText;
         if(this.offsetFlag == 0) {
            offsetText = "开仓";
         } else if(this.offsetFlag == 1) {
            offsetText = "平仓";
         } else {
            title = "委托平今确认";
            offsetText = "平今";
         }

         StringBuffer contractLine = buffer.append("合约：").append(quote.name.trim()).append("[").append(this.accountNo).append("]").append("\n");
         String directionText;
         String orderPrice;
         if(this.directionIndex == 0) {
            directionText = "买入";
            orderPrice = quote.sellPrice;
         } else {
            orderPrice = quote.buyPrice;
            directionText = "卖出";
         }

         String content = contractLine.append("方向：").append(directionText).append("  ").append(offsetText).append("\n").append("数量：").append(this.quantity).append("\n").append("价格：").append(orderPrice).append("\n").append("是否确认下单？").toString();
         String[] orderArgs = new String[]{this.accountNo, orderPrice, quote.exchange};
         (new DialogBuilder(context)).setTitle(title).setMessage(content).setPositiveButton("确定", new OrderConfirmListener(this, orderArgs)).setPositiveTextColor(context.getResources().getColorStateList(R.color.title_clickable_text_color)).setNegativeButton("取消", new OrderCancelListener(this)).show();
      }

   }

   public final void addOrder(QuoteData quote) {
      this.orderHolder.copyFrom(quote);
      this.offsetFlag = 0;
   }

   public final void onOrderResult(QuoteData quote, int code) {
      if(code == 301) {
         Message message = Message.obtain();
         message.arg1 = 34865;
         message.obj = quote;
         ActivityProxy.sendMessage(message);
      } else {
         this.orderHolder.copyFrom(quote);
         this.reloadOrderRows();
         ActivityProxy.showMessageId(34818);
         switch(code) {
         case 300:
            this.updateOrderState();
            ActivityProxy.showMessageId(34824);
            ActivityProxy.showMessageId(300);
            break;
         case 302:
            ActivityProxy.showMessageId(302);
            break;
         default:
            break;
         }
      }

   }

   public final void queryHoldings(String stockCode) {
      this.verboseMode = true;
      String[] fields = new String[]{"account", "password", "stock_code"};
      this.funcCode = "503";
      RequestPacket packet = new RequestPacket();
      packet.buildRequest(branchCode, this.funcCode, fields);
      packet.appendField(this.accountInfo.getAccount());
      packet.appendField(this.accountInfo.getPassword());
      packet.appendField(stockCode);
      this.requestPayload = packet.getPacket();
      this.sendRequest(this.requestPayload);
   }

   public final void transferFunds(String opt, int bankIndex, String bankPassword, String password, String amount) {
      String[] fields = new String[]{"account", "fund_account", "password", "bank_password", "amount", "opt", "bank_code", "bank_account", "fund_password", "bank_branch_id"};
      this.funcCode = "601";
      RequestPacket packet = new RequestPacket();
      packet.buildRequest(branchCode, this.funcCode, fields);
      packet.appendField(this.accountInfo.getAccount());
      packet.appendField(this.accountInfo.getAccount());
      packet.appendField(password);
      packet.appendField(bankPassword);
      packet.appendField(amount);
      packet.appendField(opt);
      packet.appendField(this.bankAccounts[bankIndex][1]);
      packet.appendField(this.bankAccounts[bankIndex][3]);
      packet.appendField(this.accountInfo.getPassword());
      packet.appendField(this.bankAccounts[bankIndex][7]);
      if(!this.sendRequest(packet.getPacket())) {
         ActivityProxy.showMessageId(34853);
      }
   }

   public final void login(String account, String password) {
      RequestPacket packet = new RequestPacket();
      packet.setAccount("3002");
      TradeSettings.pendingCode = AppSession.getInstance().sessionCode;
      String[] fields = new String[]{"account", "password"};
      this.funcCode = "200";
      packet.buildRequest("0", this.funcCode, fields);
      packet.appendField(account);
      packet.appendField(password);
      this.accountInfo.setPassword(password);
      this.sendRequest(packet.getPacket());
      if(password != null) {
         AppSettings settings = TradeSettings.getInstance().getSocketClient();
         settings.userSettings.loginId = this.lastLoginArgs[0];
         settings.userSettings.loginPw = this.lastLoginArgs[1];
         TradeConfig config = new TradeConfig(ActivityProxy.activity);
         config.saveTrade = Integer.parseInt(this.lastLoginArgs[2]);
         config.savePrefs();
      }
   }

   public final void placeOrder(String stockCode, String entrustPrice, int direction) {
      if(stockCode.substring(0, 2).equals("cf") || stockCode.substring(0, 2).equals("ro") || stockCode.substring(0, 2).equals("sr") || stockCode.substring(0, 2).equals("ta") || stockCode.substring(0, 2).equals("ws") || stockCode.substring(0, 2).equals("wt") || stockCode.substring(0, 2).equals("if")) {
         stockCode = stockCode.toUpperCase();
      }

      String[] fields = new String[]{"account", "password", "exchange_type", "stock_code", "entrust_bs", "entrust_price", "sh_flag", "seat_no"};
      this.funcCode = "310";
      RequestPacket packet = new RequestPacket();
      packet.buildRequest(branchCode, this.funcCode, fields);
      if(this.targetCode == null) {
         this.targetCode = "";
      }

      packet.appendField(this.accountInfo.getAccount());
      packet.appendField(this.accountInfo.getPassword());
      packet.appendField(this.targetCode);
      packet.appendField(stockCode);
      packet.appendField(toDirectionCode(direction));
      packet.appendField(entrustPrice);
      packet.appendField("0");
      packet.appendField(this.accountInfo.getHolder(this.targetCode)[1]);
      this.sendRequest(packet.getPacket());
   }

   public final void cancelCondOrder(String stockCode, String condNo, String sysNo, String exchangeType) {
      String[] fields = new String[]{"account", "password", "exchange_type", "stock_code", "cond_no", "sys_no"};
      this.funcCode = "702";
      RequestPacket packet = new RequestPacket();
      packet.buildRequest(branchCode, this.funcCode, fields);
      packet.appendField(this.accountInfo.getAccount());
      packet.appendField(this.accountInfo.getPassword());
      packet.appendField(exchangeType);
      packet.appendField(stockCode);
      packet.appendField(condNo);
      packet.appendField(sysNo);
      this.requestPayload = packet.getPacket();
      Logger2.errorLogger.error2("删除条件单：" + this.funcCode);
      this.sendRequest(this.requestPayload);
   }

   public final void submitEntrust(String entrustPrice, String stockCode, String amount, String direction, String offset) {
      if(stockCode.substring(0, 2).equals("cf") || stockCode.substring(0, 2).equals("ro") || stockCode.substring(0, 2).equals("sr") || stockCode.substring(0, 2).equals("ta") || stockCode.substring(0, 2).equals("ws") || stockCode.substring(0, 2).equals("wt") || stockCode.substring(0, 2).equals("if")) {
         stockCode = stockCode.toUpperCase();
      }

      String[] fields = new String[]{"account", "fund_account", "exchange_type", "stock_account", "password", "stock_code", "entrust_bs", "entrust_price", "entrust_amount", "eo_flag", "sh_flag", "entrust_price_type"};
      this.funcCode = "301";
      RequestPacket packet = new RequestPacket();
      packet.buildRequest(branchCode, this.funcCode, fields);
      packet.appendField(this.accountInfo.getAccount());
      packet.appendField(this.accountInfo.getAccount());
      packet.appendField(this.targetCode);
      String holder = null;
      if(this.targetCode != null) {
         holder = this.accountInfo.getHolder(this.targetCode)[0];
      }

      packet.appendField(holder == null ? "" : holder);
      packet.appendField(this.accountInfo.getPassword());
      packet.appendField(stockCode);
      packet.appendField(toDirectionCode(Integer.parseInt(direction)));
      packet.appendField(entrustPrice);
      packet.appendField(amount);
      packet.appendField(offset);
      if(offset.equals("1") || offset.equals("2")) {
         packet.appendField(this.triggerFlag);
      } else {
         packet.appendField("0");
      }

      packet.appendField("0");
      this.triggerFlag = "0";
      if(!this.sendRequest(packet.getPacket())) {
         ActivityProxy.showMessageId(34853);
         Trackers.orderTimer.markSendFailed();
      } else {
         Trackers.orderTimer.markSent();
      }
   }

   public final void submitEntrustWithSeat(String entrustPrice, String stockCode, String amount, String direction, String offset, String priceKind) {
      if(stockCode.substring(0, 2).equals("cf") || stockCode.substring(0, 2).equals("ro") || stockCode.substring(0, 2).equals("sr") || stockCode.substring(0, 2).equals("ta") || stockCode.substring(0, 2).equals("ws") || stockCode.substring(0, 2).equals("wt") || stockCode.substring(0, 2).equals("if")) {
         stockCode = stockCode.toUpperCase();
      }

      String[] fields = new String[]{"fund_account", "exchange_type", "stock_account", "password", "stock_code", "entrust_bs", "entrust_price", "entrust_amount", "entrust_prop", "eo_flag", "sh_flag", "entrust_price_type"};
      this.funcCode = "301";
      RequestPacket packet = new RequestPacket();
      packet.buildRequest(branchCode, this.funcCode, fields);
      packet.appendField(this.accountInfo.getAccount());
      packet.appendField(this.targetCode);
      String holder = null;
      if(this.targetCode != null) {
         holder = this.accountInfo.getHolder(this.targetCode)[0];
      }

      packet.appendField(holder == null ? "" : holder);
      packet.appendField(this.accountInfo.getPassword());
      packet.appendField(stockCode);
      packet.appendField(toDirectionCode(Integer.parseInt(direction)));
      packet.appendField(entrustPrice);
      packet.appendField(amount);
      packet.appendField("0");
      packet.appendField(offset);
      if(offset.equals("1") || offset.equals("2")) {
         packet.appendField(this.triggerFlag);
      } else {
         packet.appendField("0");
      }

      this.triggerFlag = "0";
      packet.appendField(priceKind);
      if(!this.sendRequest(packet.getPacket())) {
         ActivityProxy.showMessageId(34853);
      }
   }

   protected final void onResponse(byte[] data) {
      if(this.active) {
         ActivityProxy.showMessageId(87);
         this.connection.waiting = false;
         this.responseState = 1;
         String text;

         try {
            text = ArrayUtil.decode(data);
         } catch (Exception e) {
            e.printStackTrace();
            return;
         }

         try {
            if(this.responseCache != null) {
               this.responseCache.put(text);
            }
         } catch (Exception e) {
            ;
         }

         String body = (new StringBuilder(String.valueOf(text))).append('\u0001').toString();
         ResponseMessage response = new ResponseMessage(body);
         int funcNo = response.getFuncNo();
         if(funcNo == 301) {
            Trackers.orderTimer.markReceived();
         }

         Logger2.debugLogger.debug("dev-trade", response.toString());
         if(response.hasError()) {
            int errorFunc = response.getFuncNo();
            int errorCode = response.getErrorCode();
            String message = response.getErrorText();
            if(errorCode == -1) {
               if(errorFunc == 602) {
                  showErrorDialog(message);
               } else if(errorFunc == 204) {
                  showErrorDialog(message);
               } else if(errorFunc == 205) {
                  ActivityProxy.showDialog(message, 34851);
               } else if(errorFunc != 100 && errorFunc != 200 && errorFunc != 202) {
                  if(errorFunc == 99) {
                     this.setPollState(errorCode);
                     ActivityProxy.showMessageId(34867);
                  } else {
                     this.setPollState(errorCode);
                     this.reconnect();
                  }
               } else {
                  this.setPollState(errorCode);
                  ActivityProxy.showDialog(message, 34866);
               }
            } else if(response.hasFuncMessage()) {
               this.setPollState(0);
               int code = response.getFuncNo();
               String funcMessage = response.getErrorText();
               switch(code) {
               case 100:
               case 200:
               case 202:
                  ActivityProxy.showDialog(funcMessage, 34840);
                  if(this.connection != null) {
                     this.connection.close();
                  }

                  postResult(response);
                  break;
               case 205:
                  ActivityProxy.showDialog(funcMessage, 34851);
                  break;
               case 210:
                  Message resultMessage = Message.obtain();
                  resultMessage.arg1 = 6001;
                  resultMessage.what = response.getErrorCode();
                  resultMessage.obj = response.getErrorText();
                  ActivityProxy.sendMessage(resultMessage);
                  break;
               case 301:
               case 500:
               case 503:
               case 504:
               case 508:
               case 510:
                  if(this.verboseMode) {
                     funcMessage = (new StringBuilder(String.valueOf(funcMessage))).append("=").append(code).toString();
                  }

                  if(code == 301) {
                     ActivityProxy.showDialog(funcMessage, 6501);
                     break;
                  }

                  ActivityProxy.showDialog(funcMessage, 6503);
                  break;
               case 302:
                  if(this.verboseMode) {
                     ActivityProxy.showDialog(funcMessage, 34833);
                     break;
                  }

                  ActivityProxy.showDialog(funcMessage, 6501);
                  break;
               case 310:
                  postResult(response);
                  break;
               case 701:
                  ActivityProxy.showDialog(funcMessage, 6501);
                  break;
               case 702:
                  ActivityProxy.showDialog(funcMessage, 6501);
                  break;
               default:
                  ActivityProxy.showDialog(funcMessage, 6503);
                  break;
               }
            } else {
               this.setPollState(0);
               ActivityProxy.showDialog(message, 6503);
            }
         } else {
            this.setPollState(0);
            if(funcNo != 200 && funcNo != 100 && funcNo != 202) {
               if(funcNo == 204) {
                  this.bankLoaded = true;
                  String settlementBody = (new StringBuilder(String.valueOf(body))).append('\u0001').toString();
                  ResponseMessage settlement = new ResponseMessage(settlementBody);
                  ActivityProxy.showDialog(new SettlementDataset(settlement).getSettlementText(), 34822);
               } else if(funcNo != 203 && funcNo != 210 && funcNo != 205) {
                  if(500 != funcNo && 510 != funcNo && 301 != funcNo) {
                     if(funcNo == 310) {
                        ActivityProxy.showDialog(response.getField("enable_amount", 0), 34820);
                        postResult(response);
                     } else if(funcNo == 508) {
                        if(!this.verboseMode) {
                           if(response.getRowCount() == 0) {
                              ActivityProxy.showDialog("当前没有可撤单！", 6506);
                           }

                           postResult(response);
                        } else {
                           postResult(response);
                        }
                     } else if(funcNo == 501) {
                        if(response.getRowCount() == 0) {
                           ActivityProxy.showDialog("当前没有委托数据！", 6506);
                        } else {
                           postResult(response);
                        }
                     } else if(funcNo == 502) {
                        if(response.getRowCount() == 0) {
                           ActivityProxy.showDialog("当前没有成交数据！", 6506);
                        } else {
                           postResult(response);
                        }
                     } else if(funcNo == 503) {
                        if(!this.verboseMode) {
                           if(response.getRowCount() == 0) {
                              ActivityProxy.showDialog("当前没有持仓数据！", 6506);
                           }

                           postResult(response);
                        } else {
                           postResult(response);
                        }
                     } else if(funcNo == 504) {
                        postResult(response);
                     } else if(funcNo == 601) {
                        MessageDataset transfer = new MessageDataset(response);
                        String transferMessage = transfer.getMessage();
                        String serialNo = transfer.getSerialNo();
                        ActivityProxy.showDialog(transferMessage == null || transferMessage.equals("") ? "操作成功，请查询转帐流水，流水号:" + serialNo : transferMessage, 6501);
                     } else if(funcNo == 602) {
                        BankAccountDataset banks = new BankAccountDataset(response);
                        if(banks.getRowCount() == 0) {
                           this.bankAccounts = null;
                           ActivityProxy.showDialog("提示：没有查询到银行账号，无法转账，请跟开户期货公司联系！", 6503);
                           ActivityProxy.showMessageId(34850);
                        } else {
                           this.bankAccounts = banks.getBankRows();
                           if(this.bankQueryMode == 1) {
                              ActivityProxy.showMessageId(34836);
                           } else if(this.bankQueryMode == 0) {
                              this.queryBankTransferHistory();
                           } else {
                              ActivityProxy.showMessageId(87);
                           }
                        }
                     } else if(funcNo == 603) {
                        postResult(response);
                     } else if(funcNo == 701) {
                        postResult(response);
                     } else if(funcNo == 702) {
                        postResult(response);
                     } else if(funcNo != 801 && funcNo != 802 && funcNo != 808) {
                        if(funcNo != 901 && funcNo != 902 && funcNo != 903 && funcNo == 99) {
                           this.loaded = true;
                           ActivityProxy.showMessageId(5);
                           if(this.connection.keepAlivePending) {
                              if(TradeSettings.offlineMode && !this.lastFuncCode.equals("99")) {
                                 ActivityProxy.showMessageId(34854);
                              }

                              this.connection.keepAlivePending = false;
                           }
                        }
                     } else if(response.getRowCount() == 0) {
                        String emptyText = "当前没有";
                        if(funcNo == 801) {
                           emptyText = (new StringBuilder(String.valueOf("当前没有"))).append("条件单数据！").toString();
                        }

                        if(funcNo == 802) {
                           emptyText = (new StringBuilder(String.valueOf(emptyText))).append("已触发条件单数据！").toString();
                        }

                        ActivityProxy.showDialog(funcNo == 808 ? (new StringBuilder(String.valueOf(emptyText))).append("未触发条件单数据！").toString() : emptyText, 6506);
                        postResult(response);
                     } else {
                        postResult(response);
                        ActivityProxy.showMessageId(1112);
                     }
                  } else if(response.getFuncNo() == 301) {
                     ActivityProxy.showDialog("委托发送成功\n委托号为:" + new EntrustNoDataset(response).getLastEntrustNo(), 6501);
                     ActivityProxy.showMessageId(1136);
                     this.offsetFlag = 0;
                  }
               }
            } else {
               int loginFunc = response.getFuncNo();
               if(loginFunc == 200) {
                  FundAccountDataset fundAccount = new FundAccountDataset(response);
                  this.accountInfo.setClientId(fundAccount.getClientName());
                  this.accountInfo.setAccount(fundAccount.getFundAccount());
                  this.clientName = fundAccount.getFuncEnum();
                  this.supportedFuncs = fundAccount.getFuncEnumList();
                  branchCode = String.valueOf(fundAccount.getBranchCode());
                  RequestPacket packet = new RequestPacket();
                  packet.setAccount("3002");
                  String[] fields = new String[]{"account", "password"};
                  this.funcCode = "202";
                  packet.buildRequest(branchCode, this.funcCode, fields);
                  packet.appendField(this.accountInfo.getAccount());
                  packet.appendField(this.accountInfo.getPassword());
                  this.sendRequest(packet.getPacket());
                  ActivityProxy.showDialog("账号密码验证成功...", 34838);
               } else if(loginFunc == 100) {
                  ActivityProxy.showDialog("正在获取账号信息...", 34839);
               } else if(loginFunc == 202) {
                  ActivityProxy.showDialog("正在获取账号信息...", 34839);
                  AccountDataset accounts = new AccountDataset(response);
                  this.rowNames = null;
                  this.rowTypes = null;
                  this.rowFlags = null;
                  this.rowCount = response.getRowCount();
                  this.rowNames = accounts.getAccountTypes();
                  this.rowTypes = accounts.getSeatNos();
                  this.rowFlags = accounts.getHolderIds();
                  accounts.fillAccounts(this.accountInfo);
                  this.loaded = true;
                  this.offsetFlag = 0;
                  this.lastQueryTime = System.currentTimeMillis();
                  ActivityProxy.showMessageId(34823);
               } else {
                  new AccountDataset(response).fillStockAccounts(this.accountInfo);
               }
            }
         }

         this.connection.onResponseHandled();
      }

   }

   public final void connect(String[] args) {
      if(args == null) {
         args = this.lastLoginArgs;
      } else {
         this.lastLoginArgs = args;
      }

      TradeSettings.serverHost = args[3];
      TradeSettings.serverPort = args[4];
      this.connection.close();
      this.connection.setServer(TradeSettings.serverHost, TradeSettings.serverPort);
      this.connection.login(args[0], args[1]);
   }

   public final void submitOrder(String[] args) {
      ActivityProxy.showMessageId(86);
      this.selectExchange(args[2]);
      this.submitEntrust(args[1], args[0], this.quantity, String.valueOf(this.directionIndex), String.valueOf(this.offsetFlag));
   }

   public final void submitEntrustAsync(String[] args) {
      try {
         Thread.sleep(200L);
      } catch (Exception e) {
         ;
      }

      this.priceType = args[5];
      this.encodedFlag = TradeTextUtil.getDirectionText(args[2]);
      this.directionIndex = "B".equals(args[2]) ? 1 : 0;
      this.triggerFlag = args[6];
      if("".equals(this.triggerFlag)) {
         this.triggerFlag = "0";
      }

      this.accountNo = args[1];
      this.targetCode = args[7];
      this.quantity = args[3];
      this.price = args[4];
      this.updateOrderState();
      showMessage(this.accountNo, 301);
   }

   public final void reloadAccount() {
      String[] fields = new String[]{"account", "password"};
      this.funcCode = "204";
      RequestPacket packet = new RequestPacket();
      packet.buildRequest(branchCode, this.funcCode, fields);
      packet.appendField(this.accountInfo.getAccount());
      packet.appendField(this.accountInfo.getPassword());
      this.sendRequest(packet.getPacket());
   }

   public final void queryConditionOrders(String stockCode) {
      this.verboseMode = true;
      String[] fields = new String[]{"account", "password", "stock_code"};
      this.funcCode = "508";
      RequestPacket packet = new RequestPacket();
      packet.buildRequest(branchCode, this.funcCode, fields);
      packet.appendField(this.accountInfo.getAccount());
      packet.appendField(this.accountInfo.getPassword());
      packet.appendField(stockCode);
      this.requestPayload = packet.getPacket();
      this.sendRequest(this.requestPayload);
   }

   public final void changePassword(String oldPassword, String newPassword) {
      String[] fields = new String[]{"account", "password", "new_password"};
      this.funcCode = "210";
      RequestPacket packet = new RequestPacket();
      packet.buildRequest(branchCode, this.funcCode, fields);
      packet.appendField(this.accountInfo.getAccount());
      packet.appendField(oldPassword);
      packet.appendField(newPassword);
      this.sendRequest(packet.getPacket());
   }

   public final void queryEntrusts() {
      String[] fields = new String[]{"account", "request_num", "start_date", "end_date", "password", "page"};
      this.funcCode = String.valueOf(501);
      RequestPacket packet = new RequestPacket();
      packet.buildRequest(branchCode, this.funcCode, fields);
      packet.appendField(this.accountInfo.getAccount());
      packet.appendField(String.valueOf(500));
      packet.appendField("");
      packet.appendField("");
      packet.appendField(this.accountInfo.getPassword());
      packet.appendField("0");
      this.requestPayload = packet.getPacket();
      this.sendRequest(this.requestPayload);
   }

   public final void setTriggerFlag(String flag) {
      this.triggerFlag = flag == null || flag.equals("") ? "0" : flag;
   }

   public final void prepareOpenOrder(String[] args) {
      this.priceType = args[5];
      this.encodedFlag = TradeTextUtil.getDirectionText(args[2]);
      this.directionIndex = "B".equals(args[2]) ? 1 : 0;
      this.accountNo = args[1];
      this.targetCode = args[7];
      this.quantity = args[3];
      this.price = "0";
      this.offsetFlag = 0;
      showMessage(this.accountNo, 301);
   }

   public final void sendHeartbeat() {
      if(this.connection != null) {
         String[] fields = new String[]{"account", "password"};
         this.lastFuncCode = this.funcCode;
         this.funcCode = "99";
         RequestPacket packet = new RequestPacket();
         packet.buildRequest(branchCode, this.funcCode, fields);
         packet.appendField(this.accountInfo.getAccount());
         packet.appendField(this.accountInfo.getPassword());
         this.sendRequest(packet.getPacket());
      }
   }

   public final void queryDeals() {
      String[] fields = new String[]{"account", "request_num", "start_date", "end_date", "password", "page"};
      this.funcCode = String.valueOf(502);
      RequestPacket packet = new RequestPacket();
      packet.buildRequest(branchCode, this.funcCode, fields);
      packet.appendField(this.accountInfo.getAccount());
      packet.appendField(String.valueOf(500));
      packet.appendField("");
      packet.appendField("");
      packet.appendField(this.accountInfo.getPassword());
      packet.appendField("0");
      this.requestPayload = packet.getPacket();
      this.sendRequest(this.requestPayload);
   }

   public final void prepareCloseOrder(String[] args) {
      ActivityState.orderPending = true;
      this.priceType = args[5];
      this.encodedFlag = TradeTextUtil.getDirectionText(args[2]);
      this.directionIndex = "B".equals(args[2]) ? 1 : 0;
      this.triggerFlag = args[6];
      if("".equals(this.triggerFlag)) {
         this.triggerFlag = "0";
      }

      String contractCode = args[1];
      this.quantity = args[3];
      this.price = args[4];
      this.targetCode = args[7];
      this.exchangeMatched = false;
      showMessage(contractCode, 300);
   }

   public final void queryPositions() {
      String[] fields = new String[]{"account", "request_num", "password", "page"};
      this.funcCode = String.valueOf(503);
      RequestPacket packet = new RequestPacket();
      packet.buildRequest(branchCode, this.funcCode, fields);
      packet.appendField(this.accountInfo.getAccount());
      packet.appendField(String.valueOf(500));
      packet.appendField(this.accountInfo.getPassword());
      packet.appendField("0");
      this.requestPayload = packet.getPacket();
      this.sendRequest(this.requestPayload);
   }

   public final void cancelOrder(String[] args) {
      String[] fields = new String[]{"seat_no", "stock_code", "exchange_type", "entrust_no", "password", "account", "sys_no", "stock_account"};
      String holder = null;
      if(this.targetCode != null) {
         holder = this.accountInfo.getHolder(args[8])[0];
      }

      String stockAccount = holder == null ? "" : holder;
      this.funcCode = String.valueOf(302);
      RequestPacket packet = new RequestPacket();
      packet.buildRequest(branchCode, this.funcCode, fields);
      packet.appendField(this.accountInfo.getHolder(args[8])[1]);
      packet.appendField(args[3]);
      packet.appendField(args[8]);
      packet.appendField(args[0]);
      packet.appendField(this.accountInfo.getPassword());
      packet.appendField(this.accountInfo.getAccount());
      packet.appendField(args[10]);
      packet.appendField(stockAccount);
      this.requestPayload = packet.getPacket();
      Logger2.errorLogger.debug2("撤单：" + this.funcCode);
      if(!this.sendRequest(packet.getPacket())) {
         ActivityProxy.showMessageId(34853);
      }
   }

   public final void enableVerbose() {
      this.verboseMode = true;
   }

   public final void cancelOrderByArray(String[] args) {
      String[] fields = new String[]{"seat_no", "stock_code", "exchange_type", "entrust_no", "password", "account", "sys_no", "stock_account"};
      String holder = null;
      if(this.targetCode != null) {
         holder = this.accountInfo.getHolder(args[0])[0];
      }

      String stockAccount = holder == null ? "" : holder;
      this.funcCode = String.valueOf(302);
      RequestPacket packet = new RequestPacket();
      packet.buildRequest(branchCode, this.funcCode, fields);
      packet.appendField(this.accountInfo.getHolder(args[0])[1]);
      packet.appendField(args[1]);
      packet.appendField(args[0]);
      packet.appendField(args[2]);
      packet.appendField(this.accountInfo.getPassword());
      packet.appendField(this.accountInfo.getAccount());
      packet.appendField(args[3]);
      packet.appendField(stockAccount);
      this.requestPayload = packet.getPacket();
      Logger2.errorLogger.debug2("撤单：" + this.funcCode);
      if(!this.sendRequest(packet.getPacket())) {
         ActivityProxy.showMessageId(34853);
      }
   }

   public final void disableVerbose() {
      this.verboseMode = false;
   }

   public final void submitCondOrder(String[] args) {
      String[] fields = new String[]{"account", "fund_account", "password", "exchange_type", "stock_code", "entrust_price_type", "entrust_price", "entrust_amount", "entrust_bs", "eo_flag", "sh_flag", "stock_account", "cond_comp_price_type", "cond_comp_type", "cond_comp_price", "cond_valid_type"};
      this.funcCode = "701";
      RequestPacket packet = new RequestPacket();
      packet.buildRequest(branchCode, this.funcCode, fields);
      packet.appendField(this.accountInfo.getAccount());
      packet.appendField(this.accountInfo.getAccount());
      packet.appendField(this.accountInfo.getPassword());
      packet.appendField(this.targetCode);
      packet.appendField(args[0]);
      packet.appendField(args[1]);
      packet.appendField(args[2]);
      packet.appendField(args[3]);
      packet.appendField(args[4]);
      packet.appendField(args[5]);
      packet.appendField("0");
      String holder = null;
      if(this.targetCode != null) {
         holder = this.accountInfo.getHolder(this.targetCode)[0];
      }

      packet.appendField(holder == null ? "" : holder);
      packet.appendField("0");
      packet.appendField(args[6]);
      packet.appendField(args[7]);
      if(args[1].equals("1")) {
         packet.appendField("1");
      } else if(!args[1].equals("0") && !args[1].equals("")) {
         packet.appendField("3");
      } else {
         packet.appendField("3");
      }

      this.requestPayload = packet.getPacket();
      Logger2.errorLogger.error2("条件单：" + this.funcCode);
      this.sendRequest(this.requestPayload);
   }

   public final void queryBankInfo() {
      String[] fields = new String[]{"account", "password"};
      this.funcCode = "602";
      RequestPacket packet = new RequestPacket();
      packet.buildRequest(branchCode, this.funcCode, fields);
      packet.appendField(this.accountInfo.getAccount());
      packet.appendField(this.accountInfo.getPassword());
      Logger2.debugLogger.debug("dev-bank-info_req", "查询银行信息：" + this.funcCode);
      this.sendRequest(packet.getPacket());
   }

   public final void queryBankTransferHistory() {
      ArrayList<String> names = new ArrayList<>();
      names.add("account");
      names.add("password");
      names.add("begin_date");
      names.add("end_date");
      names.add("page");
      names.add("request_num");
      String[] fields = new String[names.size()];

      for(int i = 0; i < fields.length; ++i) {
         fields[i] = names.get(i);
      }

      this.funcCode = "603";
      RequestPacket packet = new RequestPacket();
      packet.buildRequest(branchCode, this.funcCode, fields);
      packet.appendField(this.accountInfo.getAccount());
      packet.appendField(this.accountInfo.getPassword());
      packet.appendField("");
      packet.appendField("");
      packet.appendField("");
      packet.appendField("");
      this.sendRequest(packet.getPacket());
   }

   public final void queryFundsAsync() {
      ActivityProxy.showMessageId(86);
      this.queryFunds();
   }

   public final void queryFunds() {
      String[] fields = new String[]{"account", "money_type", "fund_account", "password"};
      this.funcCode = String.valueOf(504);
      RequestPacket packet = new RequestPacket();
      packet.buildRequest(branchCode, this.funcCode, fields);
      packet.appendField(this.accountInfo.getAccount());
      packet.appendField("0");
      packet.appendField(this.accountInfo.getAccount());
      packet.appendField(this.accountInfo.getPassword());
      this.sendRequest(packet.getPacket());
   }

   public final void refreshConditionOrders() {
      TradeSettings.upgradeNeeded = true;
      String[] fields = new String[]{"account", "password"};
      this.funcCode = "508";
      RequestPacket packet = new RequestPacket();
      packet.buildRequest(branchCode, this.funcCode, fields);
      packet.appendField(this.accountInfo.getAccount());
      packet.appendField(this.accountInfo.getPassword());
      this.requestPayload = packet.getPacket();
      this.sendRequest(this.requestPayload);
   }

   public final QuoteData getOrderHolder() {
      return this.orderHolder;
   }

   public final void reloadOrderRows() {
      this.selectExchange(this.orderHolder.exchange);
   }

   public final void reset() {
      this.active = false;
      this.loaded = false;
      this.bankLoaded = false;
      this.targetCode = "";
   }

   public final void queryBankBalance() {
      RequestPacket packet = new RequestPacket();
      packet.setAccount("3002");
      String[] fields = new String[]{"account", "password"};
      this.funcCode = "205";
      packet.buildRequest(branchCode, this.funcCode, fields);
      packet.appendField(this.accountInfo.getAccount());
      packet.appendField(this.accountInfo.getPassword());
      this.sendRequest(packet.getPacket());
   }

   public final boolean isExchangeMatched() {
      return this.exchangeMatched;
   }

   public final void queryTriggeredCond() {
      String[] fields = new String[]{"account", "password", "start_date", "end_date", "stock_code"};
      RequestPacket packet = new RequestPacket();
      this.funcCode = String.valueOf(802);
      packet.buildRequest(branchCode, this.funcCode, fields);
      packet.appendField(this.accountInfo.getAccount());
      packet.appendField(this.accountInfo.getPassword());
      packet.appendField("");
      packet.appendField("");
      packet.appendField(this.targetCode);
      this.requestPayload = packet.getPacket();
      Logger2.errorLogger.error2("查已触发条件单：" + this.funcCode);
      this.sendRequest(this.requestPayload);
   }

   public final void queryUntriggeredCond() {
      String[] fields = new String[]{"account", "password", "start_date", "end_date", "stock_code"};
      RequestPacket packet = new RequestPacket();
      this.funcCode = String.valueOf(808);
      packet.buildRequest(branchCode, this.funcCode, fields);
      packet.appendField(this.accountInfo.getAccount());
      packet.appendField(this.accountInfo.getPassword());
      packet.appendField("");
      packet.appendField("");
      packet.appendField(this.targetCode);
      this.requestPayload = packet.getPacket();
      Logger2.errorLogger.error2("查未触发条件单：" + this.funcCode);
      this.sendRequest(this.requestPayload);
   }

   public final boolean hasConditionFunc() {
      boolean found = false;
      String[] funcs = this.supportedFuncs;
      if(funcs != null && funcs.length != 0) {
         for(int i = 0; i < funcs.length; ++i) {
            // 701 is the condition order function
            if(!funcs[i].equals("") && 701 == Integer.parseInt(funcs[i].trim())) {
               return true;
            }
         }

         return found;
      }

      return found;
   }

   public final void clearSession() {
      if(this.connection != null) {
         this.connection.close();
      }

      this.bankAccounts = (String[][])null;
      this.loaded = false;
      this.bankLoaded = false;
      TradeSettings.offlineMode = false;
      TradeSettings.upgradeNeeded = false;
   }

   public final String[] getRowFlags() {
      return this.rowFlags;
   }

   public final boolean checkConnection() {
      boolean ready = false;
      if(this.pollState == -1) {
         // more than four hours since the last account query
         if(System.currentTimeMillis() - this.lastQueryTime > 14400000L) {
            ActivityProxy.showMessageId(34825);
         } else {
            this.reconnect();
         }
      } else if(!this.loaded) {
         this.connection.retryLogin();
      } else {
         ready = true;
      }

      return ready;
   }

   public final void reconnect() {
      this.connection.login(this.accountInfo.getAccount(), this.accountInfo.getPassword());
      ActivityProxy.showMessageId(34304);
   }
}
