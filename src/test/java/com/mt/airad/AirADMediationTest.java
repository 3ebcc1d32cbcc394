package com.mt.airad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import adserver.StandInAdServer;
import com.meldario.majumaru.GameHost;
import com.mj.constants.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * AirAD as the mediation drives it, from the game's start of its banner.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = GameHost.ShadowScreenSurfaceView.class)
public class AirADMediationTest {

	/** A config whose first network is AirAD (16) and whose next is the test network (99). */
	private static final String CONFIG = "{\"extra\": {\"currentVersion\": 1},"
			+ " \"style\": {\"red\": 255, \"green\": 255, \"blue\": 255, \"alpha\": 0, \"borderWidth\": 0,"
			+ " \"cornerRadius\": 0, \"textSize\": 30, \"marginTop\": 0, \"fontName\": \"\","
			+ " \"paddingTop\": 3, \"paddingRight\": 60, \"paddingBottom\": 0},"
			+ " \"rations\": ["
			+ "{\"width\": 16, \"label\": \"Airad\", \"type\": 1, \"priority\": 1, \"weight\": 80,"
			+ " \"network\": \"majumaru-airad-app\", \"description\": \"\", \"enabled\": false},"
			+ "{\"width\": 99, \"label\": \"Test\", \"type\": 2, \"priority\": 2, \"weight\": 20,"
			+ " \"network\": \"majumaru-test\", \"description\": \"\", \"enabled\": true}]}";

	@Test
	public void airADsFailureHandsTheSlotToTheNextNetwork() throws Exception {
		StandInAdServer server = new StandInAdServer(new File("stubs/adserver/data"));
		server.respond("GET /mj/", CONFIG);
		Constants.proxyUrl = server.url("mj/");
		GameHost game = new GameHost();
		try {
			for (int i = 0; i < 400 && events(game.activity).size() < 2; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			List<String> events = events(game.activity);
			assertTrue(events.toString(), events.get(0).matches("16 \\d 0 AirAdAdapter onAdReceivedFailed"));
			assertTrue(events.toString(), events.get(1).startsWith("99 "));
		} finally {
			game.close();
			server.stop();
		}
	}

	/** The mediation's stored events: network, action, result and message. */
	private static List<String> events(Activity activity) {
		List<String> rows = new ArrayList<String>();
		File file = activity.getDatabasePath("SDKSST");
		if (file.exists()) {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
			Cursor c = db.rawQuery("select affiliateid, actiontype, isActionFail, failMsg from sdksst_backup order by _id", null);
			while (c.moveToNext()) {
				rows.add(c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getString(3));
			}
			c.close();
			db.close();
		}
		return rows;
	}
}
