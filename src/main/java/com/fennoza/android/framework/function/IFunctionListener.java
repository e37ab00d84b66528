/*
 * Callbacks for a call's outcome: coded or plain error, exception, timeout.
 */
package com.fennoza.android.framework.function;

public interface IFunctionListener{
	public void onError(int code, String text);
	public void onError(String text);
	public void onException(Exception e);
	public void onTimeOut();
}
