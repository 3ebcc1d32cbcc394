/* Stand-in for the Smaato SDK's banner view (com.smaato.SOMA): a placeholder banner whose asyncLoadNewBanner answers its listeners as a received ad; the ad service is not rebuilt. */
package com.smaato.SOMA;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SOMABanner extends RelativeLayout {
    public enum AnimationType {
        RANDOM_ANIMATION
    }

    private final List<AdListener> listeners = new ArrayList<>();
    private final TextView label;

    public SOMABanner(Activity activity) {
        super(activity);
        label = new TextView(activity);
        label.setText("Smaato");
        addView(label);
    }

    public void setPublisherId(int publisherId) {
    }

    public void setAdSpaceId(int adSpaceId) {
    }

    public void setMediaType(AdDownloader.MediaType mediaType) {
    }

    public void setAutoRefresh(boolean autoRefresh) {
    }

    public void setAnimationType(AnimationType animationType) {
    }

    public void setSOMABackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setFontColor(int color) {
        label.setTextColor(color);
    }

    public void setGender(String gender) {
    }

    public void setAge(int age) {
    }

    public void setLocationUpdateEnabled(boolean enabled) {
    }

    public void setLocation(double latitude, double longitude) {
    }

    public void addAdListener(AdListener listener) {
        listeners.add(listener);
    }

    public void removeAdListener(AdListener listener) {
        listeners.remove(listener);
    }

    public void asyncLoadNewBanner() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AdListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveAd(new AdDownloader(), new SOMAReceivedBanner());
            }
        });
    }
}
