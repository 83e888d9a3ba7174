/*
 * Integer codes for account kinds, kept as public static constants; the class holds no state or
 * behavior.
 */
package com.zenranex.joy;

public class JoyAccountType {
	
    /**
     * Zero marks no account kind.
     */
    public static final int NONE = 0;
    public static final int EXPRESS = 1;
    public static final int FACEBOOK = 3;
    public static final int GOOGLE = 4;
    public static final int TWITTER = 6;
    public static final int GOOGLEPLUS= 7;
    
    public static final int RECOVERY = 8;
	public static final int TOKEN = 9;
	public static final int GOOGLEGAMES = 10;

}
