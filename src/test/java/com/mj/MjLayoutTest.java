package com.mj;

import android.app.Activity;
import android.content.Context;

import adserver.StandInAdServer;
import com.meldario.majumaru.GameHost;
import com.meldario.majumaru.view.MainMenusView;
import com.mj.constants.DexConfigUpdater;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The jobs of com.mj, from the game's start of its banner. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = GameHost.ShadowScreenSurfaceView.class)
public class MjLayoutTest {
    private StandInAdServer server;
    private GameHost game;

    @Before
    public void start() throws Exception {
        MjGame.newProcess();
    }

    @After
    public void stop() throws Exception {
        if (game != null)
            MjGame.end(game);
        if (server != null)
            server.stop();
    }

    @Test
    public void loadsConfigAndRecordsFirstRationsResult() throws Exception {
        server = MjGame.startServer();
        game = MjGame.start();
        Activity activity = game.activity;

        // The first ration by priority is AdMob (14), whose stand-in answers with an ad.
        assertTrue(MjGame.await(() -> !MjGame.storedEvents(activity).isEmpty(), 10));
        assertTrue(MjGame.storedEvents(activity).toString(), MjGame.storedEvents(activity).get(0).startsWith("14 1 1  "));
        StandInAdServer.Request config = server.requests.get(0);
        assertEquals("GET /mj/", config.method + " " + config.path);
        assertEquals("majumaru-banner", MjGame.zdata(config.query).getString("k"));
    }

    @Test
    public void retriesWithoutServerEndAndGameGoesOn() throws Exception {
        server = MjGame.startServer();
        server.stop();
        server = null;
        game = MjGame.start();

        assertTrue(MjGame.await(() -> logged("Server no respond with 10 times request") == 1, 70));
        assertEquals(10, logged("config request failed"));
        Thread.sleep(4000);
        assertEquals(10, logged("config request failed"));
        assertTrue(game.waitFor(MainMenusView.class, 30000));
    }

    @Test
    public void postsBatchOfEventsAndDeletesThem() throws Exception {
        server = MjGame.startServer();
        game = MjGame.start();
        Activity activity = game.activity;

        assertTrue(MjGame.await(() -> posts().size() > 0, 25));
        JSONArray batch = MjGame.zdata(posts().get(0).body).getJSONArray("sst");
        assertEquals(3, batch.length());
        List<String> times = new ArrayList<String>();
        for (int i = 0; i < batch.length(); i++)
            times.add(batch.getJSONObject(i).getString("at"));
        assertTrue(MjGame.await(() -> {
            for (String row : MjGame.storedEvents(activity))
                if (times.contains(row.substring(row.lastIndexOf(' ') + 1)))
                    return false;
            return true;
        }, 5));
    }

    @Test
    public void storesAndReloadsNewerConfigFromReply() throws Exception {
        server = MjGame.startServer();
        String newer = new String(Files.readAllBytes(Paths.get("stubs/adserver/data/mj/index")), StandardCharsets.UTF_8)
                .replace("\"currentVersion\": 1", "\"currentVersion\": 2");
        server.respond("POST /mj/", newer);
        game = MjGame.start();
        Activity activity = game.activity;

        assertTrue(MjGame.await(() -> DexConfigUpdater.getSavedBaseVersion(activity) == 2, 30));
        assertEquals(newer, activity.getSharedPreferences("majumaru-banner", Context.MODE_PRIVATE)
                .getString("majumaru-bannerconfig", null));
    }

    private int logged(String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            if (item.msg.contains(text))
                count++;
        return count;
    }

    private List<StandInAdServer.Request> posts() {
        List<StandInAdServer.Request> posts = new ArrayList<StandInAdServer.Request>();
        for (StandInAdServer.Request request : server.requests)
            if (request.method.equals("POST"))
                posts.add(request);
        return posts;
    }
}
