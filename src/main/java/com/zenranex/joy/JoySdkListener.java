/*
 * Callbacks JoySdk uses to report results; all but logout carry a type code and a string, often
 * JSON.
 */
package com.zenranex.joy;

public interface JoySdkListener {
	public void onInitFinished(int flagInit, String msg);
	public void onLoginFinished(int loginWay ,String json);
	public void onBindFinished(int bindWay ,String json);
	public void onPayFinished(int payType, String json);
	public void onShareFinished(int code, String result);
	public void onLogOutFinished();
}
