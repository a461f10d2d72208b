package com.fenbera.jzqy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game with Robolectric as its Android host, doing the Unity host's part and no more:
 * launches JzqyActivity as the launcher does, then reads lines "method arg1 arg2 ..." from the
 * file that -Dcalls names and calls that method of UnityPlayer.currentActivity by name, as the
 * game's scripts do. Arguments are strings, the last takes the rest of the line, and \n in it is
 * a line break. What the app logs, and what the game receives, shows on the console.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(JzqyActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
		Activity game = UnityPlayer.currentActivity;

		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			if (line.isBlank()) {
				continue;
			}
			String[] words = line.trim().split(" ", 2);
			Method method = find(game.getClass(), words[0]);
			int count = method.getParameterCount();
			String[] args = Arrays.copyOf(count == 0 || words.length < 2 ? new String[0] : words[1].split(" ", count), count);
			for (int i = 0; i < count; i++) {
				args[i] = args[i] == null ? "" : args[i].replace("\\n", "\n");
			}
			System.out.println("> " + line);
			method.setAccessible(true);
			method.invoke(game, (Object[]) args);
			for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(50)) {
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
	}

	private static Method find(Class<?> type, String name) throws NoSuchMethodException {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(name) && Arrays.stream(m.getParameterTypes()).allMatch(String.class::equals)) {
					return m;
				}
			}
		}
		throw new NoSuchMethodException(name);
	}
}
