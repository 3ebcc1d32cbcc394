/*
 * Holds the SDK's shared string settings as public static fields: short codes for flags and
 * request parameters, plus preference and config key names. Fields with initializers get their
 * values first, and then the static block fills in the rest during class initialization, so every
 * field is set before other code reads it. No field is final, so any class can reassign a value at
 * runtime and all readers then see the new one. MobwinListener uses sdkTag as its log tag, and
 * AdSettings uses sdkConfigKey and clickTimeRangeKey for the stored click range.
 */
package com.mj.constants;

public final class Constants {
    /**
     * Read from the system property mj.proxyUrl when the class loads, with a built-in default
     * address if the property is absent. Later changes to the property are not picked up.
     */
    public static String proxyUrl;

    public static String encryptPropertiesKey;

    public static String sdkConfigKey;
    
    public static String clickTimeRangeKey;
    
    public static String automationTurnOnKey;
    
    public static String sdkTag;

    public static String rationKeyName;
    
    public static String environmentMode;
    
    public static String dexVersionKey;

    /**
     * Flag values are strings rather than ints, so comparisons need equals against the string
     * forms "0" to "3".
     */
    public static String flagNone = "0";

    public static String flagOne = "1";
    public static String flagTwo = "2";
    public static String flagThree = "3";

    /**
     * Short parameter codes. Each value is a fixed two- or three-letter string that must match
     * exactly wherever it is written or read.
     */
    public static String deviceKey = "de";
    public static String typeKey = "ty";
    public static String networkKey = "ne";
    public static String deviceVersionKey = "dv";
    public static String phoneKey = "ph";
    public static String osKey = "os";
    public static String resolutionKey = "re";
    public static String simKey = "si";
    public static String countryKey = "co";
    public static String displayKey = "di";
    public static String languageKey = "la";
    public static String sessionKey = "se";
    public static String affiliateKey = "af";
    public static String appKey = "ap";
    public static String adKey = "ad";
    public static String accountKey = "ac";
    public static String attributeKey = "at";

    public static String testKey = "te";
    public static String mjKey = "mj";
    public static String positionKey = "po";
    public static String snKey = "sn";
    public static String channelKey = "ch";
    public static String versionKey = "ve";
    public static String systemKey = "sy";
    public static String packageKey = "pac";
    public static String bsdKey = "bsd";
    public static String cellIdKey = "cid";
    public static String locationAreaKey = "lac";
    public static String manufacturerKey = "mfr";
    public static String csKey = "cs";
    public static String currencyKey = "cu";
    public static String isKey = "is";
    public static String failKey = "fa";
    public static String fetchCountKey = "fc";
    public static String mjaKey = "mja";
    public static String handleToCallbackKey = "htc";

    static {
        // 接口配置串，拼好后未被使用
        String apiConfigs = "listenerAPIs_mj.onImpressionAd=onImpressionAd" + System.getProperty("line.separator")
                + "APIConfigs_mj.AdView.setAdViewListener=com.mj.MjLayout|setMjInterface"
                + System.getProperty("line.separator") + "listenerAPIs_mj.onClickAd=onClickAd"
                + System.getProperty("line.separator")
                + "APIConfigs_mj.AdView.constructor.xml=com.mj.MjLayout||android.content.Context&100|android.util.AttributeSet&101|android.widget.RelativeLayout&102"
                + System.getProperty("line.separator")
                + "APIConfigs_mj.AdView.constructor.code=com.mj.MjLayout||android.app.Activity&103|java.lang.String&104|android.widget.RelativeLayout&102"
                + System.getProperty("line.separator")
                + "APIConfigs_mj.AdView.AdViewListener=com.mj.MjInterface||java.lang.reflect.InvocationHandler&10"
                + System.getProperty("line.separator") + "listenerAPIs_mj.onRequestAd=onRequestAd";
        environmentMode = "TEST";
        proxyUrl = System.getProperty("mj.proxyUrl", "http://proxy.sampleads.example/");
        dexVersionKey = "currentDexVersion";
        sdkConfigKey = "clientSdkConfig";
        clickTimeRangeKey = "clickTimeRange";
        encryptPropertiesKey = "encrptPropertiesTurnon";
        automationTurnOnKey = "automation_turn_on";
        sdkTag = "Sampleads SDK 1.5.1";
        rationKeyName = "ration_key";
    }
}
