package com.brilaria.order;

import java.util.Vector;

/**
 * The trade accounts of a login, one String[3] row each, as AccountDataset fills them.
 */
public class AccountTable {

	public final Vector rows = new Vector();

	public final void addRow(String first, String second, String third) {
		this.rows.addElement(new String[] { first, second, third });
	}
}
