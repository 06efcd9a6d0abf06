/*
 * Robolectric tests for TbtControl's upload of collected records over Wi-Fi and for WalkTbtTask's
 * walking-route request. The upload tests fake a connected Wi-Fi network, send a connectivity
 * broadcast, move the clock ahead and poll until the upload thread ends. They then check the
 * server's received packets, the queue files and the saved daily history. The walking tests feed
 * an engine stub that records every callback as a string.
 */
package com.autonavi.tbt.proguard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.amap.api.navi.ITBTControl;
import com.autonavi.wtbt.IFrameForWTBT;
import com.autonavi.wtbt.WTBT;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import backend.Navigation;
import backend.PosterServer;
import jqs.d4.client.poster.Backend;
import jqs.d4.client.poster.config.Url;

/** The navigation engine's calls: the collected-data upload on Wi-Fi and the walking-route request. */
@RunWith(RobolectricTestRunner.class)
public class TbtTest {

	/**
	 * The server is shared across tests, so counts are compared with the size taken at the start
	 * of a test.
	 */
	private final PosterServer server = Backend.server();
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<String> calls = new ArrayList<String>();
	/**
	 * A stub engine that records receiveNetData, setNetRequestState and route callbacks in calls,
	 * in the order they arrive.
	 */
	private final ITBTControl engine = new ITBTControl() {
		private final WTBT wtbt = new WTBT() {
			@Override
			public void receiveNetData(int type, int id, byte[] data, int length) {
				// Each entry has the form "data type id length body", so a test can match the ids
				// and search the body.
				calls.add("data " + type + " " + id + " " + length + " " + new String(data));
			}

			@Override
			public void setNetRequestState(int type, int id, int state) {
				calls.add("state " + type + " " + id + " " + state);
			}
		};

		public WTBT getWtbt() {
			return wtbt;
		}

		public IFrameForWTBT getFrameForWTBT() {
			// Route callbacks are recorded as "route" plus the state.
			return state -> calls.add("route " + state);
		}
	};

	@Before
	public void onWifi() {
		// Before each test the Wi-Fi is on, with a connection info, and the active network is a
		// connected TYPE_WIFI network.
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setBSSID("a0:b1:c2:d3:e4:f5");
		shadowOf(info).setSSID("驿站");
		shadowOf(wifi).setConnectionInfo(info);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
				.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@After
	public void stopCollecting() {
		// A fresh TbtControl's stop() is called after each test to end collecting.
		new TbtControl(app).stop();
	}

	@Test
	public void onWifiTheCollectedRecordsAreUploadedAndTheDayIsCounted() throws Exception {
		int before = server.navigation.collected.size();
		TbtControl control = new TbtControl(app);
		// start() followed by a connectivity broadcast sets the upload going; the 11-second clock
		// advance lets its timer fire.
		control.start();
		control.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
		// Waits up to 60 s until the day's upload count reaches 1 and the upload thread has ended.
		Backend.until(() -> control.colUpHist[2] == 1 && !uploading(), 60000);

		assertEquals(before + 1, server.navigation.collected.size());
		Navigation.Packet packet = server.navigation.collected.get(before);
		assertEquals("v1.0", packet.request.param("ver"));
		assertEquals("application/octet-stream", packet.request.header("content-type"));
		// The packet body is JSON text, and its e and u fields are both expected to be 1 here.
		JSONObject status = new JSONObject(new String(packet.data, "utf-8").trim());
		assertEquals(1, status.getInt("e"));
		assertEquals(1, status.getInt("u"));
		// After a successful upload, no .dat file stays queued in the tbtcollection folder.
		assertEquals(0, new File(app.getFilesDir(), "tbtcollection").list((d, name) -> name.endsWith(".dat")).length);
		String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
		// The history is stored compressed as "day,bytes,count". For example, one 512-byte upload
		// today reads back as today's date, 512 and 1.
		assertEquals(day + "," + packet.data.length + ",1", Codec.decompress(app.getSharedPreferences("pref", 0).getString("coluphist", "").getBytes("utf-8")));
		TbtControl later = new TbtControl(app);
		later.loadColUpHist();
		// A new instance that loads the saved history gets the same three numbers, which shows the
		// history survives a new TbtControl.
		assertArrayEquals(new int[] { Integer.parseInt(day), packet.data.length, 1 }, later.colUpHist);
	}

	@Test
	public void afterThreeFailedUploadsThePacketStaysAndUploadingStops() throws Exception {
		Url.host(""); // Url's own addresses are fixed when it loads: before the setting points at a closed port
		// Binding and then closing a socket yields a local port that nothing listens on.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("poster.server", "http://127.0.0.1:" + closed.getLocalPort());
		TbtControl control;
		try {
			control = new TbtControl(app);
		} finally {
			// The property is restored in finally, so only the TbtControl created in the try block
			// sees the closed port.
			System.setProperty("poster.server", server.address());
		}
		control.start();
		control.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
		// Waits until three failed attempts are counted and the upload thread has stopped.
		Backend.until(() -> control.failCount == 3 && !uploading(), 60000);
		File[] queued = new File(app.getFilesDir(), "tbtcollection").listFiles((d, name) -> name.endsWith(".dat"));
		assertEquals(1, queued.length);
		// The one packet left in the queue still has u set to 0.
		assertTrue(new String(java.nio.file.Files.readAllBytes(queued[0].toPath()), "utf-8").contains("\"u\":0"));
	}

	@Test
	public void walkRequestHandsTheRouteToTheEngine() throws Exception {
		String walk = server.address() + "/route/walking";
		// Runs the task in the test thread with type 1 and id 7; the ids in the expected strings
		// come from these arguments.
		new WalkTbtTask(engine, app, walk, 1, "origin=116.397,39.909&destination=116.407,39.909", 7, 0, null).runTask();
		assertEquals(2, calls.size());
		// A successful request first hands over the route data, including its distance, and then
		// state 1.
		assertTrue(calls.get(0), calls.get(0).startsWith("data 1 7 ") && calls.get(0).contains("\"distance\":\"853\""));
		assertEquals("state 1 7 1", calls.get(1));
	}

	@Test
	public void walkFailuresGiveTheirStates() throws Exception {
		// A query with no destination gives state 4 followed by a route callback of 13.
		new WalkTbtTask(engine, app, server.address() + "/route/walking", 1, "origin=116.397,39.909", 8, 0, null).runTask();
		int timeout = RequestSettings.settings.timeout;
		// A short timeout keeps the silent-server case fast; the original value is restored in
		// finally.
		RequestSettings.settings.timeout = 300;
		try (ServerSocket silent = new ServerSocket(0)) {
			// The socket is bound but never accepts, so the request gets no reply and ends with
			// state 3.
			new WalkTbtTask(engine, app, "http://127.0.0.1:" + silent.getLocalPort() + "/route/walking", 1, null, 9, 0, null).runTask();
		} finally {
			RequestSettings.settings.timeout = timeout;
		}
		assertEquals("[state 1 8 4, route 13, state 1 9 3]", calls.toString());
	}

	/** Whether the upload timer's thread still runs. */
	private static boolean uploading() {
		// The upload timer's thread is found by its name, "T-U", among all live threads.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("T-U") && thread.isAlive()) {
				return true;
			}
		}
		return false;
	}
}
