/*
 * Holds one ChartState with its level range, quantity and price range; all six values are replaced
 * together by update and otherwise only read, starting at null and zero.
 */
package app.market;

import com.quarinex.data.ChartState;

public final class TradeEntry {

	private ChartState item;

	private int minLevel = 0;

	private int maxLevel = 0;

	private int quantity = 0;

	private double minPrice = 0;

	private double maxPrice = 0;

	public final ChartState getItem() {
		return item;
	}

	/**
	 * No checks are made, so a minimum above its maximum is stored as given.
	 */
	public final void update(ChartState item, int minLevel, int maxLevel,
			int quantity, double minPrice, double maxPrice) {
		this.item = item;
		this.minLevel = minLevel;
		this.maxLevel = maxLevel;
		this.quantity = quantity;
		this.minPrice = minPrice;
		this.maxPrice = maxPrice;
	}

	public final int getMinLevel() {
		return minLevel;
	}

	public final int getMaxLevel() {
		return maxLevel;
	}

	public final int getQuantity() {
		return quantity;
	}

	public final double getMinPrice() {
		return minPrice;
	}

	public final double getMaxPrice() {
		return maxPrice;
	}
}
