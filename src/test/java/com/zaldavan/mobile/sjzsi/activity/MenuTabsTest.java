package com.zaldavan.mobile.sjzsi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;
import com.zaldavan.mobile.jar.ResourceIds;
import com.zaldavan.mobile.jar.ui.AccordionLayout;
import com.zaldavan.mobile.jar.ui.HorizontialListView;
import com.zaldavan.mobile.sjzsi.R;
import com.zaldavan.mobile.sjzsi.activity.business.BusinessQueryActivity;
import com.zaldavan.mobile.sjzsi.activity.card.CardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The business and card tabs: their menus from the assets, opened level by level. */
@RunWith(RobolectricTestRunner.class)
public class MenuTabsTest {

	/** Listens where the setting sends the app's requests, so the tab's requests can be seen. */
	private HttpServer server;
	/**
	 * Written by the server's handler thread while the test thread reads it.
	 */
	private final List<String> paths = new CopyOnWriteArrayList<String>();

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 7001), 0);
		server.createContext("/", exchange -> {
			paths.add(exchange.getRequestURI().getPath());
			// Status 500 with length -1 sends no body, so every request fails; the menus still
			// fill because they come from the assets.
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void businessMenuOpensSecondAndThirdLevel() throws Exception {
		// Six rows; the first row opens six second-level items, and the first of those opens five
		// third-level ones.
		openMenu(BusinessQueryActivity.class, R.id.listvi_business, 6, 6, 5);
	}

	@Test
	public void cardMenuOpensSecondAndThirdLevel() throws Exception {
		openMenu(CardActivity.class, R.id.listvi_card, 3, 1, 1);
	}

	private void openMenu(Class<? extends Activity> tab, int listId, int rows, int seconds, int thirds)
			throws Exception {
		Activity activity = Robolectric.buildActivity(tab).setup().get();
		AccordionLayout accordion = activity.findViewById(listId);
		assertEquals(rows, accordion.getAdapter().getCount());

		accordion.getChildAt(0).findViewById(ResourceIds.Id.rel_expandable_toggle).performClick();
		// Runs the work that the click posted to the main looper before the new level is checked.
		shadowOf(Looper.getMainLooper()).idle();
		View row = accordion.getChildAt(0);
		assertEquals(View.VISIBLE, row.findViewById(ResourceIds.Id.linela_expandable_two_level).getVisibility());
		HorizontialListView second = row.findViewById(ResourceIds.Id.listvi_expandable_two_horizontial_content);
		assertEquals(seconds, second.getChildCount());

		second.performItemClick(second.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, row.findViewById(ResourceIds.Id.linela_expandable_three_level).getVisibility());
		GridView third = row.findViewById(ResourceIds.Id.listvi_expandable_three_horizontial_content);
		assertEquals(thirds, third.getAdapter().getCount());

		// The dictionary and version requests reached this machine, not the code's fixed address.
		for (int i = 0; i < 100 && paths.size() < 2; i++) {
			// Up to 100 rounds of 50 ms (about 5 s), ending early once two requests are recorded;
			// only the dictionary path is then required, and a failure prints every path seen.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(paths.toString(), paths.contains("/SIAPPServer/getPubBiData.do"));
	}

}
