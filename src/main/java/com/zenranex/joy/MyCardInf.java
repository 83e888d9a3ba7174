/*
 * Holds one card payment record: the middle order in ext, then the order, auth code and trade
 * sequence from the payment order response, plus product, message and account. MyCardPay fills
 * these package-private fields directly, and the record is stored and later reloaded through
 * TransDbHelper.
 */
package com.zenranex.joy;

/**
 * @item mycard实体类
 */
public class MyCardInf {
	String mycardauth;  //认证码
	String ext;
	String order;
	String productid;
	String message;
	String mycardtradeseq; //交易序号
	/**
	 * Has no accessor, so only code in this package reads it; myCardPaySingleLeak matches it
	 * against the current user id.
	 */
	String accountid;
	public String getMycardauth() {
		return mycardauth;
	}
	public void setMycardauth(String mycardauth) {
		this.mycardauth = mycardauth;
	}
	public String getExt() {
		return ext;
	}
	public void setExt(String ext) {
		this.ext = ext;
	}
	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	public String getProductid() {
		return productid;
	}
	public void setProductid(String productid) {
		this.productid = productid;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}

	public String getMycardtradeseq() {
		return mycardtradeseq;
	}
	public void setMycardtradeseq(String mycardtradeseq) {
		this.mycardtradeseq = mycardtradeseq;
	}
	@Override
	public String toString() {
		return "MyCardInf [ext=" + ext + ", order=" + order + ", productid="
				+ productid + ", message=" + message + ", mycardauth="
				+ mycardauth + ", mycardtradeseq=" + mycardtradeseq
				+ ", accountid=" + accountid + "]";
	}
	

}
