package com.velreria.common;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.robolectric.shadows.ShadowLog;

public final class TestSupport {

	/** The log lines of a tag: what the game received under UnityPlayer.TAG. */
	public static List<String> logged(String tag) {
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}

	/** What the game received that starts with prefix, such as "GameStart.ActivityMsgReceiver: NAME;". */
	public static List<String> received(String prefix) {
		List<String> lines = new ArrayList<>();
		for (String line : logged(UnityPlayer.TAG)) {
			if (line.startsWith(prefix)) {
				lines.add(line);
			}
		}
		return lines;
	}

	/** What the activity sent back under a name, as onSendToU3D sends it. */
	public static List<String> replies(String name) {
		return received("GameStart.ActivityMsgReceiver: " + name + ";");
	}

	/** Runs the main looper until done holds; fails after five seconds. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** The value of key in a request's query, or null. */
	public static String param(String request, String key) {
		for (String pair : request.split("[?& ]")) {
			if (pair.startsWith(key + "=")) {
				return pair.substring(key.length() + 1);
			}
		}
		return null;
	}

	/**
	 * An HTTP server of the test's own on 127.0.0.1. Each request is kept as "METHOD uri body";
	 * answer gives the body of a 200 reply, or null for a 500.
	 */
	public static class Server implements AutoCloseable {
		public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
		private final HttpServer http;

		public Server(Function<String, String> answer) throws IOException {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			http.createContext("/", exchange -> {
				String request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath() + "?"
						+ exchange.getRequestURI().getRawQuery() + " " + new String(exchange.getRequestBody().readAllBytes(), UTF_8);
				requests.add(request);
				String body = answer.apply(request);
				byte[] bytes = body == null ? new byte[0] : body.getBytes(UTF_8);
				exchange.sendResponseHeaders(body == null ? 500 : 200, bytes.length == 0 ? -1 : bytes.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(bytes);
				}
			});
			http.start();
		}

		public String url(String pathAndQuery) {
			return "http://127.0.0.1:" + http.getAddress().getPort() + pathAndQuery;
		}

		@Override
		public void close() {
			http.stop(0);
		}
	}
}
