/*
 * Immutable value pairing an item id with a pay code and an integer price, all set once in the
 * constructor.
 */
package com.game.pop;

public class PropItem {
	private final String itemId;
	private final String payCode;
	private final int price;

	public PropItem(String itemId, String payCode, int price) {
		this.itemId = itemId;
		this.payCode = payCode;
		this.price = price;
	}

	public String getItemId() {
		return itemId;
	}

	public String getPayCode() {
		return payCode;
	}
}
