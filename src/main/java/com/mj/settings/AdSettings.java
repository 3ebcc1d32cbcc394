/*
 * Keeps process-wide SDK settings in two forms: static lookup maps and flags, and one instance,
 * reached through getInstance(), that holds timeout, refresh, debugging, active and state values.
 * Class initialization creates that instance, which fixes shareDir from the external storage path
 * at that moment. The static block then fills both maps keyed by network id. saveClickTimeRange
 * writes straight to SharedPreferences instead of keeping a field. Only the state and debugging
 * accessors and setSilent are synchronized; the other fields are read and written without locking.
 */
package com.mj.settings;

import android.content.Context;
import android.os.Environment;

import com.mj.constants.Constants;

import java.util.HashMap;
import java.util.Map;

public final class AdSettings {
    public static boolean logEnabled = false;
    public static boolean enabled = true;
    /**
     * Raw maps keyed by autoboxed Integer ids. A lookup needs an Integer key, because a Long or
     * String key finds nothing.
     */
    public static Map adNetworkNames;
    public static Map adNetworkVersions;

    private int requestTimeout = 10000;
    private boolean autoRefresh = false;
    private boolean debugging = false;
    private boolean active = true;
    private int state = 0;
    /**
     * Created during class initialization, before the static block below, so shareDir is computed
     * as soon as the class loads.
     */
    private static AdSettings instance = new AdSettings();

    private String shareDir = Environment.getExternalStorageDirectory()
            + "/MJ/share/";

    private AdSettings() {
    }

    static {
        // Both maps are still null when this block runs, so each is always built here. The names
        // map holds 21 ids. The versions map holds 19 and has no entry for ids 1 and 33, so get
        // returns null for those ids.
        if (adNetworkNames == null) {
            adNetworkNames = new HashMap();
            adNetworkNames.put(1, "示例互推");
            adNetworkNames.put(2, "亿动智道");
            adNetworkNames.put(3, "有米");
            adNetworkNames.put(5, "架势");
            adNetworkNames.put(6, "Wooboo");
            adNetworkNames.put(7, "多盟");
            adNetworkNames.put(8, "AdChina");
            adNetworkNames.put(9, "Vpon");
            adNetworkNames.put(10, "Adtouch");
            adNetworkNames.put(11, "安沃");
            adNetworkNames.put(12, "百度");
            adNetworkNames.put(13, "力美");
            adNetworkNames.put(14, "AdMob");
            adNetworkNames.put(16, "Airad");
            adNetworkNames.put(18, "AppMedia");
            adNetworkNames.put(26, "帷千动媒");
            adNetworkNames.put(27, "天幕");
            adNetworkNames.put(28, "艾德斯奇");
            adNetworkNames.put(30, "飞云");
            adNetworkNames.put(33, "腾讯");
            adNetworkNames.put(37, "91点动");
        }


        if (adNetworkVersions == null) {
            adNetworkVersions = new HashMap();
            adNetworkVersions.put(2, "2.0.1");
            adNetworkVersions.put(3, "3.07");
            adNetworkVersions.put(5, "3.1");
            adNetworkVersions.put(6, "2.3.0");
            adNetworkVersions.put(7, "3.0.3");
            adNetworkVersions.put(8, "2.5.2");
            adNetworkVersions.put(9, "3.2.5");
            adNetworkVersions.put(10, "1.1.0");
            adNetworkVersions.put(11, "2.5.1");
            adNetworkVersions.put(12, "2.0");
            adNetworkVersions.put(13, "2.1.0.32");
            adNetworkVersions.put(14, "6.0.1");
            adNetworkVersions.put(16, "1.3.2");
            adNetworkVersions.put(18, "1.1.0");
            adNetworkVersions.put(26, "2.0.2");
            adNetworkVersions.put(27, "3.1.0");
            adNetworkVersions.put(28, "2.3.0");
            adNetworkVersions.put(30, "4.4");
            adNetworkVersions.put(37, "1.04");
        }
    }

    public static AdSettings getInstance() {
        return instance;
    }

    // 传入的时间范围以秒计，按毫秒保存到配置中
    public static void saveClickTimeRange(Context context, int seconds) {
        // Mode 0 opens a private preferences file, and commit() writes synchronously with its
        // result ignored. For example, 30 seconds is stored as 30000; any value above 2147483
        // overflows the int product.
        context.getSharedPreferences(Constants.sdkConfigKey, 0).edit()
                .putInt(Constants.clickTimeRangeKey, seconds * 1000).commit();
    }

    public synchronized void setState(int state) {
        this.state = state;
    }

    public static void init() {
   }
    
    public synchronized void setSilent(boolean silent) {
    }

    public int getTimeout() {
        return requestTimeout;
    }

    public void setTimeout(int timeout) {
        this.requestTimeout = timeout;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public synchronized int getState() {
        return state;
    }

    public void setActive(int flag) {
        // Only flag 1 turns the setting on; 0, 2 or any negative value turns it off.
        if (flag == 1)
            this.active = true;
        else
            this.active = false;
    }

    public synchronized void setDebugging(boolean debugging) {
        this.debugging = debugging;
    }

    public boolean isAutoRefresh()
    {
        return autoRefresh;
    }
    
    public String getShareDir()
    {
        return shareDir;
    }

    public synchronized boolean isDebugging() {
        return debugging;
    }

    public boolean isActive() {
        return active;
    }
}
