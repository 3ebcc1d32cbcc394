package com.mj;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import adserver.StandInAdServer;
import com.mj.config.AdProperties;
import com.mj.model.Campaign;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules that the jobs of com.mj rest on: the config's sources, the events' keeping, the requests' conditions. */
@RunWith(RobolectricTestRunner.class)
public class MjRulesTest {
    private StandInAdServer server;
    private ActivityController<Activity> game;

    @Before
    public void start() throws Exception {
        MjGame.newProcess();
        server = MjGame.startServer();
    }

    @After
    public void stop() throws Exception {
        if (game != null)
            MjGame.end(game);
        server.stop();
    }

    @Test
    public void storedConfigIsUsedWithoutFetching() throws Exception {
        String stored = new String(Files.readAllBytes(Paths.get("stubs/adserver/data/mj/index")), StandardCharsets.UTF_8)
                .replace("\"currentVersion\": 1", "\"currentVersion\": 5");
        RuntimeEnvironment.getApplication().getSharedPreferences("majumaru-banner", Context.MODE_PRIVATE).edit()
                .putString("majumaru-bannerconfig", stored).commit();
        game = MjGame.start();
        Activity activity = game.get();

        assertTrue(MjGame.await(() -> !MjGame.storedEvents(activity).isEmpty(), 10));
        assertTrue(MjGame.storedEvents(activity).get(0).startsWith("14 "));
        assertEquals(0, server.requests.stream().filter(r -> r.method.equals("GET")).count());
    }

    @Test
    public void replyWithoutVersionKeepsBatchForNextPost() throws Exception {
        server.respond("POST /mj/", "{}");
        game = MjGame.start();

        assertTrue(MjGame.await(() -> server.requests.stream().filter(r -> r.method.equals("POST")).count() >= 2, 20));
        StandInAdServer.Request[] posts = server.requests.stream().filter(r -> r.method.equals("POST")).toArray(StandInAdServer.Request[]::new);
        JSONArray first = MjGame.zdata(posts[0].body).getJSONArray("sst");
        JSONArray second = MjGame.zdata(posts[1].body).getJSONArray("sst");
        assertEquals(first.getJSONObject(0).getString("at"), second.getJSONObject(0).getString("at"));
    }

    @Test
    public void hiddenBannerRequestsNoAd() throws Exception {
        game = MjGame.start();
        ViewGroup content = game.get().findViewById(android.R.id.content);
        content.getChildAt(content.getChildCount() - 1).setVisibility(View.GONE);

        assertTrue(MjGame.await(() -> !server.requests.isEmpty(), 10));
        MjGame.await(() -> false, 3);
        assertTrue(MjGame.storedEvents(game.get()).isEmpty());
    }

    @Test
    public void pluginPropertiesGiveCallsAndListenerNames() throws Exception {
        AdProperties properties = AdConfigManager.parseAdProperties(new ByteArrayInputStream((
                "APIConfigs_admob.AdView=com.google.ads.AdView||android.app.Activity&6|java.lang.Integer&4\n"
                + "APIConfigs_admob.AdView.set=com.google.ads.AdView|setGender|java.lang.String&17;com.google.ads.AdView|loadAd\n"
                + "listenerAPIs_admob.onReceiveAd=onReceiveAd\n").getBytes(StandardCharsets.ISO_8859_1)));

        Campaign constructor = properties.getCampaignLists().get("admob.AdView").getCampaigns().get(0);
        assertEquals("com.google.ads.AdView", constructor.getName());
        assertEquals("", constructor.getDescription());
        assertEquals(2, constructor.getEntries().size());
        assertEquals(2, properties.getCampaignLists().get("admob.AdView.set").getCampaigns().size());
        assertEquals("loadAd", properties.getCampaignLists().get("admob.AdView.set").getCampaigns().get(1).getDescription());
        assertEquals("onReceiveAd", properties.getMethodNames().get("admob.onReceiveAd"));
        assertFalse(properties.getCampaignLists().containsKey("admob.onReceiveAd"));
    }
}
