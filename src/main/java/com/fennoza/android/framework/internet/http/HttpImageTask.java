/*
 * Fetches a URL with GET on this daemon thread while a second daemon thread enforces the timeout.
 * run collects the body and, unless a timeout was flagged, stores it in data and counts down the
 * latch. The watcher waits on that latch for timeOut seconds, then either delivers data or, on
 * expiry, shuts the client down, reports onTimeOut and interrupts the fetch thread. The volatile
 * flags isTimeout, isException and isStop are shared by both threads to decide which of them
 * reports.
 */
package com.fennoza.android.framework.internet.http;

import com.fennoza.android.framework.internet.ITask;
import com.fennoza.android.framework.internet.ITaskListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 异步
 *
 */
public class HttpImageTask extends Thread implements ITask {
	private volatile HttpClient client;
	private String url;
	private int timeOut;
	private ITaskListener listener;
	private Thread waitThread;
	private CountDownLatch latch;
	private byte[] data;
	private volatile boolean isTimeout = false;
	private volatile boolean isException = false;
	private volatile boolean isStop = false;

	public HttpImageTask() {
	}

	@Override
	public void execute(String url, ITaskListener listener) {
		// Default wait is 60 seconds.
		this.timeOut = 60;
		execute(timeOut, url, listener);
	}

	@Override
	public void execute(int timeOut, String url, ITaskListener listener) {
		this.listener = listener;
		this.url = url;
		this.timeOut = timeOut;
		execute(timeOut, url, "", listener);
	}

	@Override
	public void execute(int timeOut, String url, String sessionId,
			ITaskListener listener) {
		this.listener = listener;
		this.url = url;
		this.timeOut = timeOut;

		// Created before either thread starts, so the watcher always has a latch to wait on.
		latch = new CountDownLatch(1);

		waitThread = new Thread() {
			@Override
			public void run() {
				try {
					// 等待数据
					if (latch.await(timeOut, TimeUnit.SECONDS)) {// 成功返回数据
						// run assigns data before countDown, so the latch makes data visible to
						// this thread.
						if (!isException) {
							// 返回数据
							listener.onReciveResponse(null, data);
						}
					} else {// 未返回数据，超时处理
						// If run has already flagged an exception it has reported it itself, so
						// the watcher stays silent.
						if (!isException) {
							isTimeout = true;

							// isTimeout is set first, so the failure this shutdown causes in run
							// is not reported a second time.
							client.getConnectionManager().shutdown();

							// 表明出现了延迟，主动给与超时提示，并告诉用户网络出现异常
							listener.onTimeOut();

							HttpImageTask.this.interrupt();
						}

					}
				} catch (InterruptedException e) {// 从外部线程停止，即任务已经结束，不做任何处理

				} catch (Exception e) {
					listener.onException(e);
				}
			}
		};

		// The watcher starts first, so the timeout clock runs from before the request begins.
		waitThread.setDaemon(true);
		waitThread.start();
		setDaemon(true);
		start();

	}

	@Override
	public void run() {
		client = new DefaultHttpClient();
		// No connection or socket timeout is set on this client, so the watcher's latch wait is
		// what bounds the call.
		client.getConnectionManager().closeIdleConnections(timeOut, TimeUnit.SECONDS);
		
		HttpGet get = new HttpGet(url);
		try {
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			if (entity == null) {
				throw new Exception();
			}

			InputStream is = entity.getContent();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[500];
			int ch = -1;

			while ((ch = is.read(buf)) > 0) {
				baos.write(buf, 0, ch);
				// After a timeout the body is abandoned and data is never set.
				if (isTimeout) {
					break;
				}
				
				// Returning here skips countDown; stopTask has already interrupted the watcher,
				// which exits without a callback.
				if (isStop) {
					return;
				}
			}

			if (!isTimeout) {
				data = baos.toByteArray();
				latch.countDown();
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			isException = true;
			// After a timeout the watcher has already called onTimeOut, so this failure is not
			// reported again.
			if (!isTimeout) {
				listener.onException(new Exception("网络不可用！"));
			}
			

		} catch (IOException e) {
			e.printStackTrace();
			isException = true;
			if (!isTimeout) {
				listener.onException(new Exception("网络不可用！"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			isException = true;
			if (!isTimeout) {
				listener.onException(new Exception("网络不可用！"));
			}
		} finally {
			// Runs on every exit; after a timeout the watcher has also shut this client down.
			client.getConnectionManager().shutdown();
		}
	}

	@Override
	public void stopTask() {
		// The watcher's InterruptedException branch reports nothing; the fetch thread sees isStop
		// only after its next chunk.
		waitThread.interrupt();
		isStop = true;
	}

}
