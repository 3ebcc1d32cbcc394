/*
 * On each timer tick, on the Timer's own thread, calls showCurrentAdOrRequest on the AirAD it was
 * given.
 */
package com.mt.airad;

import java.util.TimerTask;

final class AdTimerTask extends TimerTask {

    private AirAD airAd;

    AdTimerTask(AirAD ad) {
        airAd = ad;
    }

    @Override
    public final void run() {
        airAd.showCurrentAdOrRequest();
    }
}
