/*
 * Tests the business tab's public screens: five public lists, the archives search, the title
 * lookup and card progress. openList taps a menu row and its second-level button from LISTS, and
 * the list screen then shows a keep-on-device dialog that answer() clicks. A list's local copy
 * counts as current once DataVersionDao reports its version equal to its beforeVersion. One test
 * stops the stub and removes the network to check the lists still work offline. Another restarts
 * the stub on an edited copy of its data. rows() reads the "topLeft" value of each adapter item.
 */
package com.zaldavan.mobile.sjzsi.activity.business;

import static com.zaldavan.mobile.sjzsi.AppHost.follow;
import static com.zaldavan.mobile.sjzsi.AppHost.idle;
import static com.zaldavan.mobile.sjzsi.AppHost.toast;
import static com.zaldavan.mobile.sjzsi.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldavan.mobile.jar.ResourceIds;
import com.zaldavan.mobile.jar.ui.AccordionLayout;
import com.zaldavan.mobile.jar.ui.FoldingLayout;
import com.zaldavan.mobile.jar.ui.HorizontialListView;
import com.zaldavan.mobile.sjzsi.AppHost;
import com.zaldavan.mobile.sjzsi.MainActivity;
import com.zaldavan.mobile.sjzsi.R;
import com.zaldavan.mobile.sjzsi.model.DataVersion;
import com.zaldavan.mobile.sjzsi.service.DataVersionDao;
import com.zaldavan.mobile.sjzsi.service.DictManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The business tab's public queries, from the launcher, against the stub. */
@RunWith(RobolectricTestRunner.class)
public class PublicQueriesTest {

	/** The five public lists: menu row, second-level button, type, a keyword that narrows it. */
	private static final Object[][] LISTS = { { 1, 0, "selectHosDesignatedInstitution", "人民医院" },
			{ 1, 1, "selectHosDesignatedDrugstore", "大药房" }, { 1, 2, "selectJobinjuryDesignatedInstitution", "人民医院" },
			{ 2, 0, "selectHosDrugList", "胶囊" }, { 2, 1, "selectHosServiceList", "CT" } };

	/**
	 * A fresh folder for each test, holding any edited copy of the stub's data.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private MainActivity launcher;
	private BusinessQueryActivity business;
	/**
	 * Set when a test stops the stub itself, so the After method does not stop it a second time.
	 */
	private boolean stubStopped;

	/**
	 * Each test starts only after the data version for selectHosServiceList exists and the
	 * dictionary holds entries for selectZhichengInfoList.
	 */
	@Before
	public void openBusinessTab() throws Exception {
		AppHost.start();
		launcher = AppHost.launch();
		business = AppHost.openTab(launcher, 1);
		// The tab fetches the dictionary and the data versions when it opens.
		waitFor(() -> new DataVersionDao(business).queryDataVersion("selectHosServiceList") != null
				&& !new DictManager(business).queryDicts("selectZhichengInfoList").isEmpty());
	}

	@After
	public void stop() {
		if (!stubStopped) {
			AppHost.stop();
		}
	}

	/**
	 * The first pass answers each list's dialog, records its first page, and leaves every list's
	 * local copy current. The second pass has no stub and no network, and expects each list to
	 * show the same first page and to narrow under the same search.
	 */
	@Test
	public void publicListsPageAndSearchOnlineThenFromTheLocalCopy() throws Exception {
		List<List<String>> firstPages = new ArrayList<List<String>>();
		for (int i = 0; i < LISTS.length; i++) {
			BusinessDetailedActivity screen = openList(i);
			FoldingLayout list = screen.findViewById(R.id.listvi_business_detailed_content);
			// The first list is kept on the device at the question; the others are not, and are
			// downloaded later by the update button.
			answer(i == 0);
			// Ten rows is a full page; search later asserts fewer than ten.
			waitFor(() -> rows(list).size() == 10);
			firstPages.add(rows(list));
			// Lists 1 to 4 were declined, so they are searched online first and then downloaded by
			// tapping the update button and saying yes.
			if (i > 0) {
				search(screen, list, (String) LISTS[i][3]);
				View update = screen.findViewById(R.id.btn_business_update_button);
				assertEquals(View.VISIBLE, update.getVisibility());
				update.performClick();
				answer(true);
			}
			String type = (String) LISTS[i][2];
			waitFor(() -> {
				DataVersion v = new DataVersionDao(business).queryDataVersion(type);
				return v.getVersion().equals(v.getBeforeVersion());
			});
			// With the copy current, the update button is gone.
			assertEquals(View.GONE, screen.findViewById(R.id.btn_business_update_button).getVisibility());
		}

		AppHost.stop();
		stubStopped = true;
		// Removes the active network so the app sees no connection, on top of the stub being
		// stopped.
		shadowOf((ConnectivityManager) business.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		for (int i = 0; i < LISTS.length; i++) {
			BusinessDetailedActivity screen = openList(i);
			FoldingLayout list = screen.findViewById(R.id.listvi_business_detailed_content);
			assertEquals(firstPages.get(i), rows(list));
			search(screen, list, (String) LISTS[i][3]);
		}
	}

	/**
	 * List 0 is kept, list 4 declined and list 2 never opened. After list 0's version is raised
	 * and the app restarts, opening lists 2 and 4 must still show the dialog, since answer()
	 * asserts one is showing.
	 */
	@Test
	public void listsNeverDownloadedStillAskAfterAnotherListsVersionIsRaised() throws Exception {
		// 定点医院 is kept on the device, 服务项目 declined, 工伤定点 never opened.
		for (int i : new int[] { 0, 4 }) {
			FoldingLayout list = openList(i).findViewById(R.id.listvi_business_detailed_content);
			answer(i == 0);
			waitFor(() -> rows(list).size() == 10);
		}
		waitFor(() -> {
			DataVersion v = new DataVersionDao(business).queryDataVersion("selectHosDesignatedInstitution");
			return v.getVersion().equals(v.getBeforeVersion());
		});

		// The server raises 定点医院's version, and the app starts again.
		Path data = AppHost.copyData(folder.getRoot().toPath());
		// Raises the version string for selectHosDesignatedInstitution in the copied
		// dataversions.json; start(data) then serves that copy.
		AppHost.edit(data.resolve("dataversions.json"), "\"selectHosDesignatedInstitution\", \"version\": \"20240901\"",
				"\"selectHosDesignatedInstitution\", \"version\": \"20241201\"");
		AppHost.stop();
		AppHost.start(data);
		launcher = AppHost.launch();
		business = AppHost.openTab(launcher, 1);
		// Waits until the app has stored the raised version from the restarted stub.
		waitFor(() -> new DataVersionDao(business).queryDataVersion("selectHosDesignatedInstitution").getVersion().equals("20241201"));
		for (int i : new int[] { 2, 4 }) {
			FoldingLayout list = openList(i).findViewById(R.id.listvi_business_detailed_content);
			// List 2 is kept and list 4 declined again.
			answer(i == 2);
			waitFor(() -> rows(list).size() == 10);
		}
	}

	/**
	 * List 4 is declined, then an update is started and the stub is stopped under it. A toast
	 * appears and the button stays visible. After the stub restarts, a second tap downloads the
	 * list and hides the button.
	 */
	@Test
	public void anUpdateThatFailedAtAPageSucceedsWhenTappedAgain() throws Exception {
		BusinessDetailedActivity screen = openList(4);
		FoldingLayout list = screen.findViewById(R.id.listvi_business_detailed_content);
		answer(false);
		waitFor(() -> rows(list).size() == 10);
		View update = screen.findViewById(R.id.btn_business_update_button);
		// The stub stops once the record count is answered, so the first page fails.
		update.performClick();
		answer(true);
		// Sleeps up to 400 × 5 ms = 2 s while the main looper is idle, i.e. until the update has
		// posted work to it, so the stub stops after the download has begun.
		for (int i = 0; i < 400 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(5);
		}
		AppHost.stop();
		waitFor(() -> toast() != null);
		assertEquals(View.VISIBLE, update.getVisibility());

		AppHost.start();
		update.performClick();
		answer(true);
		waitFor(() -> {
			DataVersion v = new DataVersionDao(business).queryDataVersion("selectHosServiceList");
			return v.getVersion().equals(v.getBeforeVersion());
		});
		assertEquals(View.GONE, update.getVisibility());
	}

	/**
	 * The search button refuses with a toast naming the first blank field, in order: year, name,
	 * academy. Each pass fills that field before the next tap. With all three filled, one file is
	 * found.
	 */
	@Test
	public void archivesRefuseEachBlankFieldThenFindTheFile() throws Exception {
		BusinessDetailedActivity screen = openRow(4, launcher);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.line_archives_search_layout).getVisibility());
		// fields, refusals and values are parallel arrays indexed by the same i.
		int[] fields = { R.id.edit_archives_graduation_year, R.id.edit_archives_username, R.id.edit_archives_graduation_academy };
		int[] refusals = { R.string.archives_search_year, R.string.archives_search_username, R.string.archives_search_academy };
		String[] values = { "2015", "王磊", "师范" };
		for (int i = 0; i < fields.length; i++) {
			screen.findViewById(R.id.btn_archives_search_Button).performClick();
			idle();
			assertEquals(screen.getString(refusals[i]), toast());
			((EditText) screen.findViewById(fields[i])).setText(values[i]);
		}
		screen.findViewById(R.id.btn_archives_search_Button).performClick();
		FoldingLayout list = screen.findViewById(R.id.listvi_business_detailed_content);
		waitFor(() -> rows(list).size() == 1);
		// Each adapter item is a map; "topRight" holds the first file's organisation line.
		Map<?, ?> header = (Map<?, ?>) list.getAdapter().getItem(0);
		assertEquals("市人才交流服务中心", header.get("topRight"));
	}

	/**
	 * Row 3 is started through business, not launcher, so it is followed from there. Each pick
	 * opens the next screen. A search with a blank name is refused, and a filled name gives one
	 * row.
	 */
	@Test
	public void titleLookupGoesFromYearToListToPerson() throws Exception {
		TitleQualifiedListYearActivity years = openRow(3, business);
		TitleQualifiedListActivity lists = pick(years, "2023年度");
		TitleQualifiedListSearchActivity search = pick(lists, "工程系列中级职称");
		search.findViewById(R.id.btn_title_search_Button).performClick();
		idle();
		assertEquals(search.getString(R.string.title_search_error), toast());

		((EditText) search.findViewById(R.id.edit_title_username)).setText("周芳");
		search.findViewById(R.id.btn_title_search_Button).performClick();
		FoldingLayout list = search.findViewById(R.id.listvi_title_detailed_content);
		waitFor(() -> rows(list).size() == 1);
		assertEquals(List.of("周芳"), rows(list));
	}

	/**
	 * Menu row 5, button 0 is followed from business. An ID that fails the check is refused with a
	 * toast. A valid one without a card shows the notice, and one with a card lists three groups.
	 */
	@Test
	public void cardProgressChecksTheIdThenShowsTheSteps() throws Exception {
		AccordionLayout menu = business.findViewById(R.id.listvi_business);
		openSecond(menu, 5, 0);
		MakeCardProgressActivity screen = follow(business);
		EditText id = screen.findViewById(R.id.edttxt_input_search_text);
		id.setText("130102197803120517");
		screen.findViewById(R.id.btn_search_Button).performClick();
		idle();
		assertEquals(screen.getString(R.string.loginactivity_login_usercodenoterror), toast());

		// A valid ID without a card shows the notice; the next search, with a card, hides it.
		View empty = screen.findViewById(R.id.linla_make_card_pro_not_content);
		id.setText("130104198507260423");
		screen.findViewById(R.id.btn_search_Button).performClick();
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
		id.setText("130102197803120516");
		screen.findViewById(R.id.btn_search_Button).performClick();
		ViewGroup content = screen.findViewById(R.id.scrllvi_make_card_pro_layout);
		// The content's first child holds one view per progress group; the wait ends when all
		// three are there.
		waitFor(() -> ((ViewGroup) content.getChildAt(0)).getChildCount() == 3);
		assertEquals(View.GONE, empty.getVisibility());
		View last = ((ViewGroup) content.getChildAt(0)).getChildAt(2);
		assertEquals("制卡发放", text(last, R.id.txtvi_make_card_progress_center_layout_name_text));
		// A divider and a row for each of the group's three steps.
		ViewGroup steps = last.findViewById(R.id.rel_make_card_progress_center_layout_content_layout);
		assertEquals(6, steps.getChildCount());
		// Index 5 is the row of the group's third step.
		assertEquals("待领取", text(steps.getChildAt(5), R.id.txtvi_make_card_progress_layout_result_text));
	}

	/** Opens public list i from the menu; the screen asks whether to keep the list on the device. */
	private BusinessDetailedActivity openList(int i) throws Exception {
		// LISTS[i][0] is the menu row and LISTS[i][1] the second-level button.
		openSecond(business.findViewById(R.id.listvi_business), (Integer) LISTS[i][0], (Integer) LISTS[i][1]);
		return follow(launcher);
	}

	/** Taps first-level row position of the business menu; opener starts the screen. */
	private <T extends Activity> T openRow(int position, Activity opener) throws Exception {
		AccordionLayout menu = business.findViewById(R.id.listvi_business);
		row(menu, position).findViewById(ResourceIds.Id.rel_expandable_toggle).performClick();
		return follow(opener);
	}

	/**
	 * Expands row position, then clicks second-level button with id 0. The row is looked up again
	 * after each idle, because row() reads the current children.
	 */
	private static void openSecond(AccordionLayout menu, int position, int button) {
		row(menu, position).findViewById(ResourceIds.Id.rel_expandable_toggle).performClick();
		idle();
		HorizontialListView second = row(menu, position).findViewById(ResourceIds.Id.listvi_expandable_two_horizontial_content);
		second.performItemClick(second.getChildAt(button), button, 0);
		idle();
	}

	/**
	 * Converts an adapter position to a child index; position 5 with first visible position 2
	 * gives child 3. idle runs first so the children reflect the latest layout.
	 */
	private static View row(ListView menu, int position) {
		idle();
		return menu.getChildAt(position - menu.getFirstVisiblePosition());
	}

	/** Waits for the rows of a TitleQualifiedListLayout and taps the one named name. */
	private static <T extends Activity> T pick(Activity screen, String name) throws Exception {
		TitleQualifiedListLayout list = screen.findViewById(R.id.listvi_title_qualified_list_content);
		waitFor(() -> list.getAdapter().getCount() > 0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(list.getData().get(i).getName())) {
				list.performItemClick(null, i, i);
				break;
			}
		}
		return follow(screen);
	}

	/** Searches list for keyword; the rows shown then all hold it, and are fewer than a page. */
	private static void search(Activity screen, FoldingLayout list, String keyword) throws InterruptedException {
		((EditText) screen.findViewById(R.id.edttxt_input_search_text)).setText(keyword);
		screen.findViewById(R.id.btn_search_Button).performClick();
		waitFor(() -> !rows(list).isEmpty() && rows(list).stream().allMatch(t -> t.contains(keyword)));
		assertTrue(rows(list).toString(), rows(list).size() < 10);
	}

	/**
	 * Works on the latest dialog and asserts it is showing, so calling this when no question was
	 * asked fails the test.
	 */
	private static void answer(boolean yes) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
	}

	/** The topLeft header text of each row the list shows. */
	private static List<String> rows(ListView list) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts.add(String.valueOf(((Map<?, ?>) list.getAdapter().getItem(i)).get("topLeft")));
		}
		return texts;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
