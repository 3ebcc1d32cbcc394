package com.meldario.majumaru;

import static org.junit.Assert.assertEquals;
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
        until(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == host.activity.maxVolume / 2);
        host.key(KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(host.activity.maxVolume / 2 + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        tap(165, 136);
        until(() -> !General.isVibrate);
        tap(165, 136);
        until(() -> General.isVibrate);
        assertEquals(100, ((ShadowVibrator) shadowOf(General.vibrator)).getMilliseconds());
        host.key(KeyEvent.KEYCODE_BACK);
        shows(MainMenusView.class);
    }

    @Test
    public void creditsTurnPagesAndBackReturns() {
        menu(222);
        shows(CreditsView.class);
        Object credits = General.currentView;
        assertTrue(host.waitFor(() -> (Boolean) field(credits, "eol"), 20000));
        tap(100, 100);
        until(() -> field(credits, "page").equals(2));
        tap(430, 296);
        shows(MainMenusView.class);
        menu(222);
        shows(CreditsView.class);
        host.key(KeyEvent.KEYCODE_BACK);
        shows(MainMenusView.class);
    }

    @Test
    public void highScoresSwitchTabsAndBackReturns() {
        menu(192);
        shows(HighScoresView.class);
        Object scores = General.currentView;
        tap(175, 69);
        until(() -> field(scores, "isStoryScore").equals(false));
        // A drag over the bonus list leaves the buttons working.
        host.swipe(240 * General.widthRatio, 150 * General.heightRatio, 240 * General.widthRatio, 220 * General.heightRatio);
        tap(67, 69);
        until(() -> field(scores, "isStoryScore").equals(true));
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
