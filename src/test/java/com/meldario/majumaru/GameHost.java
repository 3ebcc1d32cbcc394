package com.meldario.majumaru;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.meldario.majumaru.view.GameView;
import com.meldario.majumaru.view.View;

import adserver.StandInAdServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The Android host's part for the game under Robolectric: a landscape screen, a surface whose
 * canvas draws into a screen-sized Bitmap, surfaceCreated so MaruThread runs, media info for the
 * R.raw sounds, the stand-in ad server, a running main looper, and touches, keys and PNG frames.
 * The package's robolectric.properties sets the landscape screen and the surface's shadow.
 */
public class GameHost {
    public final StandInAdServer server;
    public final ActivityController<MaruActivity> controller;
    public final MaruActivity activity;
    public final Surface surface;

    public GameHost() throws Exception {
        // A device with its external storage mounted, where com.ralrorix keeps its downloads.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = new StandInAdServer(new File("stubs/adserver/data"));
        System.setProperty("ralrorix.server", server.url("ralrorix/"));
        System.setProperty("mj.proxyUrl", server.url("mj/"));
        // Long enough that no run reaches a track's end: the media shadow's completions of the
        // looping music would otherwise double each time round.
        for (Field f : R.raw.class.getFields()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                    + RuntimeEnvironment.getApplication().getPackageName() + "/" + f.getInt(null)),
                    new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
        }
        // setup() resumes the activity; a device then gives its window the focus.
        controller = Robolectric.buildActivity(MaruActivity.class).setup().windowFocusChanged(true);
        activity = controller.get();
        surface = (Surface) General.maruSurfaceView.getHolder();
        for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
            callback.surfaceCreated(surface);
        }
        idle(0);
    }

    /** Lets wall-clock time pass while the main looper runs what is posted to it. */
    public void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** Waits, with the main looper running, until done holds; false when the time runs out. */
    public boolean waitFor(BooleanSupplier done, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            idle(20);
        }
        return true;
    }

    /** Waits until the current view is of the given class. */
    public boolean waitFor(Class<?> view, long timeoutMillis) {
        return waitFor(() -> view.isInstance(General.currentView), timeoutMillis);
    }

    /** A touch at screen pixels: down, then up 80 ms later. */
    public void tap(float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, x, y);
        idle(80);
        touch(down, MotionEvent.ACTION_UP, x, y);
        idle(80);
    }

    /** A drag at screen pixels from (x1, y1) to (x2, y2) in ten moves. */
    public void swipe(float x1, float y1, float x2, float y2) {
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 10; i++) {
            idle(20);
            touch(down, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
        }
        idle(20);
        touch(down, MotionEvent.ACTION_UP, x2, y2);
        idle(80);
    }

    private void touch(long down, int action, float x, float y) {
        General.maruSurfaceView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** A key pressed and released, e.g. KeyEvent.KEYCODE_BACK; returns whether the press was handled. */
    public boolean key(int keyCode) {
        boolean handled = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle(50);
        return handled;
    }

    /** Writes the frame last drawn to a PNG file. */
    public void writePng(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        synchronized (surface) {
            try (OutputStream out = new FileOutputStream(file)) {
                surface.screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** Stops the render loop and the ad server; static game state stays for the next host. */
    public void close() {
        if (General.maruThread != null) {
            General.maruThread.setRunning(false);
            try {
                General.maruThread.join(5000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        server.stop();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The surface a device would give: a canvas over one screen-sized Bitmap, about 60 frames a second. */
    public static class Surface extends ShadowSurfaceView.FakeSurfaceHolder {
        /** Each view drawn, in order; a game view is listed as its level. */
        public final List<View> shown = new CopyOnWriteArrayList<View>();
        Bitmap screen;
        private long lastFrame;

        @Override
        public Canvas lockCanvas() {
            return lockCanvas(null);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            sleep(Math.max(0, lastFrame + 16 - System.currentTimeMillis()));
            lastFrame = System.currentTimeMillis();
            View view = General.currentView instanceof GameView ? General.currentLevel : General.currentView;
            if (shown.isEmpty() || shown.get(shown.size() - 1) != view) {
                shown.add(view);
            }
            if (screen == null) {
                screen = Bitmap.createBitmap(General.screenWidth, General.screenHeight, Bitmap.Config.ARGB_8888);
            }
            return new Canvas(screen);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }
    }

    /** Gives every SurfaceView a Surface as its holder. */
    @Implements(SurfaceView.class)
    public static class ShadowScreenSurfaceView extends ShadowSurfaceView {
        private final Surface surface = new Surface();

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return surface;
        }

        @Override
        public FakeSurfaceHolder getFakeSurfaceHolder() {
            return surface;
        }
    }
}
