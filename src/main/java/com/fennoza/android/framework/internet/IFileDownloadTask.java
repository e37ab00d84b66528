/*
 * Starts a download of a URL, with optional timeout and session, reporting to a listener;
 * stopDownload ends it.
 */
package com.fennoza.android.framework.internet;

public interface IFileDownloadTask {
	public void execute(String url, IFileDownloadTaskListener listener);
	public void execute(int timeOut,String url, IFileDownloadTaskListener listener);
	public void execute(int timeOut,String url,String sessionId, IFileDownloadTaskListener listener);
	public void stopDownload();
}
