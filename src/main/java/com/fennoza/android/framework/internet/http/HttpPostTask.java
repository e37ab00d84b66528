/*
 * Sends a POST, optionally with a body set through setMultipartEntity, and returns the response
 * body plus any JSESSIONID cookie the server sets. As in HttpImageTask, the request runs on this
 * daemon thread while a watcher daemon thread waits on a latch for timeOut seconds. On success the
 * watcher delivers data with the session id; on expiry it shuts the client down, reports onTimeOut
 * and interrupts the request thread. A session id given to execute is sent as a JSESSIONID cookie,
 * and the body is decoded as UTF-8 and stripped of a leading alert( wrapper before it is handed
 * on.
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
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

/**
 * 异步
 *
 */
public class HttpPostTask extends Thread implements ITask {
	private volatile HttpClient client;
	private String url;
	private int timeOut;
	private ITaskListener listener;
	private Thread waitThread;
	private HttpEntity entity;
	private CountDownLatch latch;
	private byte[] data;
	private volatile boolean isTimeout = false;
	private volatile boolean isException = false;
	private String sessionId;
	private String jSessionId;
	private volatile boolean isStop = false;

	public HttpPostTask() {
	}
	
	/**
	 * Must be called before execute, because run reads entity once, when it builds the request.
	 */
	public void setMultipartEntity(HttpEntity entity){
		this.entity = entity;
	}
	
	@Override
	public void execute(String url, ITaskListener listener) {
		// Default wait is 60 seconds.
		timeOut = 60;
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
		// The shorter overloads pass an empty string here, and then no cookie is sent.
		this.sessionId = sessionId;
		
		latch = new CountDownLatch(1);

		waitThread = new Thread() {
			@Override
			public void run() {
				try {
					// 等待数据
					if (latch.await(timeOut, TimeUnit.SECONDS)) {// 成功返回数据
						// run writes jSessionId and data before countDown, so both are visible
						// here; jSessionId stays null if no JSESSIONID was set.
						if (!isException) {
							// 返回数据
							listener.onReciveResponse(jSessionId, data);
						}
					} else {// 未返回数据，超时处理
						// If run has already flagged an exception it has reported it, so only the
						// timeout needs a callback here.
						if (!isException) {
							isTimeout = true;

							// isTimeout is set first, so the exception this shutdown causes in run
							// is not reported as well.
							client.getConnectionManager().shutdown();

							// 表明出现了延迟，主动给与超时提示，并告诉用户网络出现异常
							listener.onTimeOut();

							// Interrupts the request thread so it stops waiting.
							HttpPostTask.this.interrupt();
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
		// No connection or socket timeout is set on the client; the watcher's latch wait is what
		// bounds the call.
		client.getConnectionManager().closeIdleConnections(timeOut, TimeUnit.SECONDS);
		client.getParams().setParameter(
				CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_1);
		HttpPost post = new HttpPost(url);
		post.setHeader("Connection", "Keep-Alive");
		post.setHeader("Charset", "UTF-8");

		if (!StringUtils.isNullOrBlank(sessionId)) {
			// A sessionId of abc is sent as the header Cookie: JSESSIONID=abc.
			HttpClientParams.setCookiePolicy(post.getParams(),
					CookiePolicy.BROWSER_COMPATIBILITY);
			post.setHeader("Cookie", "JSESSIONID=" + sessionId);
		}

		// Without an entity the POST goes out with no body.
		if (entity != null) {
			post.setEntity(entity);
		}
	
		try {
			HttpResponse response = client.execute(post);

			// Every Set-Cookie element is scanned; the name match ignores case, and the last
			// JSESSIONID found wins.
			if (response.getHeaders("Set-Cookie") != null) {
				Header[] header = response.getHeaders("Set-Cookie");
				for (Header h : header) {
					for (HeaderElement e : h.getElements()) {
						if (e.getName().toUpperCase().equals("JSESSIONID")) {
							jSessionId = e.getValue();
						}
					}
				}
			}

			HttpEntity entity = response.getEntity();
			// A response without a body goes to the generic exception branch below.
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
				// 转码并去除多余字符
				String content = new String(baos.toByteArray(), "UTF-8");
				try {
					// Example: alert({"a":1}); becomes {"a":1}, since the prefix is cut along with
					// everything from the last ");". If ");" is missing, substring throws and
					// content is left as it was.
					if (content.indexOf("alert(") == 0) {
						content = content.substring("alert(".length(), content.lastIndexOf(");"));
					}
				} catch (Exception e) {}
				// getBytes uses the platform default charset, which on Android is UTF-8.
				data = content.getBytes();
				latch.countDown();
			}

			// Reached after a full read or a timeout break; exception paths rely on the finally
			// shutdown instead.
			is.close();

		} catch (ClientProtocolException e) {
			e.printStackTrace();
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
			// OutOfMemoryError is an Error, not an Exception, so a body too large to buffer needs
			// this separate branch.
			e.printStackTrace();
			isException = true;
			if (!isTimeout) {
				listener.onException(new Exception("网路链接不可用，请稍候再试！"));
			}

		} finally {
			// Releases the connection on every exit; after a timeout the watcher has also shut
			// this client down.
			client.getConnectionManager().shutdown();
		}
	}

	@Override
	public void stopTask() {
		// The watcher exits silently on interrupt, and the request thread sees isStop only after
		// its next chunk.
		waitThread.interrupt();
		isStop = true;
	}
	

}
