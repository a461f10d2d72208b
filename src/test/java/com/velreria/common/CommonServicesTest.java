package com.velreria.common;

import static com.velreria.common.TestSupport.await;
import static com.velreria.common.TestSupport.param;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.velreria.common.datastruct.CallBackDataStruct;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonServicesTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void iniParsesSectionsKeysAndValuesAndSurvivesSave() throws Exception {
		IniFile ini = new IniFile();
		ini.open_string("before=dropped\n[ one ]\n key = some value # note\n# num=6\nnum=5\nno equals\n[two] # second\nurl=a?b=c\n");

		assertEquals("some value", ini.getString("one", "key", ""));
		assertEquals(5, ini.getInt("one", "num", 0));
		assertEquals("a?b=c", ini.getString("two", "url", ""));
		assertEquals("none", ini.getString("one", "before", "none"));
		assertEquals(7, ini.getInt("two", "missing", 7));
		try {
			ini.getString("three", "key", null, true);
			fail("no section three");
		} catch (Exception expected) {
		}

		File file = folder.newFile("saved.ini");
		ini.save(file.getPath());
		IniFile again = new IniFile();
		again.open(file.getPath());
		assertEquals("some value", again.getString("one", "key", ""));
		assertEquals("a?b=c", again.getString("two", "url", ""));
	}

	@Test
	public void callbackDataReadsTableAndSerializes() {
		CallBackDataStruct data = new CallBackDataStruct();
		data.setTable("{role=\"7\", name = \"a b\",bare,url=\"x=y\",note=\"one, {two}\",dir=\"C:\\games\"}");
		assertEquals("7", data.getData("role", ""));
		assertEquals("a b", data.getData("name", ""));
		assertEquals("x=y", data.getData("url", ""));
		assertEquals("none", data.getData("bare", "none"));
		assertEquals("one, {two}", data.getData("note", ""));
		data.setData("said", "\"hi\"\nbye");

		String lua = data.serialize();
		assertTrue(lua, lua.startsWith("local data = {}\n"));
		assertTrue(lua, lua.endsWith("\nreturn data"));
		assertTrue(lua, lua.contains("\ndata.role=\"7\"\n"));
		assertTrue(lua, lua.contains("\ndata.state=\"0\"\n"));
		assertTrue(lua, lua.contains("\ndata.msg=\"\"\n"));
		assertTrue(lua, lua.contains("\ndata.dir=\"C:\\\\games\"\n"));
		assertTrue(lua, lua.contains("\ndata.said=\"\\\"hi\\\"\\nbye\"\n"));
	}

	@Test
	public void checkpointQueueSendsEachIdOnceAndRetriesItsHead() throws Exception {
		CountDownLatch firstHeld = new CountDownLatch(1);
		List<String> sent = new ArrayList<>();
		try (TestSupport.Server server = new TestSupport.Server(r -> {
			synchronized (sent) {
				sent.add(param(r, "funcid"));
				if (sent.size() > 1) {
					return param(r, "funcid");
				}
			}
			try {
				firstHeld.await();
			} catch (InterruptedException e) {
			}
			return null;
		})) {
			String marks = new File(folder.getRoot(), "process.log").getPath();
			CheckPointThread checkPoints = new CheckPointThread(marks, server.url("/cp?x=1"));
			checkPoints.start();
			checkPoints.sendCheckPoint("p", "a", "imei", "", "");
			await(() -> server.requests.size() == 1);
			checkPoints.sendCheckPoint("p", "a", "imei", "", "");
			checkPoints.sendCheckPoint("p", "b", "imei", "", "");
			firstHeld.countDown();
			await(() -> server.requests.size() == 3);
			Thread.sleep(200);
			assertEquals("[a, a, b]", sent.toString());

			CheckPointThread restarted = new CheckPointThread(marks, server.url("/cp?x=1"));
			restarted.start();
			restarted.sendCheckPoint("p", "a", "imei", "", "");
			restarted.sendCheckPoint("p", "b", "imei", "", "");
			restarted.sendCheckPoint("p", "c", "imei", "", "");
			await(() -> server.requests.size() == 4);
			Thread.sleep(200);
			assertEquals("[a, a, b, c]", sent.toString());
		}
	}

	@Test
	public void httpThreadTakesMessagesFromSendersWhileItRuns() throws Exception {
		HttpThread http = new HttpThread();
		http.start();
		List<Throwable> errors = new ArrayList<>();
		Thread[] senders = new Thread[4];
		for (int i = 0; i < senders.length; i++) {
			senders[i] = new Thread(() -> {
				try {
					for (int j = 0; j < 20000; j++) {
						http.sendMessage(new HttpMessage());
					}
				} catch (Throwable e) {
					synchronized (errors) {
						errors.add(e);
					}
				}
			});
			senders[i].start();
		}
		for (Thread sender : senders) {
			sender.join();
		}
		http.stop();
		assertEquals("[]", errors.toString());
	}

	@Test
	public void webRequestGetsAndPosts() throws Exception {
		try (TestSupport.Server server = new TestSupport.Server(r -> r.startsWith("GET /fail") ? null : "ok")) {
			HashMap<String, String> params = new HashMap<>();
			params.put("name", "a b&c");
			HttpWebRequest request = new HttpWebRequest();

			assertTrue(request.request(server.url("/get?x=1"), params));
			assertEquals(200, request.getStatusCode());
			assertEquals("ok", request.getBody());
			assertTrue(request.request(server.url("/bare"), params));
			assertFalse(request.request(server.url("/fail"), null));
			assertEquals(500, request.getStatusCode());

			assertTrue(request.post(server.url("/form"), params));
			assertEquals("ok", request.getBody());
			assertEquals("[GET /get?x=1&name=a+b%26c& , GET /bare?name=a+b%26c& , GET /fail?null , POST /form?null name=a+b%26c&]",
					server.requests.toString());
		}
	}

	@Test
	public void logFileWritesAtItsLevelWithDateAndMovesToBak() throws Exception {
		File path = new File(folder.getRoot(), "device.log");
		LogFile log = new LogFile();
		assertTrue(log.init(path.getPath(), 200));
		log.setLogLevel(LogFile.loglevel.WARNING);
		log.info("hidden");
		log.warn("shown");
		String text = new String(Files.readAllBytes(path.toPath()));
		assertTrue(text, text.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d \\[warning\\] shown\r\n"));

		for (int i = 0; i < 4; i++) {
			log.error("line " + i + " of a log that grows past its size");
		}
		File bak = new File(path.getPath() + ".bak");
		assertTrue(bak.exists());
		assertTrue(new String(Files.readAllBytes(bak.toPath())).contains("[warning] shown"));
		assertTrue(path.length() < 200);
	}
}
