/*
 * Receives a request's result: response bytes with session, exception or timeout.
 */
package com.fennoza.android.framework.internet;

public interface ITaskListener {
	public void onException(Exception e);

	public void onTimeOut();
	
	public void onReciveResponse(String sessionId, byte[] data);
}
