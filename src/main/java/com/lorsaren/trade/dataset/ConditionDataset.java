/*
 * Builds the conditional-order table and records, for each row it shows, which response row that
 * row came from. Rows whose state is the deleted label are skipped, so list positions and response
 * rows can differ. getIndices maps a list position back to its response row, which is the index
 * that getCondNo, getExchangeType and getSysNo expect. indices is filled only by buildConditions,
 * so getIndices returns nothing until that method has run.
 */
package com.lorsaren.trade.dataset;

import com.brilaria.session.ResponseMessage;
import com.lorsaren.taxis.ColumnConfig;
import com.lorsaren.taxis.TaxisCell;

import java.util.ArrayList;
import java.util.List;
import android.graphics.Color;

/** Builds the conditional-order list from a dataset. Also provides condition lookups. */
public final class ConditionDataset extends BaseDataset {

    /**
     * Holds the response row numbers of the rows that buildConditions kept, in list order.
     */
    private final List indices = new ArrayList();

    public ConditionDataset(ResponseMessage dataset) {
	super(dataset);
    }

    public final String getCondNo(int i) {
	return response.getField("cond_no", i);
    }

    public final List buildConditions() {
	int rows = response.getRowCount();
	List list = new ArrayList(rows);
	for (int i = 0; i < rows; i++) {
	    String condState = response.getField("cond_state_name", i);
	    // Skip rows that have been deleted
	    if ("已删除".equals(condState)) {
		continue;
	    }
	    String stockName = getStockName(i);
	    String stockCode = "";
	    ColumnConfig column = new ColumnConfig(stockName, stockCode);
	    column.setTextColor(Color.WHITE);
	    TaxisCell[] cells = new TaxisCell[5];
	    for (int j = 0; j < cells.length; j++) {
		cells[j] = new TaxisCell();
		cells[j].setTextColor(Color.WHITE);
	    }
	    // Build condition description
	    String condCompType = response.getField("cond_comp_type", i);
	    String condCompPrice = response.getField("cond_comp_price", i);
	    String details = "?";
	    // Comparison type "0" gives ≤, "1" gives ≥, and any other value leaves "?". For example,
	    // type "1" with price "10.5" puts "≥10.5" after the fixed label.
	    if (condCompType.equals("0")) {
		details = "\u2264";
	    } else if (condCompType.equals("1")) {
		details = "\u2265";
	    }
	    cells[0].setText("\u4ef7\u683c" + details + condCompPrice);

	    String entrustBsDesc = getBsDescription(i);
	    // Build order detail
	    String commission = response.getField("entrust_price", i);
	    // Trailing zeros are cut first, so "0.000" becomes "0" and then shows the market-price
	    // label, while "12.50" becomes "12.5".
	    commission = trimTrailingZeros(commission);
	    if ("0".equals(commission) || "".equals(commission)) {
		commission = "市价";
	    }
	    StringBuilder sb = new StringBuilder();
	    sb.append(entrustBsDesc).append(",");
	    sb.append(commission).append(",");
	    // The cell reads side, price and amount separated by commas, with a unit character after
	    // the amount.
	    sb.append(response.getField("entrust_amount", i))
		    .append("\u624b");
	    cells[1].setText(sb.toString());
	    cells[2].setText(condState);
	    cells[3].setText(response.getField("entrust_status_name", i));
	    String validDesc = response.getField("cond_valid_type", i);
	    // Validity codes "1" to "6" map to fixed labels; any other value is shown as received.
	    if ("1".equals(validDesc)) {
		validDesc = "立即完成， 否则撤销";
	    } else if ("2".equals(validDesc)) {
		validDesc = "本节有效";
	    } else if ("3".equals(validDesc)) {
		validDesc = "当日有效";
	    } else if ("4".equals(validDesc)) {
		validDesc = "指定日期前有效";
	    } else if ("5".equals(validDesc)) {
		validDesc = "永久有效";
	    } else if ("6".equals(validDesc)) {
		validDesc = "集合竞价有效";
	    }
	    cells[4].setText(validDesc);
	    column.setColumns(cells);
	    list.add(column);
	    // i is recorded only after the row is added, so indices stays aligned with the list
	    // positions.
	    indices.add(Integer.valueOf(i));
	}
	return list;
    }

    public final String getExchangeType(int i) {
        return response.getField("exchange_type", i);
    }

    public final String getSysNo(int i) {
        return response.getField("sys_no", i);
    }

    /**
     * Copies the recorded rows into an int array; position k holds the response row of list entry
     * k.
     */
    public final int[] getIndices() {
        int cnt = indices.size();
        int[] result = new int[cnt];
        for (int i = 0; i < cnt; i++) {
            Integer idx = (Integer)indices.get(i);
            result[i] = idx.intValue();
        }
        return result;
    }
}
