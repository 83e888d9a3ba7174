/*
 * Integer codes for payment actions, kept as public static constants; values run from 234 to 239,
 * skipping 237.
 */
package com.zenranex.joy;

public class JoyPayType {
	
	public static final int GOOGLE_PAY = 234;
	public static final int MYCARD_PAY = 235;
	public static final int GOOGLE_PAY_QUERYINVENTORYASYNC = 236;
	public static final int GOOGLE_COMMODITY_INFORMATION = 238;
	public static final int MYCARD_PAY_QUERYINVENTORYASYNC = 239;
    
}
