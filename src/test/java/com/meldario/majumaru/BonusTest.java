package com.meldario.majumaru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;
import android.view.KeyEvent;

import com.meldario.majumaru.component.BossHealthBar;
import com.meldario.majumaru.component.Layer;
import com.meldario.majumaru.enemy.MovingObject;
import com.meldario.majumaru.level.BonusDuel01;
import com.meldario.majumaru.level.Level;
import com.meldario.majumaru.level.Level0;
import com.meldario.majumaru.view.BonusGame;
import com.meldario.majumaru.view.GameOver;
import com.meldario.majumaru.view.GameView;
import com.meldario.majumaru.view.IngameOptionsView;
import com.meldario.majumaru.view.MainMenusView;
import com.meldario.majumaru.view.SelectDuel;
import com.meldario.majumaru.view.SelectGame;
import com.meldario.majumaru.view.StoryView;
import com.meldario.majumaru.view.transition.OpeningView00;
import com.openfeint.api.resource.Leaderboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bonus menu: survival and the duel picker. */
@RunWith(RobolectricTestRunner.class)
public class BonusTest extends GameTestBase {
    private void bonusMenu() {
        menu(100);
        shows(SelectGame.class);
        tap(240, 200);
        shows(BonusGame.class);
    }

    private Level survival() {
        bonusMenu();
        tap(170, 72);
        tap(337, 296);
        shows(OpeningView00.class);
        tap(418, 18);
        assertTrue(host.waitFor(() -> General.currentView instanceof GameView && General.currentLevel.isReady(), 30000));
        assertTrue(General.currentLevel instanceof Level0);
        return General.currentLevel;
    }

    @Test
    public void survivalSubmitsItsScoreAndATouchReturnsToTheMenu() {
        survival();
        while (General.score == 0 && General.currentView instanceof GameView) {
            if (!attackEnemy()) {
                host.idle(50);
            }
        }
        assertTrue(General.score > 0);
        shows(GameOver.class);
        assertTrue(host.waitFor(() -> Leaderboard.best.containsKey("1017547"), 10000));
        assertEquals(General.score, (long) Leaderboard.best.get("1017547"));
        host.idle(4500);
        tap(240, 160);
        shows(MainMenusView.class);
    }

    @Test
    public void pauseMenuOptionShowsInGameOptionsAndBackReturnsToThePausedLevel() {
        Level level = survival();
        tap(450, 15);
        until(() -> level.isPaused);
        tap(420, 30);
        shows(IngameOptionsView.class);
        host.activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        host.key(KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(6, host.activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        host.key(KeyEvent.KEYCODE_BACK);
        shows(GameView.class);
        assertTrue(General.currentLevel == level && level.isPaused);
        tap(100, 200);
        until(() -> !level.isPaused);
    }

    @Test
    public void theDuelEntryOpensTheDuelPicker() {
        bonusMenu();
        tap(170, 137);
        tap(337, 296);
        shows(SelectDuel.class);
    }

    @Test
    public void aSecondTapInTheBoarDuelsHitWindowTakesNoMoreHealth() {
        theDuelEntryOpensTheDuelPicker();
        tap(60, 100);
        // Each touch runs on its own thread, so play waits until the pick has landed.
        until(() -> field(General.currentView, "opp").equals(1));
        tap(230, 290);
        shows(StoryView.class);
        tap(418, 18);
        assertTrue(host.waitFor(() -> General.currentLevel instanceof BonusDuel01 && General.currentLevel.isReady(), 30000));
        Layer bosses = (Layer) field(General.currentLevel, "bossLayer");
        assertTrue(host.waitFor(() -> bosses.size() > 0 && field(bosses.get(0), "canBeHit").equals(true), 30000));
        MovingObject boar = bosses.get(0);
        BossHealthBar health = General.currentLevel.bossHealthBar;
        int full = health.getHP();
        tap(boar.getX() + boar.mas.getWidth() / 2f, boar.getY() + boar.mas.getHeight() / 2f);
        until(() -> health.getHP() < full);
        int hit = health.getHP();
        tap(boar.getX() + boar.mas.getWidth() / 2f, boar.getY() + boar.mas.getHeight() / 2f);
        host.idle(500);
        assertEquals(hit, health.getHP());
    }
}
