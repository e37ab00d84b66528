/*
 * Fetches a URL with an HTTP GET on its own daemon thread and hands the result to a listener,
 * while a second daemon thread enforces a timeout. The execute overloads fill the fields and start
 * both threads, and run then downloads the body. When run succeeds it counts the shared latch
 * down, and the waiting thread delivers the stored JSESSIONID and data. If the latch is not
 * released in time, the waiting thread shuts the connection down and reports a timeout. The
 * volatile flags decide which side reports, so the listener gets at most one of the response,
 * timeout or failure callbacks.
 */
package com.fennoza.android.framework.internet.http;

import com.fennoza.android.framework.internet.ITask;
import com.fennoza.android.framework.internet.ITaskListener;
import com.fennoza.android.framework.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpTask extends Thread implements ITask {
	/** HTTP请求listener */
	private ITaskListener listener;
	/** HTTP请求URL */
	private String url;
	/** Http请求连接 */
	private volatile HttpClient client;
	/** 存放接收的数据 */
	private byte[] data;
	/** HTTP请求超时时间 */
	private int timeOut;
	/** 等待线程锁 */
	private CountDownLatch latch;
	/** 是否已经发生网络请求超时 */
	private volatile boolean isTimeout = false;
	/** 是否发生异常 */
	private volatile boolean isException = false;
	/** 是否被主动停止 */
	private volatile boolean isStop = false;
	/** 超时等待线程 */
	private Thread waitThread;
	/** SESSIONID */
	private String sessionId;
	/** JSESSIONID */
	private String jSessionId;

	/**
	 * Sends no session cookie, because the blank session id skips the cookie header in run.
	 */
	@Override
	public void execute(int timeOut, String url, ITaskListener listener) {
		this.listener = listener;
		this.url = url;
		this.timeOut = timeOut;
		this.execute(timeOut, url, "", listener);
	}

	/**
	 * Uses a timeout of 60 seconds.
	 */
	@Override
	public void execute(String url, ITaskListener listener) {
		this.timeOut = 60;
		this.execute(this.timeOut, url, listener);
	}

	/**
	 * Because this calls start on the task itself, each instance can be executed only once; a
	 * second call makes Thread.start throw IllegalThreadStateException.
	 */
	@Override
	public void execute(int timeOut, String url, String sessionId, ITaskListener listener) {
		this.listener = listener;
		this.url = url;
		this.timeOut = timeOut;
		this.sessionId = sessionId;

		latch = new CountDownLatch(1);
		// 初始化等待线程
		waitThread = new Thread() {
			public void run() {
				try {
					// 等待超时
					if (latch.await(timeOut, TimeUnit.SECONDS)) {
						// The latch is counted down only after a successful read, so this branch
						// delivers the response built by run.
						if (!isException) {
							listener.onReciveResponse(jSessionId, data);
						}
					} else {
						// On failure run never counts the latch down, so the wait runs to the
						// timeout and then finds isException set; it stays silent because run has
						// already reported the error.
						if (!isException) {// 超时
							// 关闭网络
							isTimeout = true;
							client.getConnectionManager().shutdown();
							listener.onTimeOut();
							HttpTask.this.interrupt();
						}
					}
				} catch (InterruptedException e) {// 任务被主动停止，等待线程被中断
				} catch (Exception e) {
					listener.onException(e);
				}
			}
		};
		waitThread.setDaemon(true);
		waitThread.start();
		this.setDaemon(true);
		this.start();

	}

	@Override
	public void run() {
		client = new DefaultHttpClient();
		// Builds the GET and adds a JSESSIONID cookie only when a non-blank session id was given.
		client.getConnectionManager().closeIdleConnections(timeOut, TimeUnit.SECONDS);
		HttpGet get = new HttpGet(url);
		if (!StringUtils.isNullOrBlank(sessionId)) {
			HttpClientParams.setCookiePolicy(get.getParams(), CookiePolicy.BROWSER_COMPATIBILITY);
			get.setHeader("Cookie", "JSESSIONID=" + sessionId);
		}
		try {
			HttpResponse response = client.execute(get);
			if (response.getHeaders("Set-Cookie") != null) {
				Header[] header = response.getHeaders("Set-Cookie");
				// Scans every Set-Cookie element and matches the name case-insensitively, so if
				// several JSESSIONID values arrive the last one is kept.
				for (Header h : header) {
					for (HeaderElement e : h.getElements()) {
						if (e.getName().toUpperCase().equals("JSESSIONID")) {
							this.jSessionId = e.getValue();
						}
					}
				}
			}
			HttpEntity entity = response.getEntity();
			// A response without a body goes to the generic catch and is reported as a network
			// failure.
			if (entity == null) {
				throw new Exception();
			}
			InputStream is = entity.getContent();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int ch;
			byte[] buf = new byte[500];
			// Reads in 500-byte chunks and checks the flags after each chunk; a stop returns
			// without releasing the latch.
			while ((ch = is.read(buf)) > 0) {
				baos.write(buf, 0, ch);
				if (isTimeout) {
					break;
				}
				if (isStop) {
					return;
				}
			}
			if (!isTimeout) {
				String content = new String(baos.toByteArray(), "UTF-8");
				// 判断是否返回alert格式
				try {
					// Unwraps a body such as alert(hi); to hi. Without a closing ); the substring
					// throws, the empty catch swallows it, and the text is kept unchanged.
					if (content.indexOf("alert(") == 0) {
						content = content.substring("alert(".length(), content.lastIndexOf(");"));
					}
				} catch (Exception e) {
				}
				this.data = content.getBytes();
				latch.countDown();
			}
			is.close();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			// Marked before notifying so the waiting thread does not report this failure a second
			// time.
			isException = true;
			if (!isTimeout) {
				listener.onException(new Exception("网路链接不可用，请稍候再试！"));
			}
		} catch (IOException e) {
			e.printStackTrace();
			isException = true;
			if (!isTimeout) {
				listener.onException(new Exception("网路链接不可用，请稍候再试！"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			isException = true;
			if (!isTimeout) {
				listener.onException(new Exception("网路链接不可用，请稍候再试！"));
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			isException = true;
			if (!isTimeout) {
				listener.onException(new Exception("网路链接不可用，请稍候再试！"));
			}
		} finally {
			client.getConnectionManager().shutdown();
		}

	}

	@Override
	public void stopTask() {
		waitThread.interrupt();
		isStop = true;
	}

}
