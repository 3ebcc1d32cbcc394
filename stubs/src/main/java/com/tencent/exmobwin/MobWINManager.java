/* Stand-in for the MobWIN SDK's set-up (com.tencent.exmobwin); nothing reads what it is given. */
package com.tencent.exmobwin;

import android.app.Activity;

public class MobWINManager {
    public static void init(Activity activity, String appId, String channelId, String version, int[] adTypes) {
    }
}
