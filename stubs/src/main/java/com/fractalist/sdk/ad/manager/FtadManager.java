/* Stand-in for the Fractalist SDK's ad manager (com.fractalist.sdk.ad.manager): start puts a received placeholder ad into each banner added; the ad service is not rebuilt. */
package com.fractalist.sdk.ad.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fractalist.sdk.ad.view.FtadBannerView;

import java.util.ArrayList;
import java.util.List;

public class FtadManager {
    private final List<FtadBannerView> needers = new ArrayList<>();

    public FtadManager(Activity activity) {
    }

    public void setPublisherId(String publisherId) {
    }

    public void setDownloadInterval(int interval) {
    }

    public void addFtadNeeder(FtadBannerView banner) {
        needers.add(banner);
    }

    /** Each banner added since the last start receives one ad, shown as a second child beside its label. */
    public void start() {
        List<FtadBannerView> banners = new ArrayList<>(needers);
        needers.clear();
        new Handler(Looper.getMainLooper()).post(() -> {
            for (FtadBannerView banner : banners) {
                TextView ad = new TextView(banner.getContext());
                ad.setText("ad");
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                banner.addView(ad, params);
            }
        });
    }
}
