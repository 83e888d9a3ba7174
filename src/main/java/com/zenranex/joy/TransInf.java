/*
 * Holds one store order as TransDbHelper copies it to and from the trans table, one field per
 * column. Every field starts as "", so an order lookup with no match gives empty strings, while
 * NULL columns read back as null.
 */
package com.zenranex.joy;

public class TransInf {

	String sku = "";
	String type = "";
	String price = "";
	String priceAmountMicros = "";
	String priceCurrencyCode = "";
	String title = "";
	String description = "";
	String ext = "";
	String googlePurchaseData = "";
	String googleSignature = "";
	String googleOrder = "";
	String order = "";
	String accountid = "";

	@Override
	public String toString() {
		return "TransInf [sku=" + sku + ", type=" + type + ", price=" + price
				+ ", priceAmountMicros=" + priceAmountMicros
				+ ", priceCurrencyCode=" + priceCurrencyCode + ", title="
				+ title + ", description=" + description + ", ext=" + ext
				+ ", googlePurchaseData=" + googlePurchaseData
				+ ", googleSignature=" + googleSignature + ", googleOrder="
				+ googleOrder + ", order=" + order + ", accountid=" + accountid
				+ "]";
	}
}
