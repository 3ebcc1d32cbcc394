/*
 * Holds the game's shared state as static fields: the activity, view manager, surface view and
 * render thread set and read them directly instead of passing references, and the activity's
 * onDestroy nulls several of them.
 */
package com.meldario.majumaru;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Vibrator;

import com.google.ads.AdView;
import com.meldario.majumaru.game.GameField;
import com.meldario.majumaru.level.Level;
import com.meldario.majumaru.player.Player;
import com.meldario.majumaru.util.Profile;
import com.meldario.majumaru.view.View;

import java.util.Queue;

public class General {
    public static boolean diLevel9TidakPakaiBoom;
    public static AdView adView;
    public static GameField gameField;
    public static MaruThread maruThread;
    public static MaruManager maruManager;
    public static MaruActivity maruActivity;
    public static MaruSurfaceView maruSurfaceView;
    public static View currentView;
    public static Level currentLevel;
    public static int screenWidth;
    public static int screenHeight;
    public static float density;
    public static float widthRatio;
    public static float heightRatio;
    /**
     * Set by onDestroy; while true, the MaruManager show methods leave the current view unchanged.
     */
    public static boolean isFinish;
    public static Canvas canvas;
    public static Player player;
    /**
     * Frame timestamp: wall-clock time minus differences, set by the render loop at the start of
     * each frame.
     */
    public static long currentTimeMillis;
    public static Handler handler;
    public static long differences;
    public static Vibrator vibrator;
    /**
     * Views waiting to be shown, in order; MaruManager polls its head on each view change.
     */
    public static Queue<View> queue;
    public static boolean isVibrate;
    public static int score;
    public static Profile lastProfile;
    public static boolean tidakKenaPukulSamaSekali;
    public static final int SURVIVALGAME = 12;
    public static final int STORYGAME = 11;
    public static int survivalScore;
    public static boolean isTamat;
    public static long duelScore;
    /**
     * -1 until a story or survival game sets it.
     */
    public static int gameType = -1; 
}
