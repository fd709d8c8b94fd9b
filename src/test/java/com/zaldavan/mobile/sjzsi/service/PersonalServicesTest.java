/*
 * Checks the personal-query services against the stub. Before each test it logs in through
 * LoginService, which fills AppKeys. Each test then calls a manager's fetch method with
 * AppKeys.userId and AppKeys.accessToken and a handler from call(). It checks the message code
 * that comes back and the records the manager then reads from local storage.
 */
package com.zaldavan.mobile.sjzsi.service;

import static com.zaldavan.mobile.sjzsi.AppHost.toast;
import static com.zaldavan.mobile.sjzsi.AppHost.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zaldavan.mobile.sjzsi.AppHost;
import com.zaldavan.mobile.sjzsi.MainActivity;
import com.zaldavan.mobile.sjzsi.common.AppKeys;
import com.zaldavan.mobile.sjzsi.model.InsuranceBasic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

/**
 * The services of the personal queries against the stub, each sending the account as username and
 * the session token as token: what they store and which message they answer (1 stored, 0 after an
 * error toast, 2 login needed).
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalServicesTest {

	private static final String ID = "130102197803120516";

	private MainActivity activity;

	@Before
	public void logIn() throws Exception {
		AppHost.start();
		activity = AppHost.launch();
		// The login must answer 1. Without it AppKeys.userId and accessToken stay empty, and every
		// later call would fail.
		assertEquals(1, call(h -> new LoginService(activity).login(activity, false, ID, "zw123456", h)));
	}

	@After
	public void stop() {
		AppHost.stop();
	}

	@Test
	public void insuranceBasicsAreKeptOnePerTypeAndARefetchReplacesIt() throws Exception {
		InsuranceManager service = new InsuranceManager(activity);
		// selectSIInfo_1 is fetched twice; the count of 2 below shows that the second fetch
		// replaced the first row rather than adding one.
		for (String type : new String[] { "selectSIInfo_1", "selectSIInfo_2", "selectSIInfo_1" }) {
			assertEquals(1, call(h -> service.fetchInsuranceBasic(activity, type, AppKeys.userId, AppKeys.accessToken, h)));
		}
		ContentValues person = new ContentValues();
		person.put("idcardno", ID);
		assertEquals(2, service.queryList(InsuranceBasic.class, person, null, null).size());
		assertEquals("1301002", service.queryInsuranceBasic(ID, "selectSIInfo_2").getInstitutionno());
	}

	@Test
	public void theStatementIsTheAskedYearsAndAYearWithoutOneKeepsTheStoredOne() throws Exception {
		EndowmentManager service = new EndowmentManager(activity);
		assertEquals(1, call(h -> service.fetchStatementOfAccount(activity, AppKeys.userId, "2023", AppKeys.accessToken, h)));
		assertEquals("2023", service.queryStatementOfAccount(ID).getAnnual());
		// For 2020 the stub has no statement, so the fetch answers 0 after its toast. The 2023
		// record read afterwards shows that the failed year did not remove it.
		assertEquals(0, call(h -> service.fetchStatementOfAccount(activity, AppKeys.userId, "2020", AppKeys.accessToken, h)));
		assertEquals("未查询到相关信息", toast());
		assertEquals("2023", service.queryStatementOfAccount(ID).getAnnual());
	}

	@Test
	public void aRefreshReplacesTheStoredPagesOtherwiseAPageIsAdded() throws Exception {
		AccidentDao service = new AccidentDao(activity);
		// Trace: page 1 with refresh stores 1 row; page 2 without refresh adds its row, giving 2;
		// page 1 with refresh again replaces both, leaving 1.
		int[][] pages = { { 1, 1 }, { 2, 0 }, { 1, 1 } }; // page, refresh
		int[] stored = { 1, 2, 1 };
		for (int i = 0; i < pages.length; i++) {
			int[] page = pages[i];
			assertEquals(1, call(h -> service.syncTreatmentDetails(activity, AppKeys.userId, AppKeys.accessToken,
					String.valueOf(page[0]), "1", page[1] == 1, h)));
			assertEquals(stored[i], service.queryTreatmentDetails(ID, "0", "10").size());
		}
		assertEquals("医疗费", service.queryTreatmentDetails(ID, "0", "10").get(0).getFactname());
	}

	@Test
	public void anotherPersonsRecordsAreRefused() throws Exception {
		UnemploymentDataManager service = new UnemploymentDataManager(activity);
		// Another person's ID with the logged-in token: the stub refuses it, and nothing may be
		// stored under that ID.
		assertEquals(0, call(h -> service.fetchPaymentDetails(activity, "130104198507260423", AppKeys.accessToken, "1", "10",
				true, h)));
		assertEquals("只能查询本人信息", toast());
		assertEquals(0, service.queryPaymentDetails("130104198507260423", "0", "10").size());
	}

	@Test
	public void aRefreshThatFindsNoRowsKeepsTheStoredOnes() throws Exception {
		MedicalDataSync service = new MedicalDataSync(activity);
		// Page 1 with refresh stores 10 rows; page 3 with refresh still answers 1, but the count
		// stays at 10.
		for (String page : new String[] { "1", "3" }) {
			assertEquals(1, call(h -> service.fetchPayments(activity, AppKeys.userId, AppKeys.accessToken, page, "10", true, h)));
			assertEquals(10, service.queryPayments(ID, "0", "20").size());
		}
	}

	/** Runs request with a handler and returns the first message it gets. */
	private static int call(Consumer<Handler> request) throws Exception {
		// -1 means no message yet. A one-element array lets the anonymous handler write the value.
		int[] what = { -1 };
		request.accept(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Only the first message counts. A later message, such as one sent after a toast,
				// cannot overwrite the code under test.
				if (what[0] == -1) {
					what[0] = msg.what;
				}
			}
		});
		// The handler runs on the main looper, which waitFor idles; without that the message would
		// never be delivered. The test fails after 10 s.
		waitFor(() -> what[0] != -1);
		return what[0];
	}
}
