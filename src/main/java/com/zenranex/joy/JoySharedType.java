/*
 * Defines integer codes for sharing actions and user-data requests, grouped by the service prefix
 * in each name.
 */
package com.zenranex.joy;

/**
 * @item 分享
 */
public class JoySharedType {
	public final static int SHARED_TWITTER = 235;
	public final static int SHARED_FB_LINK = 236;
	public final static int SHARED_FB_PHOTO = 238;
	public final static int SHARED_FB_INVITE = 239;
	public final static int GET_FB_USER_DATA = 250;
	public final static int GET_FB_USER_FRIEND_DATA = 251;
	public final static int GET_FB_USER_APPLICATION_FRIEND_DATA = 252;
	public final static int SHARED_FB_GAME = 253;
	public final static int SHARED_FB_FEED = 254;
	public final static int GET__USER_FB_INVITATION_FROM = 255;
	/**
	 * These two values sit below the rest, so the codes do not form one contiguous range.
	 */
	public final static int SHARED_GOOGLEPlUS_LINK = 225;
	public final static int SHARED_GOOGLEPlUS_PHOTO = 226;
	
}
