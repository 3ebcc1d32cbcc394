package com.mj;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import adserver.StandInAdServer;
import com.adwo.adsdk.AdwoAdView;
import com.meldario.majumaru.GameHost;
import com.mj.adapters.MjExchangeAdapter;
import com.mj.config.AdProperties;
import com.mj.constants.Constants;
import com.mj.invoke.CommonInvoke;
import com.mj.model.Campaign;
import com.mj.obj.Ration;
import com.mj.reflect.ReflectionHelper;
import com.zhuamob.android.ZhuamobLayout;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules that the jobs of com.mj rest on: the config's sources, the events' keeping, the requests'
 * conditions, the plugins and the choice of a network's adapter or invoke.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = GameHost.ShadowScreenSurfaceView.class)
public class MjRulesTest {
    private StandInAdServer server;
    private GameHost game;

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
        Activity activity = game.activity;

        assertTrue(MjGame.await(() -> !MjGame.storedEvents(activity).isEmpty(), 10));
        assertTrue(MjGame.storedEvents(activity).get(0).startsWith("14 "));
        assertEquals(0, server.requests.stream().filter(r -> r.method.equals("GET")).count());
    }

    @Test
    public void replyWithoutVersionKeepsBatchForNextPost() throws Exception {
        server.respond("POST /mj/", "{}");
        game = MjGame.start();

        assertTrue(MjGame.await(() -> server.requests.stream().filter(r -> r.method.equals("POST")).count() >= 2, 40));
        StandInAdServer.Request[] posts = server.requests.stream().filter(r -> r.method.equals("POST")).toArray(StandInAdServer.Request[]::new);
        JSONArray first = MjGame.zdata(posts[0].body).getJSONArray("sst");
        JSONArray second = MjGame.zdata(posts[1].body).getJSONArray("sst");
        assertEquals(first.getJSONObject(0).getString("at"), second.getJSONObject(0).getString("at"));
    }

    @Test
    public void hiddenBannerRequestsNoAd() throws Exception {
        // A banner hidden from the start: the game's own is shown before a test could hide it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZhuamobLayout banner = new ZhuamobLayout(activity);
        banner.setVisibility(View.GONE);
        activity.addContentView(banner, new FrameLayout.LayoutParams(-1, -2));

        assertTrue(MjGame.await(() -> !server.requests.isEmpty(), 10));
        MjGame.await(() -> false, 3);
        assertTrue(MjGame.storedEvents(activity).isEmpty());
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

    @Test
    public void factoryTakesPluginForItsWidthSaveTheExchanges() throws Exception {
        // Plain properties, as plugins are read when their encryption is switched off.
        RuntimeEnvironment.getApplication().getSharedPreferences(Constants.sdkConfigKey, 0).edit()
                .putBoolean(Constants.encryptPropertiesKey, false).commit();
        byte[] plugin = "APIConfigs_common.AdView.constructor=com.wiyun.ad.AdView||android.app.Activity&6\n".getBytes(StandardCharsets.ISO_8859_1);
        MjGame.installPlugin(19, plugin);
        MjGame.installPlugin(1, plugin);
        // A config without rations, so that this banner requests nothing by itself.
        server.respond("GET /mj/", new String(Files.readAllBytes(Paths.get("stubs/adserver/data/mj/index")), StandardCharsets.UTF_8)
                .replaceAll("(?s)\"rations\": \\[.*\\]", "\"rations\": []"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MjLayout layout = new MjLayout(activity, "majumaru-banner", new RelativeLayout(activity));
        assertTrue(MjGame.await(() -> layout.adConfig != null, 10));
        Ration ration = new Ration();

        // A width without an invoke of its own gets the common one, driven by the plugin's calls.
        ration.width = 19;
        AdRequest2 common = new AdapterFactory().getAdapter(layout, ration);
        assertTrue(common instanceof CommonInvoke);
        assertEquals("com.wiyun.ad.AdView", common.callback.getCampaignLists().get("common.AdView.constructor").getCampaigns().get(0).getName());
        // The exchange (1) keeps its adapter whatever plugin there is.
        ration.width = 1;
        assertTrue(new AdapterFactory().getAdapter(layout, ration) instanceof MjExchangeAdapter);
    }

    @Test
    public void boxedCodesStandForPrimitiveParameters() throws Exception {
        // Adwo's view takes (Activity, String, boolean, int): the Boolean and Integer codes find it.
        Campaign constructor = AdConfigManager.parseAdProperties(new ByteArrayInputStream(
                "APIConfigs_adwo.AdwoAdView=com.adwo.adsdk.AdwoAdView||android.app.Activity&6|java.lang.String&2|java.lang.Boolean&5|java.lang.Integer&4"
                .getBytes(StandardCharsets.ISO_8859_1))).getCampaignLists().get("adwo.AdwoAdView").getCampaigns().get(0);
        Map<Integer, Object> params = new HashMap<Integer, Object>();
        params.put(6, Robolectric.buildActivity(Activity.class).setup().get());
        params.put(2, "majumaru-adwo");
        params.put(5, true);
        params.put(4, 30);

        assertTrue(new ReflectionHelper().createInstance(getClass().getClassLoader(), constructor, params, null) instanceof AdwoAdView);
    }
}
