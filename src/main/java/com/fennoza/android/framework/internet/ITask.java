/*
 * Starts a request to a URL, with optional timeout and session, reporting to a listener; stopTask
 * stops it.
 */
package com.fennoza.android.framework.internet;

public interface ITask {
	public void execute(String url, ITaskListener listener);
	public void execute(int timeOut,String url, ITaskListener listener);
	public void execute(int timeOut,String url,String sessionId, ITaskListener listener);
	public void stopTask();
}
