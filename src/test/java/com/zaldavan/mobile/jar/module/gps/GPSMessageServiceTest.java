/*
 * Robolectric tests for GPSMessageService. They drive the shadow telephony and location managers,
 * then read back what the service stores and sends. The first test starts the service on a GSM
 * cell that has no stored position. The service must register one GPS listener, store the
 * simulated fix for that cell in CellPosition in local_cache.db, and send nothing. A second start
 * on the same cell must then answer from the store without GPS. The second test covers a CDMA cell
 * that appears after start, and checks that a destroyed service stops listening.
 */
package com.zaldavan.mobile.jar.module.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.zaldavan.mobile.jar.model.SCellInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The cell and GPS location service, started as the host starts a service. */
@RunWith(RobolectricTestRunner.class)
public class GPSMessageServiceTest {

	@Test
	public void locatesAnUnknownCellByGpsThenAnswersFromTheStore() {
		Application app = RuntimeEnvironment.getApplication();
		TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
		// Operator 46000 is read as MCC 460 and MNC 00, which the store keeps as '0', as the query
		// below shows.
		shadowOf(telephony).setNetworkOperator("46000");
		GsmCellLocation cell = new GsmCellLocation();
		cell.setLacAndCid(4101, 20753);
		shadowOf(telephony).setCellLocation(cell);
		LocationManager locations = app.getSystemService(LocationManager.class);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		List<Message> answers = new ArrayList<Message>();
		// The service's answers reach the test through this handler. Each message is copied
		// because the original is recycled once handleMessage returns.
		MessageHandles.clientHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {
				answers.add(Message.obtain(message));
			}
		};

		// An unknown cell: GPS is turned on, and the fix is stored for the cell.
		ServiceController<GPSMessageService> first =
				Robolectric.buildService(GPSMessageService.class).create().startCommand(0, 1);
		// One GPS listener shows that the service asked for a fix because the cell had no stored
		// position.
		assertEquals(1, shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(38.04);
		fix.setLongitude(114.51);
		shadowOf(locations).simulateLocation(fix);
		// Runs the queued main-looper work so the fix is handled before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		// After one fix, the service removes its GPS listener.
		assertTrue(shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
		// Storing a new fix sends nothing to the client.
		assertTrue(answers.isEmpty());
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("local_cache.db").getPath(),
				null, SQLiteDatabase.OPEN_READONLY);
				Cursor row = db.rawQuery("SELECT longitude, latitude FROM CellPosition"
						+ " WHERE MCC = '460' AND MNC = '0' AND LAC = 4101 AND CID = 20753", null)) {
			assertTrue(row.moveToFirst());
			// Longitude comes first, then latitude, matching the values of the simulated fix.
			assertEquals("114.51 38.04", row.getString(0) + " " + row.getString(1));
		}
		// Destroying the first service makes the second start come from a new service, which can
		// only know the cell from the stored row.
		first.destroy();

		// Started again with that cell: the store answers, GPS stays off.
		Robolectric.buildService(GPSMessageService.class).create().startCommand(0, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
		// The first answer is 1000, carrying a positive time stamp in its Bundle.
		assertEquals(1000, answers.get(0).what);
		assertTrue(((Bundle) answers.get(0).obj).getLong("time") > 0);
		// A 2000 request sent to the service's handler is answered with a 2000 whose Bundle holds
		// the current cell as an SCellInfo under scell.
		MessageHandles.serviceHandler.obtainMessage(2000, new Bundle()).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2000, answers.get(1).what);
		// The CID set on the GSM cell at the start comes back unchanged.
		assertEquals(20753, ((SCellInfo) ((Bundle) answers.get(1).obj).getSerializable("scell")).getCID());
	}

	@Test
	public void anUnregisteredCdmaCellLocatesByTheNetworkProviderUntilTheServiceEnds() {
		Application app = RuntimeEnvironment.getApplication();
		TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
		// An empty operator string means the phone reports no network operator.
		shadowOf(telephony).setNetworkOperator("");
		LocationManager locations = app.getSystemService(LocationManager.class);
		// With GPS off and the network provider on, the network provider is the only one the
		// service can use.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

		// No cell location yet, then a CDMA cell: located by the one enabled provider.
		ServiceController<GPSMessageService> service =
				Robolectric.buildService(GPSMessageService.class).create().startCommand(0, 1);
		CdmaCellLocation cell = new CdmaCellLocation();
		// Base station 2001, latitude and longitude 0, system 13824, network 7.
		cell.setCellLocationData(2001, 0, 0, 13824, 7);
		shadowOf(telephony).setCellLocation(cell);
		// The cell that arrives after start makes the service register one network listener.
		assertEquals(1, shadowOf(locations).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());

		// Destroyed, the service takes no more cells, pushed or polled.
		service.destroy();
		// A changed cell after destroy must not bring a listener back.
		cell.setCellLocationData(2002, 0, 0, 13824, 7);
		shadowOf(telephony).setCellLocation(cell);
		// Ten minutes of simulated time let any periodic check still scheduled by the service run
		// before the final assertion.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		assertTrue(shadowOf(locations).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty());
	}
}
