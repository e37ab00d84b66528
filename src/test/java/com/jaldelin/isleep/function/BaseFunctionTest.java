package com.jaldelin.isleep.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jaldelin.isleep.TestSupport;
import com.jaldelin.isleep.event.account.LoginEvent;
import com.jaldelin.isleep.function.account.LoginFunction;
import com.fennoza.android.framework.function.PortClient;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** BaseFunction's reading of the server's envelope, through LoginFunction and a reply from a local socket */
@RunWith(RobolectricTestRunner.class)
public class BaseFunctionTest {
	private HttpServer server;
	private volatile String reply;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		PortClient.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private LoginEvent login(String answer) {
		reply = answer;
		TestSupport.Posted<LoginEvent> login = new TestSupport.Posted<LoginEvent>(LoginEvent.class);
		new LoginFunction().doLogin("13800000000", "abc12345");
		return login.await("login");
	}

	@Test
	public void envelopeErrors() throws Exception {
		LoginEvent event = login("{\"ret\":9001,\"msg\":\"登录已失效\"}");
		assertTrue(event.isError());
		assertEquals(9001, event.getErrorCode());
		assertEquals("登录已失效", event.getErrorMessage());

		event = login("{\"ret\":0,\"data\":{\"resultCode\":\"0002\"}}");
		assertTrue(event.isError());
		assertEquals("您的帐号或密码错误，请重新输入", event.getErrorMessage());

		event = login("{\"ret\":0,\"data\":{\"resultCode\":\"0009\"}}");
		assertEquals("系统错误，请稍后重试", event.getErrorMessage());

		event = login("{\"ret\":0}");
		assertFalse(event.isError());
		assertTrue(event.isException());
	}

	@Test
	public void serverThatDoesNotAnswerPostsAnException() throws Exception {
		server.stop(0);
		LoginEvent event = login("");
		assertTrue(event.isException());
	}
}
