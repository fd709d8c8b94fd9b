/*
 * Tests the business tab's personal-record screens end to end under Robolectric. Each test starts
 * AppHost, launches MainActivity and opens tab 1, then taps through the accordion menu to a
 * BusinessDetailedActivity, picking up each started screen with AppHost.follow. Login happens in
 * one of two ways: through the tab's login panel in logIn, or when a detail screen starts
 * LoginActivity itself. In both cases submit waits for the login screen to finish. Results are
 * read from the detail screen's FoldingLayout adapter, and touch drags on its scroll view drive
 * paging.
 */
package com.zaldavan.mobile.sjzsi.activity.business;

import static com.zaldavan.mobile.sjzsi.AppHost.follow;
import static com.zaldavan.mobile.sjzsi.AppHost.idle;
import static com.zaldavan.mobile.sjzsi.AppHost.returnResult;
import static com.zaldavan.mobile.sjzsi.AppHost.toast;
import static com.zaldavan.mobile.sjzsi.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.zaldavan.mobile.jar.ResourceIds;
import com.zaldavan.mobile.jar.ui.AccordionLayout;
import com.zaldavan.mobile.jar.ui.FoldingLayout;
import com.zaldavan.mobile.jar.ui.HorizontialListView;
import com.zaldavan.mobile.sjzsi.AppHost;
import com.zaldavan.mobile.sjzsi.LoginActivity;
import com.zaldavan.mobile.sjzsi.MainActivity;
import com.zaldavan.mobile.sjzsi.R;
import com.zaldavan.mobile.sjzsi.common.AppKeys;
import com.zaldavan.mobile.sjzsi.service.DictManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

/** The business tab's personal queries, from the launcher against the stub. */
@RunWith(RobolectricTestRunner.class)
public class PersonalQueriesTest {

	/**
	 * Test identities: ZHANG logs in with "zw123456" and LI with "lxy654321" in every test that
	 * uses them.
	 */
	private static final String ZHANG = "130102197803120516", LI = "130104198507260423";

	private MainActivity launcher;
	/**
	 * Tab activity returned by openTab; menu taps and the login panel go through it, while the
	 * screens it opens are followed from launcher.
	 */
	private BusinessQueryActivity business;

	/**
	 * Runs before each test, so every test starts from a fresh launcher with tab 1 open.
	 */
	@Before
	public void launch() throws Exception {
		AppHost.start();
		launcher = AppHost.launch();
		business = AppHost.openTab(launcher, 1);
	}

	@After
	public void stop() {
		AppHost.stop();
	}

	/**
	 * The detail screen starts the login itself; returnResult hands the login's result back to it,
	 * after which it loads one record.
	 */
	@Test
	public void loggedOutAQueryAsksForTheLoginAndThenShowsTheRecords() throws Exception {
		BusinessDetailedActivity detail = open(0, 0);
		LoginActivity login = follow(detail);
		assertEquals(detail.getString(R.string.not_logged_in_error), toast());
		submit(login, ZHANG, "zw123456");
		returnResult(detail, login);
		waitFor(() -> list(detail).getCount() == 1);
		assertEquals("张伟", firstRow(detail).get("姓名"));
		// The business tab behind it redraws its login panel too.
		assertEquals("张伟", ((TextView) business.findViewById(R.id.txt_business_query_login_name)).getText().toString());
	}

	/**
	 * Each row of types holds the second-level position, the third-level position (-1 when the
	 * second level opens the screen directly), the expected row count, and a label of the first
	 * row with its value; {2, 2, 10, …} expects ten rows.
	 */
	@Test
	public void eachTypeShowsThePersonsRecords() throws Exception {
		logIn(ZHANG, "zw123456");
		Object[][] types = { // menu position, rows shown, a line of the first row
				{ 0, 0, 1, "参保单位", "华北机械制造有限公司" }, { 0, 1, 1, "经办机构编号", "1301002" },
				{ 0, 2, 1, "经办机构", "市社会保险事业管理中心（失业）" }, { 0, 3, 1, "经办机构", "市社会保险事业管理中心（工伤）" },
				{ 0, 4, 1, "经办机构", "市社会保险事业管理中心（生育）" }, { 1, 0, 3, "金额", "3120.00" },
				{ 1, 1, 1, "年度", "2024" }, { 2, 0, 1, "账户余额", "2384.60" }, { 2, 1, 5, "发生项目", "个人账户划入" },
				{ 2, 2, 10, "所属期间", "2024-01" }, { 2, 3, 4, "医院名称", "仁和大药房" }, { 2, 4, 2, "业务类型", "普通门诊统筹" },
				{ 2, 5, 2, "病种", "高血压" }, { 3, 0, 10, "所属期", "2024-01" }, { 3, 1, 3, "业务名称", "失业保险金" },
				{ 4, -1, 2, "费用名称", "医疗费" }, { 5, -1, 1, "手机号码", "13831100516" } };
		for (Object[] type : types) {
			BusinessDetailedActivity detail = open((Integer) type[0], (Integer) type[1]);
			waitFor(() -> list(detail).getCount() == (Integer) type[2]);
			// The failure message is the intent's "type" extra, so a mismatch names the query type
			// that failed.
			assertEquals(detail.getIntent().getStringExtra("type"), type[4], firstRow(detail).get(type[3]));
		}
	}

	/**
	 * Menu 2/2 shows ten rows; a 300-pixel downward pull at the top appends two more for 12, then
	 * after moving to the last row an upward pull reloads only the first ten.
	 */
	@Test
	public void aHeaderPullAddsTheNextPageAndAFooterPullStartsOver() throws Exception {
		logIn(ZHANG, "zw123456");
		BusinessDetailedActivity detail = open(2, 2);
		waitFor(() -> list(detail).getCount() == 10);
		pull(detail, 300);
		waitFor(() -> list(detail).getCount() == 12);
		// Index 11 is the last of the 12 rows; idle runs the layout pass before the upward drag.
		list(detail).setSelection(11);
		idle();
		pull(detail, -300);
		waitFor(() -> list(detail).getCount() == 10);
	}

	/**
	 * The same 2/2 menu entry gives this person six rows, and menu 4 shows the empty view with an
	 * adapter holding zero rows.
	 */
	@Test
	public void theSecondPersonSeesTheirRecordsOrTheEmptyView() throws Exception {
		logIn(LI, "lxy654321");
		BusinessDetailedActivity payments = open(2, 2);
		waitFor(() -> list(payments).getCount() == 6);
		assertEquals("4500.00", firstRow(payments).get("缴费基数"));

		BusinessDetailedActivity injuries = open(4, -1);
		waitFor(() -> injuries.findViewById(R.id.linla_business_detailed_not_content).getVisibility() == View.VISIBLE);
		assertEquals(0, list(injuries).getCount());
	}

	@Test
	public void anUnknownTokenAsksForTheLoginAndBackClosesTheScreen() throws Exception {
		logIn(ZHANG, "zw123456");
		// Replaces the static token after a good login, so the next request carries a token the
		// stub does not recognise.
		AppKeys.accessToken = "expired";
		BusinessDetailedActivity detail = open(2, 3);
		// Waits until detail has queued a started activity before following it to the login
		// screen.
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		LoginActivity login = follow(detail);
		login.findViewById(R.id.imgvi_news_back).performClick();
		returnResult(detail, login);
		// Pressing back on the login and handing its result back leaves the detail screen
		// finishing.
		assertTrue(detail.isFinishing());
	}

	/** Logs in from the business tab's login panel and waits for the dictionary. */
	private void logIn(String id, String password) throws Exception {
		business.findViewById(R.id.line_login_state_layout).performClick();
		LoginActivity login = follow(launcher);
		submit(login, id, password);
		// Polls the local dictionary until "selectHosPayInfo" has entries, so every test that logs
		// in starts with the dictionary loaded.
		waitFor(() -> !new DictManager(business).queryDicts("selectHosPayInfo").isEmpty());
	}

	private static void submit(LoginActivity login, String id, String password) throws Exception {
		AppHost.sendLogin(login, id, password);
		// The login screen finishing is the signal that the login round trip is over.
		waitFor(login::isFinishing);
	}

	/** Taps the leaf of the first menu row at second level second, third level third (-1: none). */
	private BusinessDetailedActivity open(int second, int third) throws Exception {
		AccordionLayout menu = business.findViewById(R.id.listvi_business);
		View row = menu.getChildAt(0);
		// The toggle is clicked only while the second-level panel is hidden, so a later call in
		// the same test does not click it again.
		if (!row.findViewById(ResourceIds.Id.linela_expandable_two_level).isShown()) {
			row.findViewById(ResourceIds.Id.rel_expandable_toggle).performClick();
			idle();
			row = menu.getChildAt(0);
		}
		HorizontialListView seconds = row.findViewById(ResourceIds.Id.listvi_expandable_two_horizontial_content);
		// The position is passed as both position and id.
		seconds.performItemClick(seconds.getChildAt(second), second, second);
		idle();
		if (third >= 0) {
			GridView thirds = row.findViewById(ResourceIds.Id.listvi_expandable_three_horizontial_content);
			// Builds the third-level cell with the adapter's getView and no convert view, then
			// clicks its button, rather than finding a laid-out child of the grid.
			thirds.getAdapter().getView(third, null, thirds)
					.findViewById(ResourceIds.Id.btn_expandable_three_button).performClick();
		}
		// Detail screens are started through launcher, so that is where the next activity is
		// followed from.
		return follow(launcher);
	}

	private static FoldingLayout list(BusinessDetailedActivity detail) {
		return detail.findViewById(R.id.listvi_business_detailed_content);
	}

	/** The label and value lines of the first row, which is open. */
	private static Map<String, String> firstRow(BusinessDetailedActivity detail) {
		FoldingLayout list = list(detail);
		Map<String, String> lines = new LinkedHashMap<String, String>();
		collect(list.getAdapter().getView(0, null, list), lines);
		return lines;
	}

	/**
	 * A view is a line only when the key TextView is its direct child. Without that check, an
	 * outer container would match a key nested deeper, record just the first line and stop.
	 * Non-group views without a key are skipped.
	 */
	private static void collect(View view, Map<String, String> lines) {
		TextView key = view.findViewById(R.id.txtvi_common_folding_key_text);
		if (key != null && key.getParent() == view) {
			lines.put(key.getText().toString(),
					((TextView) view.findViewById(R.id.txtvi_common_folding_value_text)).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), lines);
			}
		}
	}

	/** Drags a finger dy pixels down (up when negative) over the list, then lets the pull run. */
	private static void pull(BusinessDetailedActivity detail, int dy) {
		View grid = detail.findViewById(R.id.scrvi_business_content_layout);
		float y = dy > 0 ? 20 : grid.getHeight() - 20;
		long t = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y + dy / 2, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y + dy, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}
}
