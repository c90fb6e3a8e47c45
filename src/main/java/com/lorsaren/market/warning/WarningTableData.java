/*
 * Table model that turns unfired and history warning arrays into ColumnConfig rows kept in two
 * lists. Each setter replaces its own half, and getAllRows returns a new list with unfired rows
 * before history rows.
 */
package com.lorsaren.market.warning;

import android.graphics.Color;

import com.lorsaren.taxis.ColumnConfig;
import com.lorsaren.taxis.TaxisCell;

import java.util.ArrayList;
import java.util.List;

final class WarningTableData {

    private int unfiredColor = Color.BLACK;
    private int historyColor = 0xFF757575;

    public WarningTableData() {
        this(Color.BLACK, 0xFF757575);
    }

    public WarningTableData(int unfiredColor, int historyColor) {
        this.unfiredColor = unfiredColor;
        this.historyColor = historyColor;
    }

    /**
     * Column 0 of each source row becomes the row's label and the rest become non-clickable cells,
     * so {"A","B","C"} yields row "A" with two cells. Type 1 uses unfiredColor and any other type
     * uses historyColor, for both text and backgrounds. A null array gives an empty list, and each
     * row needs at least one entry.
     */
    private List buildRows(int type, String[][] dataRows) {
        if (dataRows == null) {
            return new ArrayList(0);
        }

        int rowCount = dataRows.length;
        int rowColor = type == 1 ? this.unfiredColor : this.historyColor;
        List staticRows = new ArrayList(rowCount);

        for (int i = 0; i < rowCount; ++i) {
            String[] sourceRow = dataRows[i];
            ColumnConfig row = new ColumnConfig(sourceRow[0], "");
            int columnCount = dataRows[i].length;
            TaxisCell[] cells = new TaxisCell[columnCount - 1];

            row.setTextColor(rowColor);
            row.setBackgroundColor(rowColor);
            for (int j = 1; j < columnCount; ++j) {
                TaxisCell cell = new TaxisCell();
                cell.setBackgroundColor(rowColor);
                cell.setClickable(false);
                cell.setText(sourceRow[j]);
                cells[j - 1] = cell;
            }
            row.setColumns(cells);

            staticRows.add(row);
        }

        return staticRows;
    }

    final List historyRows = new ArrayList();
    final List unfiredRows = new ArrayList();

    /**
     * Builds a fresh list on each call, so callers never hold the internal lists themselves.
     */
    public final List getAllRows() {
        List rows = new ArrayList(this.unfiredRows.size() + this.historyRows.size());
        rows.addAll(this.unfiredRows);
        rows.addAll(this.historyRows);
        return rows;
    }

    public final void setHistoryData(String[][] historyData) {
        this.historyRows.clear();
        this.historyRows.addAll(this.buildRows(2, historyData));
    }

    public final void setUnfiredData(String[][] unfiredData) {
        this.unfiredRows.clear();
        this.unfiredRows.addAll(this.buildRows(1, unfiredData));
    }

}
