/*
 * Downloads a URL with a GET on its own daemon thread, since the class is itself the Thread that
 * execute starts. run reads the body in 500-byte chunks, reporting the total length and bytes so
 * far after each chunk, then hands the whole body to onReciveResponse with a null session.
 * Timeouts reach onTimeOut and other failures become a generic exception. stopDownload sets a flag
 * checked between chunks, after which no callback fires.
 */
package com.fennoza.android.framework.internet.http;

import com.fennoza.android.framework.internet.IFileDownloadTask;
import com.fennoza.android.framework.internet.IFileDownloadTaskListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * 异步
 *
 */
public class HttpFileDownloadTask extends Thread implements IFileDownloadTask {
	private HttpClient client;
	private String url;
	private IFileDownloadTaskListener listener;
	/** 连接与读取的超时时间（秒），0为不限 */
	private int timeOut;
	private volatile boolean isStop = false;

	@Override
	public void execute(String url, IFileDownloadTaskListener listener) {
		execute(0, url, listener);
	}

	@Override
	public void execute(int timeOut, String url,
			IFileDownloadTaskListener listener) {
		this.listener = listener;
		this.url = url;
		execute(timeOut, url, "", listener);
	}

	@Override
	public void execute(int timeOut, String url, String sessionId,
			IFileDownloadTaskListener listener) {

		this.listener = listener;
		this.url = url;
		this.timeOut = timeOut;
		isStop = false;

		setDaemon(true);
		// A Thread can be started only once, so each instance serves a single download; a second
		// execute throws IllegalThreadStateException.
		start();

	}
	
	@Override
	public void run() {
		client = new DefaultHttpClient();
		// Seconds become milliseconds for both waits, e.g. 20 becomes 20000.
		HttpConnectionParams.setConnectionTimeout(client.getParams(), timeOut * 1000);
		HttpConnectionParams.setSoTimeout(client.getParams(), timeOut * 1000);
		HttpGet get = new HttpGet(url);
		try {
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			// A response without a body goes to the generic exception branch below.
			if (entity == null) {
				throw new Exception();
			}

			InputStream is = entity.getContent();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[500];
			int ch = -1;

			// The total passed to onDownload comes from getContentLength, which is negative when
			// the server sends no length.
			while ((ch = is.read(buf)) > 0) {	
				// Checked after each read, so a stop takes effect only once the next chunk
				// arrives; returning skips every callback but still runs the finally shutdown.
				if (isStop) {
					return;
				}
				baos.write(buf, 0, ch);
				listener.onDownload(entity.getContentLength(), baos.size());
			}

			// 返回数据
			listener.onReciveResponse(null, baos.toByteArray());
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			listener.onException(new Exception("网络不可用！"));
		} catch (InterruptedIOException e) {// 连接或读取超时
			e.printStackTrace();
			// Connect and socket timeouts are InterruptedIOException subclasses, so they are
			// caught here before the broader IOException branch.
			listener.onTimeOut();
		} catch (IOException e) {
			e.printStackTrace();
			listener.onException(new Exception("网络不可用！"));
		} catch (Exception e) {
			e.printStackTrace();
			listener.onException(new Exception("网络不可用！"));
		} finally {
			// Releases the connection on every exit, including the stop return.
			client.getConnectionManager().shutdown();
		}
	}

	@Override
	public void stopDownload() {
		isStop = true;
	}

}
