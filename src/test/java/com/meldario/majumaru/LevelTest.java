package com.meldario.majumaru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.meldario.majumaru.component.Layer;
import com.meldario.majumaru.enemy.MovingObject;
import com.meldario.majumaru.enemy.Ninja;
import com.meldario.majumaru.enemy.boss.Boss03;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.level.Level;
import com.meldario.majumaru.level.Level1;
import com.meldario.majumaru.level.Level2;
import com.meldario.majumaru.level.Level3;
import com.meldario.majumaru.level.Level5;
import com.meldario.majumaru.util.FileUtil;
import com.meldario.majumaru.util.HighScore;
import com.meldario.majumaru.util.Profile;
import com.meldario.majumaru.view.GameLoadingView;
import com.meldario.majumaru.view.GameOver;
import com.meldario.majumaru.view.GameView;
import com.meldario.majumaru.view.HighScoresView;
import com.meldario.majumaru.view.MainMenusView;
import com.meldario.majumaru.view.Notify;
import com.meldario.majumaru.view.OptionsView;
import com.meldario.majumaru.view.StoryView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.security.Permission;

/** Story levels reached by Continue from a saved profile. */
@RunWith(RobolectricTestRunner.class)
public class LevelTest extends GameTestBase {
    private Level continueAt(int level, int health, int booms) {
        Profile profile = new Profile();
        profile.level = level;
        profile.healthPoint = health;
        profile.boomCount = booms;
        profile.score = 500;
        FileUtil.writeProfile(profile);
        menu(130);
        shows(StoryView.class);
        assertTrue(drawn(GameLoadingView.class));
        tap(418, 18);
        assertTrue(host.waitFor(() -> General.currentView instanceof GameView && General.currentLevel.isReady(), 30000));
        return General.currentLevel;
    }

    @Test
    public void continueWithoutAProfileShowsNothing() {
        menu(130);
        host.idle(1000);
        assertTrue(host.surface.shown.get(host.surface.shown.size() - 1) instanceof MainMenusView);
    }

    @Test
    public void continueResumesTheSavedLevelAndEndsWithItsHighScores() {
        Level level = continueAt(5, 60, 2);
        assertTrue(level instanceof Level5);
        assertEquals(60, General.player.getLife());
        assertEquals(2, General.player.boom.boomCounter);
        assertEquals(500, General.score);
        playToNotify();
        shows(Notify.class);
        tap(430, 296);
        shows(HighScoresView.class);
        assertEquals(500, field(General.currentView, "score"));
        tap(430, 296);
        shows(MainMenusView.class);
        menu(160);
        shows(OptionsView.class);
    }

    @Test
    public void theBombScrollFiresABomb() {
        Level level = continueAt(2, 100, 1);
        assertTrue(level instanceof Level2);
        tap(50, 285);
        until(() -> General.player.boom.boomCounter == 0 && ((MovingObject) field(level, "fireMas")).isVisible());
    }

    @Test
    public void aBananaFromAComboGivesTenHealth() {
        Level level = continueAt(1, 50, 0);
        long end = System.currentTimeMillis() + 90000;
        while (level.pisangGoreng.isEmpty() && System.currentTimeMillis() < end) {
            if (!attackEnemy()) {
                host.idle(50);
            }
        }
        assertFalse("no banana came", level.pisangGoreng.isEmpty());
        host.idle(600);
        MovingObject banana = level.pisangGoreng.get(0);
        int health = General.player.getLife();
        tap(banana.getX() + banana.mas.getWidth() / 2f, banana.getY() + banana.mas.getHeight() / 2f);
        until(level.pisangGoreng::isEmpty);
        assertEquals(Math.min(100, health + 10), General.player.getLife());
    }

    @Test
    public void killingAGreenNinjaScoresTwoHundred() {
        Level1 level = (Level1) continueAt(1, 100, 0);
        Ninja ninja = null;
        long end = System.currentTimeMillis() + 30000;
        while (ninja == null && System.currentTimeMillis() < end) {
            host.idle(100);
            for (Layer layer : new Layer[] {level.farLayer, level.middleLayer, level.nearLayer}) {
                for (int i = 0; i < layer.size(); i++) {
                    if (layer.get(i) instanceof Ninja && ((Ninja) layer.get(i)).isAlive()) {
                        ninja = (Ninja) layer.get(i);
                    }
                }
            }
        }
        assertNotNull("no ninja came", ninja);
        ninja.mas.kindID = level.greenKind;
        int score = General.score;
        assertTrue(ninja.hit(3));
        assertEquals(score + 200, General.score);
    }

    @Test
    public void aHitOnTheLevelThreeBossAfterItsStepsRanOutStaggersIt() throws Exception {
        Level3 level = (Level3) continueAt(3, 100, 0);
        level.bossHealthBar.instantiate(5);
        Boss03 boss = new Boss03(new MaruAnimatedSprite(ImageGallery.getBitmap("level/03/gray-wolf.png"), 4, 5, 1), 5, level);
        // Parked: its chain has run out while it may still be hit, e.g. by a bomb.
        Field canBeHit = Boss03.class.getDeclaredField("canBeHit");
        canBeHit.setAccessible(true);
        canBeHit.set(boss, true);
        assertTrue(boss.hit(1));
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            boss.onUpdate();
            host.idle(20);
        }
        assertEquals(4, level.bossHealthBar.getHP());
    }

    @Test
    public void backKeyPausesAndResumesALevel() {
        Level level = continueAt(2, 100, 0);
        host.key(KeyEvent.KEYCODE_BACK);
        assertTrue(level.isPaused);
        host.key(KeyEvent.KEYCODE_BACK);
        assertFalse(level.isPaused);
    }

    @Test
    public void pauseMenuMainMenuLeavesTheLevel() {
        Level level = continueAt(2, 100, 0);
        tap(450, 15);
        until(() -> level.isPaused);
        tap(400, 60);
        shows(MainMenusView.class);
    }

    @Test
    public void pauseMenuQuitEndsTheGame() {
        Level level = continueAt(2, 100, 0);
        tap(450, 15);
        until(() -> level.isPaused);
        int[] exit = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit");
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            tap(430, 90);
            assertTrue(host.waitFor(() -> exit[0] != -1, 5000));
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals(0, exit[0]);
        assertTrue(host.activity.isFinishing());
    }

    @Test
    public void gameOverInAStoryLevelSavesTheScoreAndShowsHighScores() {
        continueAt(2, 1, 0);
        host.activity.deleteFile(FileUtil.PROFILE_FILENAME);
        shows(GameOver.class);
        shows(HighScoresView.class);
        HighScore scores = FileUtil.readHighscore();
        assertNotNull(scores);
        assertEquals(General.score, scores.lastScore);
        assertEquals(2, FileUtil.readProfile().level);
    }
}
