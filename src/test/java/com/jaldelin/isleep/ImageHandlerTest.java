package com.jaldelin.isleep;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** ImageHandler's loading of pictures from a URL, against a local server whose answers each case sets */
@RunWith(RobolectricTestRunner.class)
public class ImageHandlerTest {
	private final List<String> requested = new CopyOnWriteArrayList<String>();
	private volatile HttpHandler answer;
	private HttpServer server;
	private ImageHandler handler;
	private byte[] png;

	@Before
	public void setUp() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", bytes);
		png = bytes.toByteArray();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", exchange -> {
			requested.add(exchange.getRequestURI().getPath());
			answer.handle(exchange);
		});
		server.start();
		handler = new ImageHandler(RuntimeEnvironment.getApplication());
		handler.setWidth(100);
		handler.setHeight(100);
	}

	@After
	public void tearDown() {
		ShadowLog.stream = null;
		server.stop(0);
	}

	@Test
	public void twoLoadsOfOneUrlDownloadItOnceForBothViews() throws Exception {
		// 两个线程都查过集合后才继续，如同时加载
		CountDownLatch checked = new CountDownLatch(2);
		ShadowLog.stream = new PrintStream(OutputStream.nullOutputStream()) {
			@Override
			public void println(String line) {
				if (line.contains("-----------------> ")) {
					checked.countDown();
					await(checked);
				}
			}
		};
		// 服务器等到第二个请求（至多2秒）才回答
		CountDownLatch second = new CountDownLatch(1);
		answer = exchange -> {
			if (requested.size() > 1) {
				second.countDown();
			}
			await(second);
			send(exchange, png.length);
		};
		String url = url("twice");
		ImageView first = view(url);
		ImageView other = view(url);
		handler.setRoundImage(first, url);
		handler.setRoundImage(other, url);
		TestSupport.waitUntil("both pictures", () -> shown(first) && shown(other));
		assertEquals(1, requested.size());
	}

	@Test
	public void downloadBrokenOffLoadsAgainOnTheNextRequest() throws Exception {
		// 每个地址第一次只发出一半就断开
		answer = exchange -> send(exchange, Collections.frequency(requested, exchange.getRequestURI().getPath()) == 1
				? png.length / 2 : png.length);
		load("round", handler::setRoundImage);
		load("roundNoPlaceholder", handler::setRoundImageNoPlaceholder);
	}

	private void load(String name, BiConsumer<ImageView, String> method) {
		String url = url(name);
		method.accept(view(url), url);
		TestSupport.waitUntil("the broken download", () -> ShadowLog.getLogsForTag("isleep").stream()
				.anyMatch(log -> log.msg.contains("onException") && log.msg.endsWith(url)));
		ImageView again = view(url);
		method.accept(again, url);
		TestSupport.waitUntil("the picture", () -> shown(again));
		assertEquals(2, Collections.frequency(requested, "/" + name + ".png"));
		assertEquals(png.length, new File(Constants.Path.imgPath + name + ".png").length());
	}

	/** sends the picture's first bytes, and breaks off there when they are not all */
	private void send(HttpExchange exchange, int length) throws IOException {
		exchange.sendResponseHeaders(200, png.length);
		exchange.getResponseBody().write(png, 0, length);
		exchange.close();
	}

	private String url(String name) {
		new File(Constants.Path.imgPath + name + ".png").delete();
		new File(Constants.Path.imgPath + name + ".png_small.jpg").delete();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name + ".png";
	}

	private static ImageView view(String url) {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		view.setTag(R.id.id_first, url);
		return view;
	}

	private static boolean shown(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable;
	}

	private static void await(CountDownLatch latch) {
		try {
			latch.await(2, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}
}
