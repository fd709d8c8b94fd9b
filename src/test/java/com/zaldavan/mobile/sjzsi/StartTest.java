/*
 * Drives the app's start against the stub from AppHost. Each test gets a fresh process with the
 * launcher and the news tab it opens, and the stub is stopped after the test. Screens are reached
 * as a user reaches them: a tap, then following the screen the app asked to start, so each start
 * must be followed before the next tap. Login goes through the business tab's login panel, the
 * form and the stub's answer, and dialogs are answered with their positive button.
 */
package com.zaldavan.mobile.sjzsi;

import static com.zaldavan.mobile.sjzsi.AppHost.follow;
import static com.zaldavan.mobile.sjzsi.AppHost.idle;
import static com.zaldavan.mobile.sjzsi.AppHost.tapTab;
import static com.zaldavan.mobile.sjzsi.AppHost.toast;
import static com.zaldavan.mobile.sjzsi.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zaldavan.mobile.jar.BaseActivity;
import com.zaldavan.mobile.sjzsi.activity.business.BusinessQueryActivity;
import com.zaldavan.mobile.sjzsi.activity.card.CardActivity;
import com.zaldavan.mobile.sjzsi.activity.setting.SettingActivity;
import com.zaldavan.mobile.sjzsi.activity.social.SocialInfoActivity;
import com.zaldavan.mobile.sjzsi.common.AppKeys;
import com.zaldavan.mobile.sjzsi.service.GlobalConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The start: launcher, tab bar, login, logout and exit, against the stub. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * The account the stub accepts with the password that login() sends; submit also uses it for
	 * the empty-password case.
	 */
	private static final String ID = "130102197803120516";

	private MainActivity launcher;
	private SocialInfoActivity news;

	@Before
	public void launch() throws Exception {
		AppHost.start();
		launcher = AppHost.launch();
		// The launcher's first started screen is the news tab, so every test begins on that tab
		// with the launcher still open.
		news = follow(launcher);
	}

	@After
	public void stop() {
		AppHost.stop();
	}

	@Test
	public void tabBarReachesAllTabs() throws Exception {
		Activity tab = news;
		Class<?>[] tabs = { BusinessQueryActivity.class, CardActivity.class, SettingActivity.class,
				SocialInfoActivity.class };
		for (int i = 0; i < tabs.length; i++) {
			// (i + 1) % 4 taps buttons 1, 2, 3 and then 0, so the last tap returns to the news
			// tab; each tap is made on the screen the previous tap opened.
			tapTab(tab, (i + 1) % 4);
			tab = follow(tab);
			assertEquals(tabs[i], tab.getClass());
		}
	}

	@Test
	public void loginChecksItsFieldsAndTheStubsAnswer() throws Exception {
		LoginActivity login = openLogin();
		// Seventeen characters, one short of ID, draw the usercode error before any password
		// check; submit returns the toast that shows right away.
		assertEquals(getString(R.string.loginactivity_login_usercodenoterror), submit(login, "13010219780312051", "x"));
		assertEquals(getString(R.string.loginactivity_login_passwordnotnull), submit(login, ID, ""));
		// A well-formed but wrong password goes to the stub, whose refusal arrives later as a
		// toast, so waitFor polls for it; the login screen must stay open.
		submit(login, ID, "wrong");
		waitFor(() -> "用户名或密码错误".equals(toast()));
		assertTrue(!login.isFinishing());
	}

	@Test
	public void loginReturnsToTheTabWithTheName() throws Exception {
		BusinessQueryActivity business = login();
		assertEquals("张伟", ((TextView) business.findViewById(R.id.txt_business_query_login_name)).getText().toString());
		assertEquals(View.VISIBLE, business.findViewById(R.id.line_login_successful).getVisibility());
		// The account is kept on the device, its password is not.
		GlobalConfigManager config = new GlobalConfigManager(business);
		assertEquals(ID, config.getConfig("username"));
		// This only proves that the stored value differs from the typed password.
		assertNotEquals("zw123456", config.getConfig("password"));
	}

	@Test
	public void settingsShowsTheAccountAndLogsOut() throws Exception {
		BusinessQueryActivity business = login();
		tapTab(business, 3);
		SettingActivity settings = follow(business);
		assertEquals(ID, ((TextView) settings.findViewById(R.id.textvi_settings_account)).getText().toString());

		settings.findViewById(R.id.btn_log_out).performClick();
		// Answers the logout question; after it the user id is empty and the logged-in panel is
		// gone.
		confirm();
		assertEquals("", AppKeys.userId);
		assertEquals(View.GONE, settings.findViewById(R.id.line_loging_successful_layout).getVisibility());
	}

	@Test
	public void backOpensTheExitDialogAndExitClosesEveryScreen() throws Exception {
		// Copied before exit, so the loop checks the screens open at that moment, whatever exit
		// does to the map.
		List<BaseActivity> screens = new ArrayList<BaseActivity>(BaseActivity.activities.values());
		news.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		confirm();
		assertTrue(screens.contains(launcher) && screens.contains(news));
		for (BaseActivity screen : screens) {
			assertTrue(screen.getClass().getName(), screen.isFinishing());
		}
	}

	/** The business tab's login panel, tapped while logged out. */
	private LoginActivity openLogin() throws Exception {
		tapTab(news, 1);
		BusinessQueryActivity business = follow(news);
		business.findViewById(R.id.line_login_state_layout).performClick();
		return follow(launcher);
	}

	private BusinessQueryActivity login() throws Exception {
		LoginActivity login = openLogin();
		submit(login, ID, "zw123456");
		// The stub answers while waitFor runs the looper, so the screen finishes only after enough
		// rounds.
		waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// Finishing the login screen starts nothing new, so the business tab is taken from
		// BaseActivity.activities, which is keyed by class name.
		return (BusinessQueryActivity) BaseActivity.activities.get(BusinessQueryActivity.class.getName());
	}

	/** Fills in and sends the login form; returns the toast it shows at once. */
	private static String submit(LoginActivity login, String id, String password) {
		AppHost.sendLogin(login, id, password);
		idle();
		return toast();
	}

	private static void confirm() {
		// The latest alert dialog is the one the last click opened: either the exit or the logout
		// question.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private String getString(int id) {
		return launcher.getString(id);
	}
}
