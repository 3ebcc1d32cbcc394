package com.mj;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import adserver.StandInAdServer;
import cn.domob.android.ads.DomobAdView;
import com.adchina.android.ads.AdEngine;
import com.adchina.android.ads.AdListener;
import com.bpo.zhuamob.mj.thirdjar.TestAdView;
import com.google.ads.AdView;
import com.meldario.majumaru.GameHost;
import com.meldario.majumaru.view.MainMenusView;
import com.mj.constants.DexConfigUpdater;
import com.zhuamob.android.ZhuamobLayout;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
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

    @Test
    public void rotatesThroughConfiguredNetworks() throws Exception {
        server = MjGame.startServer();
        game = MjGame.start();
        ViewGroup banner = banner(game.activity);

        // By priority: AdMob, Domob, the test network, then AdMob again.
        assertTrue(MjGame.await(() -> shows(banner, AdView.class), 10));
        assertTrue(MjGame.await(() -> shows(banner, DomobAdView.class), 15));
        assertTrue(MjGame.await(() -> shows(banner, TestAdView.class), 15));
        assertTrue(MjGame.await(() -> shows(banner, AdView.class), 15));
        // Each network's impression; the test network answers nothing, so the wait logs no callback.
        assertEquals(Arrays.asList("14 1 ", "7 1 ", "99 -1 Test no call back"), firstBatch());
    }

    @Test
    public void skipsNetworkWhoseSdkIsAbsent() throws Exception {
        server = MjGame.startServer();
        // Madhouse (2) in Domob's place: the factory names its SDK, which the app does not hold.
        server.respond("GET /mj/", new String(Files.readAllBytes(Paths.get("stubs/adserver/data/mj/index")), StandardCharsets.UTF_8)
                .replace("\"width\": 7, \"label\": \"Domob\"", "\"width\": 2, \"label\": \"Madhouse\""));
        game = MjGame.start();
        ViewGroup banner = banner(game.activity);

        assertTrue(MjGame.await(() -> shows(banner, AdView.class), 10));
        assertTrue(MjGame.await(() -> shows(banner, TestAdView.class), 15));
        assertEquals("2 0 request AD with exception", firstBatch().get(1));
    }

    @Test
    public void pluginDrivesNetworkThroughReflection() throws Exception {
        server = MjGame.startServer();
        // A plugin for Domob (width 7), in Base64 as plugins are kept.
        String plugin = "APIConfigs_domob.DomobAdView=cn.domob.android.ads.DomobAdView||android.app.Activity&6|java.lang.String&2|java.lang.String&22\n"
                + "APIConfigs_domob.DomobAdView.set=cn.domob.android.ads.DomobAdView|setTag|java.lang.Object&2\n"
                + "APIConfigs_domob.DomobAdListener=cn.domob.android.ads.DomobAdListener||java.lang.reflect.InvocationHandler&10\n"
                + "APIConfigs_domob.DomobAdListener.setAdListener=cn.domob.android.ads.DomobAdView|setOnAdListener\n"
                + "APIConfigs_domob.DomobAdView.requestRefreshAd=cn.domob.android.ads.DomobAdView|requestRefreshAd\n"
                + "listenerAPIs_domob.onReceivedFreshAd=onReceivedFreshAd\n";
        MjGame.installPlugin(7, Base64.getEncoder().encode(plugin.getBytes(StandardCharsets.ISO_8859_1)));
        game = MjGame.start();
        ViewGroup banner = banner(game.activity);

        // The view that the plugin's calls built: its setter gave it the ration's network (slot 2).
        assertTrue(MjGame.await(() -> shows(banner, DomobAdView.class), 15));
        assertEquals("majumaru-domob-publisher", banner.getChildAt(0).getTag());
        assertEquals("7 1 ", firstBatch().get(1));
    }

    @Test
    public void pluginListenersReportWhatNetworksAnswer() throws Exception {
        server = MjGame.startServer();
        server.respond("GET /mj/", new String(Files.readAllBytes(Paths.get("stubs/adserver/data/mj/index")), StandardCharsets.UTF_8)
                .replaceAll("(?s)\"rations\": \\[.*\\]", "\"rations\": [{\"width\": 8, \"label\": \"AdChina\", \"type\": 1, \"priority\": 1, \"weight\": 40},"
                        + " {\"width\": 20, \"label\": \"Common\", \"type\": 1, \"priority\": 2, \"weight\": 30},"
                        + " {\"width\": 21, \"label\": \"InMobi\", \"type\": 1, \"priority\": 3, \"weight\": 30}]"));
        // AdChina's engine keeps the listener that this test answers as the SDK; the common invoke
        // (20, a width without an invoke of its own) drives AdChina's stand-ins too.
        MjGame.installPlugin(8, Base64.getEncoder().encode(("APIConfigs_adchina.AdManager.set=com.adchina.android.ads.AdManager|setDebugMode|java.lang.Boolean&5\n"
                + "APIConfigs_adchina.AdView=com.adchina.android.ads.views.AdView||android.content.Context&6\n"
                + "APIConfigs_adchina.AdView.set=com.adchina.android.ads.views.AdView|setAdSpaceId|java.lang.String&2\n"
                + "APIConfigs_adchina.AdListener=com.adchina.android.ads.AdListener||java.lang.reflect.InvocationHandler&10\n"
                + "APIConfigs_adchina.AdEngine.setAdListener=com.adchina.android.ads.AdEngine|setAdListener\n"
                + "listenerAPIs_adchina.onRefreshAd=onRefreshAd\n").getBytes(StandardCharsets.ISO_8859_1)));
        MjGame.installPlugin(20, Base64.getEncoder().encode(("APIConfigs_common.AdView.constructor=com.adchina.android.ads.views.AdView||android.content.Context&6\n"
                + "APIConfigs_common.AdView.AdViewListener=com.adchina.android.ads.AdListener||java.lang.reflect.InvocationHandler&10\n"
                + "APIConfigs_common.AdView.setAdViewListener=com.adchina.android.ads.AdEngine|setAdListener\n"
                + "listenerAPIs_common.onAdLoadFailed=onFailedToReceiveAd\n").getBytes(StandardCharsets.ISO_8859_1)));
        // AdMob's stand-ins in InMobi's place (no size in the params, so null): the view given the
        // request loads and answers its listener with a received ad.
        MjGame.installPlugin(21, Base64.getEncoder().encode(("APIConfigs_inmobi.IMAdView=com.google.ads.AdView||android.app.Activity&6|com.google.ads.AdSize&11|java.lang.String&2\n"
                + "APIConfigs_inmobi.IMAdRequest=com.google.ads.AdRequest\n"
                + "APIConfigs_inmobi.IMAdRequest.setTestMode=com.google.ads.AdRequest|setTesting|java.lang.Boolean&5\n"
                + "APIConfigs_inmobi.IMAdView.setIMAdRequest=com.google.ads.AdView|loadAd\n"
                + "APIConfigs_inmobi.IMAdListener=com.google.ads.AdListener||java.lang.reflect.InvocationHandler&10\n"
                + "APIConfigs_inmobi.IMAdListener.setIMAdListener=com.google.ads.AdView|setAdListener\n"
                + "APIConfigs_inmobi.IMAdView.loadNewAd=com.google.ads.AdView|loadAd|com.google.ads.AdRequest&11\n"
                + "listenerAPIs_inmobi.onAdRequestCompleted=onReceiveAd\n").getBytes(StandardCharsets.ISO_8859_1)));
        AdListener earlier = AdEngine.getAdListener();
        game = MjGame.start();
        ViewGroup banner = banner(game.activity);
        com.adchina.android.ads.views.AdView sdkView = new com.adchina.android.ads.views.AdView(game.activity);

        // AdChina answers its request with a refreshed ad, then the common network with a failed load.
        assertTrue(MjGame.await(() -> AdEngine.getAdListener() != earlier, 15));
        AdListener adChina = AdEngine.getAdListener();
        adChina.onRefreshAd(sdkView);
        assertTrue(MjGame.await(() -> shows(banner, com.adchina.android.ads.views.AdView.class), 5));
        assertTrue(MjGame.await(() -> AdEngine.getAdListener() != adChina, 15));
        AdEngine.getAdListener().onFailedToReceiveAd(sdkView);
        // The failure moves on at once to InMobi, whose completed request shows its view.
        assertEquals(Arrays.asList("8 1 ", "20 0 CommonInvoke onAdLoadFailed", "21 1 "), firstBatch());
        assertTrue(MjGame.await(() -> shows(banner, AdView.class), 5));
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

    /** The first batch of events posted, each as "network status message". */
    private List<String> firstBatch() throws Exception {
        assertTrue(MjGame.await(() -> posts().size() > 0, 20));
        JSONArray batch = MjGame.zdata(posts().get(0).body).getJSONArray("sst");
        List<String> events = new ArrayList<String>();
        for (int i = 0; i < batch.length(); i++)
            events.add(batch.getJSONObject(i).getString("af") + " " + batch.getJSONObject(i).getString("is") + " " + batch.getJSONObject(i).getString("fa"));
        return events;
    }

    /** The ZhuamobLayout that the game put at the top of its screen, where the ads show. */
    private static ViewGroup banner(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++)
            if (content.getChildAt(i) instanceof ZhuamobLayout)
                return (ViewGroup) content.getChildAt(i);
        return null;
    }

    /** True when the newest view in the banner is of the given class. */
    private static boolean shows(ViewGroup banner, Class<?> view) {
        return (banner.getChildCount() > 0) && view.isInstance(banner.getChildAt(banner.getChildCount() - 1));
    }
}
