/*
 * Drives the settings tab's rows through Robolectric against the stub server. Each test calls
 * open(), which starts the server, launches MainActivity and follows it to the news tab and then
 * by the tab bar to tab 3. The test then clicks a row and follows whatever the app starts: a
 * screen, a dialog, a service or the installer. Tests that need server data they can change use
 * copyData, which copies stubs/data into a JUnit temporary folder so the shared folder is never
 * written to. stop() after each test stops the server that open() started, so every test must call
 * open().
 */
package com.zaldavan.mobile.sjzsi.activity.setting;

import static com.zaldavan.mobile.sjzsi.AppHost.follow;
import static com.zaldavan.mobile.sjzsi.AppHost.idle;
import static com.zaldavan.mobile.sjzsi.AppHost.toast;
import static com.zaldavan.mobile.sjzsi.AppHost.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldavan.mobile.jar.BaseActivity;
import com.zaldavan.mobile.jar.module.app.DownloadService;
import com.zaldavan.mobile.sjzsi.AppHost;
import com.zaldavan.mobile.sjzsi.LoginActivity;
import com.zaldavan.mobile.sjzsi.MainActivity;
import com.zaldavan.mobile.sjzsi.R;
import com.zaldavan.mobile.sjzsi.common.StoragePaths;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The settings tab's rows: help, about, feedback, the update check and exit, against the stub. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Name of the file under stubs/data/files whose bytes the downloaded apk must equal byte for
	 * byte.
	 */
	private static final String PACKAGE = "4dad609497a6f63df8e7767a6c2f3fa4";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Kept from open() because some screens, such as feedback, are started through the launcher's
	 * handler rather than by the tab, so they must be followed from the launcher.
	 */
	private MainActivity launcher;

	@After
	public void stop() {
		AppHost.stop();
	}

	@Test
	public void helpAndAboutOpen() throws Exception {
		SettingActivity settings = open(null);
		settings.findViewById(R.id.line_settings_help_layout).performClick();
		HelpActivity help = follow(settings);
		assertEquals(settings.getString(R.string.settings_help), text(help, R.id.txtvi_news_header));
		settings.findViewById(R.id.line_settings_about_layout).performClick();
		AboutActivity about = follow(settings);
		assertEquals("软件版本   1.0", text(about, R.id.txtvi_version));
	}

	@Test
	public void feedbackLogsInRefusesAnEmptyTextAndIsStored() throws Exception {
		Path data = copyData(false);
		SettingActivity settings = open(data);
		settings.findViewById(R.id.line_settings_feedback_layout).performClick();
		// Followed from the launcher, not from settings: the row sends a message to
		// MainHandlerHolder.handler, and MainActivity's handler starts FeedbackActivity.
		FeedbackActivity feedback = follow(launcher);
		// The feedback screen starts the login first; AppHost.start cleared AppKeys, so no session
		// exists.
		LoginActivity login = follow(feedback);
		AppHost.sendLogin(login, "130102197803120516", "zw123456");
		// The login request runs off the main thread, so waitFor keeps idling the looper until the
		// login screen finishes itself.
		waitFor(login::isFinishing);
		// returnResult uses the intent that the last follow(feedback) read, which is the login
		// intent, as the request that this result answers.
		AppHost.returnResult(feedback, login);

		((EditText) feedback.findViewById(R.id.edttxt_feedback_contact)).setText("13800000000");
		feedback.findViewById(R.id.btn_feedback_commit).performClick();
		// Idling lets the empty-content check post its toast before it is read.
		idle();
		assertEquals("请填写意见内容！", toast());
		((EditText) feedback.findViewById(R.id.edttxt_feedback_content_editText)).setText("希望增加夜间模式");
		feedback.findViewById(R.id.btn_feedback_commit).performClick();
		waitFor(feedback::isFinishing);
		assertEquals("感谢您的反馈！", toast());
		// The stub writes feedback.json into the copied data folder; copyData(false) makes that
		// copy without changing any data.
		String stored = Files.readString(data.resolve("feedback.json"));
		assertTrue(stored, stored.contains("\"username\":\"130102197803120516\",\"content\":\"希望增加夜间模式\""));
	}

	@Test
	public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		SettingActivity settings = open(copyData(true));
		settings.findViewById(R.id.line_check_the_update_layout).performClick();
		// message() returns null until a dialog is showing, so this polls until the update dialog
		// shows version 1.1.
		waitFor(() -> "发现新版本：V1.1, 是否更新?".equals(message()));

		// The system's part: the service that the app starts and binds.
		Application app = RuntimeEnvironment.getApplication();
		// The binding has to be registered before the positive button is clicked, because the app
		// starts and binds the service in response to that click.
		Intent intent = new Intent(app, DownloadService.class);
		DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().get();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(app, DownloadService.class), service.onBind(intent));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Only the component is compared, since the app's intent may carry extras that this test
		// does not build.
		assertEquals(intent.getComponent(), shadowOf(app).getNextStartedService().getComponent());

		// The installer is started from the application context, so it is read from the
		// application's shadow and not from a screen's.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent installer = shadowOf(app).getNextStartedActivity();
		File apk = new File(StoragePaths.appUpdateDir + "siappV1.1.apk");
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(Uri.fromFile(apk), installer.getData());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// The saved file must equal the stub's package file; the name siappV1.1.apk follows from
		// the version name 1.1 that copyData(true) wrote.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/files", PACKAGE)), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void theSameVersionIsTheLatest() throws Exception {
		SettingActivity settings = open(null);
		settings.findViewById(R.id.line_check_the_update_layout).performClick();
		waitFor(() -> "已经是最新版本！".equals(message()));
	}

	@Test
	public void exitClosesEveryScreen() throws Exception {
		SettingActivity settings = open(null);
		// Copied first, so the check does not depend on what exit does to BaseActivity.activities.
		List<BaseActivity> screens = new ArrayList<BaseActivity>(BaseActivity.activities.values());
		settings.findViewById(R.id.line_settings_exit_app_layout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Three screens: the launcher, the news tab it opens and the settings tab reached from
		// news by openTab(launcher, 3).
		assertEquals(3, screens.size());
		for (BaseActivity screen : screens) {
			assertTrue(screen.getClass().getName(), screen.isFinishing());
		}
	}

	/** The launcher, then the settings tab, with the stub on data (stubs/data when null). */
	private SettingActivity open(Path data) throws Exception {
		// Null selects stubs/data itself, used by the tests that only read.
		if (data == null) {
			AppHost.start();
		} else {
			AppHost.start(data);
		}
		launcher = AppHost.launch();
		return AppHost.openTab(launcher, 3);
	}

	/** A copy of stubs/data (and the key next to it), its release made newer than the app if newer. */
	private Path copyData(boolean newer) throws Exception {
		Path data = AppHost.copyData(folder.getRoot().toPath());
		if (newer) {
			// AppHost.edit asserts that this exact text is present, so a reformatted
			// appversion.json makes the test fail here.
			AppHost.edit(data.resolve("appversion.json"), "\"versionCode\": 1, \"versionName\": \"1.0\"",
					"\"versionCode\": 2, \"versionName\": \"1.1\"");
		}
		return data;
	}

	private static String message() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Null also while the latest dialog is hidden, so a dismissed dialog's old message never
		// satisfies a waitFor.
		return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
