package com.fennoza.android.framework.internet.http;

import static org.junit.Assert.assertTrue;

import com.fennoza.android.framework.internet.IFileDownloadTaskListener;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpFileDownloadTaskTest {

	/** A server that sends the headers and the first bytes of a file, then nothing more: the download's timeout ends it. */
	@Test
	public void aStalledDownloadTimesOut() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			CountDownLatch served = new CountDownLatch(1);
			Thread stalling = new Thread(() -> {
				try (Socket socket = server.accept()) {
					InputStream in = socket.getInputStream();
					in.read(new byte[4096]);
					OutputStream out = socket.getOutputStream();
					out.write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\n0123456789".getBytes(StandardCharsets.US_ASCII));
					out.flush();
					served.await(10, TimeUnit.SECONDS);
				} catch (Exception e) {
				}
			});
			stalling.setDaemon(true);
			stalling.start();

			CountDownLatch timedOut = new CountDownLatch(1);
			new HttpFileDownloadTask().execute(1, "http://127.0.0.1:" + server.getLocalPort() + "/file.apk", new IFileDownloadTaskListener() {
				public void onException(Exception e) {
				}

				public void onDownload(long size, long downLoadSize) {
				}

				public void onTimeOut() {
					timedOut.countDown();
				}

				public void onReciveResponse(String sessionId, byte[] data) {
				}
			});
			assertTrue(timedOut.await(5, TimeUnit.SECONDS));
			served.countDown();
		}
	}
}
