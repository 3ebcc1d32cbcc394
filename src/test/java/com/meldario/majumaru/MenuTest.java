package com.meldario.majumaru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.meldario.majumaru.view.CreditsView;
import com.meldario.majumaru.view.HighScoresView;
import com.meldario.majumaru.view.MainMenusView;
import com.meldario.majumaru.view.OptionsView;
import com.meldario.majumaru.view.SelectGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class MenuTest extends GameTestBase {
    @Test
    public void backKeyOnTheMainMenuLeavesTheGame() {
        assertTrue(host.key(KeyEvent.KEYCODE_BACK));
        assertTrue(host.activity.isFinishing());
        host.controller.pause().stop().destroy();
        assertTrue(General.isFinish);
    }

    @Test
    public void startShowsTheModeSelectWhereBackGoesToTheMenu() {
        menu(100);
        shows(SelectGame.class);
        assertTrue(host.key(KeyEvent.KEYCODE_BACK));
        shows(SelectGame.class);
        tap(430, 296);
        shows(MainMenusView.class);
    }

    @Test
    public void optionsSetTheVolumeAndVibrationAndBackReturns() {
        menu(160);
        shows(OptionsView.class);
        AudioManager audio = host.activity.audioManager;
        tap(58 + 150 / 2, 211);
        assertEquals(host.activity.maxVolume / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        host.key(KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(host.activity.maxVolume / 2 + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        tap(165, 136);
        assertFalse(General.isVibrate);
        tap(165, 136);
        assertTrue(General.isVibrate);
        assertEquals(100, ((ShadowVibrator) shadowOf(General.vibrator)).getMilliseconds());
        host.key(KeyEvent.KEYCODE_BACK);
        shows(MainMenusView.class);
    }

    @Test
    public void creditsTurnPagesAndBackReturns() throws Exception {
        menu(222);
        shows(CreditsView.class);
        Object credits = General.currentView;
        assertTrue(host.waitFor(() -> eol(credits), 20000));
        tap(100, 100);
        assertEquals(2, field(credits, "page"));
        tap(430, 296);
        shows(MainMenusView.class);
        menu(222);
        shows(CreditsView.class);
        host.key(KeyEvent.KEYCODE_BACK);
        shows(MainMenusView.class);
    }

    private static boolean eol(Object credits) {
        try {
            return (Boolean) field(credits, "eol");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void highScoresSwitchTabsAndBackReturns() throws Exception {
        menu(192);
        shows(HighScoresView.class);
        Object scores = General.currentView;
        tap(175, 69);
        assertEquals(false, field(scores, "isStoryScore"));
        tap(67, 69);
        assertEquals(true, field(scores, "isStoryScore"));
        tap(430, 296);
        shows(MainMenusView.class);
        menu(192);
        shows(HighScoresView.class);
        host.key(KeyEvent.KEYCODE_BACK);
        shows(MainMenusView.class);
    }

    @Test
    public void buyOpensTheShopInTheBrowser() {
        menu(255);
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.gamestudio.example/majumaru_buy.php", intent.getDataString());
    }
}
