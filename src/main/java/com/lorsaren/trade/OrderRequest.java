/*
 * Holds one order's fields as strings with defaults (buy, price mode "1", zeros elsewhere, empty
 * name and code). It exposes them as an array or as a bracketed, comma-separated string, both in
 * declaration order.
 */
package com.lorsaren.trade;

public final class OrderRequest {
  
  public String contractName;
  public String contractCode;
  public String direction;
  public String priceMode;
  public String price;
  public String offsetFlag;
  public String conditionOp;
  public String triggerPrice;
  
  {
    contractName = "";
    contractCode = "";
    direction = "B";
    priceMode = "1";
    price = "0";
    offsetFlag = "0";
    conditionOp = "0";
    triggerPrice = "0";
  }
  
  /**
   * The array order is fixed: name, code, direction, priceMode, price, offsetFlag, conditionOp,
   * triggerPrice. Code that indexes this array depends on that order.
   */
  public final String[] toArray() {
    return new String[] {
        contractName, contractCode, direction, priceMode
      , price, offsetFlag
      , conditionOp, triggerPrice
      };
  }
  
  @Override
  public String toString() {
    
    final StringBuilder sbuf = new StringBuilder();
    sbuf.append("[").append(contractName).append(", ");
    sbuf.append(contractCode).append(", ");
    sbuf.append(direction).append(", ");
    sbuf.append(priceMode).append(", ");
    sbuf.append(price).append(", ");
    sbuf.append(offsetFlag).append(", ");
    sbuf.append(conditionOp).append(", ");
    sbuf.append(triggerPrice).append("]");
    return sbuf.toString();
    
  }
  
}
