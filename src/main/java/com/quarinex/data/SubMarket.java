package com.quarinex.data;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A sub-market of the option list, from the symbol list JSON: its market, its name and its
 * entries, each an object with "code" (the sort or sub-market code) and "name".
 */
public final class SubMarket {
	private int market;
	private String name;
	private JSONArray symbols = new JSONArray();

	public int getMarket() {
		return market;
	}

	public void setMarket(int market) {
		this.market = market;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSymbols(JSONArray symbols) {
		this.symbols = symbols != null ? symbols : new JSONArray();
	}

	/** The code of entry index, 0 when there is none. */
	public int getCode(int index) {
		JSONObject entry = symbols.optJSONObject(index);
		return entry != null ? entry.optInt("code") : 0;
	}

	/** The code of entry index as text, "" when there is none. */
	public String getValue(int index) {
		JSONObject entry = symbols.optJSONObject(index);
		return entry != null ? entry.optString("code") : "";
	}

	public String getText(int index) {
		JSONObject entry = symbols.optJSONObject(index);
		return entry != null ? entry.optString("name") : "";
	}

	public ArrayList getTitles() {
		ArrayList titles = new ArrayList();
		for (int i = 0; i < symbols.length(); i++) {
			titles.add(getText(i));
		}
		return titles;
	}
}
