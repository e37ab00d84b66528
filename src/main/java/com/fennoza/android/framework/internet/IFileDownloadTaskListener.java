/*
 * Receives download progress as total and received bytes, then data, exception or timeout.
 */
package com.fennoza.android.framework.internet;

public interface IFileDownloadTaskListener{
	
	public void onException(Exception e);
	
	public void onDownload(long size, long downLoadSize);

	public void onTimeOut();
	
	public void onReciveResponse(String sessionId, byte[] data);
}
