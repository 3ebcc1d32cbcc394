package com.mj;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import adserver.StandInAdServer;
import com.mj.constants.Constants;
import com.mj.settings.AdSettings;
import com.mj.settings.DexManager;
import com.mj.storage.SstLogStore;
import com.meldario.majumaru.GameHost;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: starts the banner as the game does, against a stand-in ad server of its own. */
final class MjGame {
    private MjGame() {
    }

    /** A stand-in ad server over stubs/adserver/data, with com.mj pointed at it. */
    static StandInAdServer startServer() throws IOException {
        StandInAdServer server = new StandInAdServer(new File("stubs/adserver/data"));
        pointAt(server.url("mj/"));
        return server;
    }

    /** Sets mj.proxyUrl, and Constants.proxyUrl too, which read it when an earlier test loaded them. */
    static void pointAt(String url) {
        System.setProperty("mj.proxyUrl", url);
        Constants.proxyUrl = url;
    }

    /**
     * Robolectric keeps static state from test to test in one process: SstLogStore would stay open on
     * the first test's files, so it is handed this test's as a new process would. The banners of
     * earlier games would go on rotating on MjLayout's scheduler, their waits resetting the flags
     * that this test's waits read, so that scheduler ends and MjLayout gets a new one.
     */
    static void newProcess() throws Exception {
        MjLayout.scheduler.shutdownNow();
        MjLayout.scheduler.awaitTermination(10, TimeUnit.SECONDS);
        MjLayout.scheduler = Executors.newScheduledThreadPool(2);
        for (String name : new String[] { "dbHelper", "database" }) {
            Field field = SstLogStore.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(SstLogStore.getInstance(), null);
        }
    }

    /**
     * A network plugin as DexManager finds it at the banner's start: a jar and its properties file
     * in the share directory's folder for the ration's width, registered as runtime&lt;width&gt;.
     */
    static void installPlugin(int width, byte[] properties) throws Exception {
        Field field = DexManager.class.getDeclaredField("shareDir");
        field.setAccessible(true);
        File folder = new File((String) field.get(DexManager.getInstance()), String.valueOf(width));
        folder.mkdirs();
        new File(folder, "plugin.dex.jar").createNewFile();
        Files.write(new File(folder, "plugin.properties").toPath(), properties);
        RuntimeEnvironment.getApplication().getSharedPreferences(Constants.dexVersionKey, 0).edit()
                .putString("runtime" + width, "plugin.dex.jar").commit();
    }

    /** Ends a game, and waits for its banner's last request to end too. */
    static void end(GameHost host) throws Exception {
        host.controller.pause().stop().destroy();
        host.close();
        await(() -> false, 2);
    }

    /**
     * The game as GameHost starts it, with its banner at the top. GameHost's own server serves the
     * game; com.mj keeps the address that pointAt gave it before.
     */
    static GameHost start() throws Exception {
        // A shorter wait for each network than the 10 s default, so that a round takes seconds.
        AdSettings.getInstance().setTimeout(5000);
        String proxyUrl = Constants.proxyUrl;
        GameHost host = new GameHost();
        System.setProperty("mj.proxyUrl", proxyUrl);
        return host;
    }

    /** Runs the UI thread's posted work until condition holds, for at most seconds. */
    static boolean await(Callable<Boolean> condition, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** The zdata JSON of a posted request body. */
    static JSONObject zdata(String body) throws Exception {
        for (String pair : body.split("&"))
            if (pair.startsWith("zdata="))
                return new JSONObject(new String(Base64.getDecoder().decode(
                        URLDecoder.decode(pair.substring(6), "UTF-8")), StandardCharsets.UTF_8));
        return null;
    }

    /** The rows of SstLogStore's table, each as "affiliateid actiontype isActionFail failMsg actiontime". */
    static List<String> storedEvents(Activity activity) {
        List<String> rows = new ArrayList<String>();
        if (!activity.getDatabasePath("SDKSST").exists())
            return rows;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("SDKSST").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("select affiliateid, actiontype, isActionFail, failMsg, actiontime from sdksst_backup order by _id", null)) {
            while (c.moveToNext())
                rows.add(c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getString(3) + " " + c.getString(4));
        } finally {
            db.close();
        }
        return rows;
    }
}
