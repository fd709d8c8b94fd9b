package com.zaldavan.mobile.sjzsi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldavan.mobile.jar.BaseActivity;
import com.zaldavan.mobile.jar.ResourceIds;
import com.zaldavan.mobile.sjzsi.common.AppKeys;
import com.zaldavan.mobile.sjzsi.common.MainHandlerHolder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import stub.SiAppServer;

/**
 * Does the host's part in the tests: the server replacement in this JVM, the launcher, and each
 * screen that the app asks to start.
 */
public final class AppHost {

	private static SiAppServer server;
	private static Intent lastIntent;

	private AppHost() {
	}

	/** A fresh process: no session, no screens, the stub listening on this machine. */
	public static void start() {
		start(Paths.get("stubs/data"));
	}

	/** The same with the stub on the data folder dataDir (keystore.jks next to it). */
	public static void start(Path dataDir) {
		AppKeys.clear();
		AppKeys.catalogMd5 = "";
		BaseActivity.activities.clear();
		MainHandlerHolder.handler = null;
		server = SiAppServer.start(dataDir);
	}

	public static void stop() {
		server.stop();
	}

	/** A copy of stubs/data in root (and the key next to it), for a stub on changed data; returns its data folder. */
	public static Path copyData(Path root) throws IOException {
		Path data = Paths.get("stubs/data");
		Files.copy(Paths.get("stubs/keystore.jks"), root.resolve("keystore.jks"));
		try (Stream<Path> files = Files.walk(data)) {
			for (Path from : (Iterable<Path>) files::iterator) {
				Files.copy(from, root.resolve("data").resolve(data.relativize(from).toString()));
			}
		}
		return root.resolve("data");
	}

	/** Replaces from, which the file must hold, by to in the file. */
	public static void edit(Path file, String from, String to) throws IOException {
		String text = Files.readString(file);
		assertTrue(file + " lacks " + from, text.contains(from));
		Files.writeString(file, text.replace(from, to));
	}

	/** Starts the launcher as the system does. */
	public static MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Creates and shows the screen that from asked to start last. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from) throws ClassNotFoundException {
		idle();
		lastIntent = shadowOf(from).getNextStartedActivity();
		Class<T> screen = (Class<T>) Class.forName(lastIntent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, lastIntent).setup().get();
	}

	/** The news tab that the launcher opens, or tab number index reached from it by the tab bar. */
	public static <T extends Activity> T openTab(Activity launcher, int index) throws ClassNotFoundException {
		Activity news = follow(launcher);
		if (index == 0) {
			@SuppressWarnings("unchecked")
			T tab = (T) news;
			return tab;
		}
		tapTab(news, index);
		return follow(news);
	}

	/** Fills in the login form and sends it. */
	public static void sendLogin(LoginActivity login, String id, String password) {
		((EditText) login.findViewById(R.id.edttxt_login_usercode)).setText(id);
		((EditText) login.findViewById(R.id.edttxt_login_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}

	/** Hands the result that finished set to the screen that started it for a result. */
	public static void returnResult(Activity requester, Activity finished) {
		shadowOf(requester).receiveResult(lastIntent, shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		idle();
	}

	/** Taps the tab bar button for tab number index on screen. */
	public static void tapTab(Activity screen, int index) {
		screen.findViewById(R.id.line_main_tab_bar).findViewWithTag(String.valueOf(index)).performClick();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper while background requests finish, until condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		assertTrue("waited 10 s in vain", condition.getAsBoolean());
	}

	/** The text of the toast the app shows now, or null. */
	public static String toast() {
		WindowManager manager = (WindowManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.WINDOW_SERVICE);
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews()) {
			View message = view.findViewById(ResourceIds.Id.message);
			if (message instanceof TextView) {
				return ((TextView) message).getText().toString();
			}
		}
		return null;
	}
}
