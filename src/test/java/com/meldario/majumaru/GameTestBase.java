package com.meldario.majumaru;

import static org.junit.Assert.assertTrue;

import com.meldario.majumaru.component.Layer;
import com.meldario.majumaru.enemy.Enemy;
import com.meldario.majumaru.enemy.MovingObject;
import com.meldario.majumaru.level.Level;
import com.meldario.majumaru.view.GameView;
import com.meldario.majumaru.view.MainMenusView;
import com.meldario.majumaru.view.Notify;
import com.meldario.majumaru.view.StoryView;
import com.meldario.majumaru.view.transition.TutorialView;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** Starts the game to its main menu for each test; taps are given in the game's 480x320 layout. */
public abstract class GameTestBase {
    protected GameHost host;

    @Before
    public void startToMainMenu() throws Exception {
        host = new GameHost();
        shows(MainMenusView.class);
    }

    @After
    public void stop() {
        host.close();
    }

    protected void shows(Class<?> view) {
        assertTrue("expected " + view.getSimpleName() + " but was " + General.currentView, host.waitFor(view, 30000));
    }

    /** Whether a view of the class has been on screen. */
    protected boolean drawn(Class<?> view) {
        return host.surface.shown.stream().anyMatch(view::isInstance);
    }

    /** The class names of the views on screen so far, in order; a game view is named by its level. */
    protected List<String> drawnNames() {
        return host.surface.shown.stream().map(v -> v.getClass().getSimpleName()).collect(Collectors.toList());
    }

    protected void tap(float x, float y) {
        host.tap(x * General.widthRatio, y * General.heightRatio);
    }

    /** Taps a main-menu row (y 100 Start, 130 Continue, 160 Option, 192 Highscore, 222 Credits, 255 Buy). */
    protected void menu(int y) {
        tap(420, y);
        host.idle(900);
    }

    /**
     * Plays the story on to Notify: skips each story text and the tutorial; a ready level is ended
     * the way its boss's onDead ends it, with showNextView.
     */
    protected void playToNotify() {
        long end = System.currentTimeMillis() + 120000;
        while (!(General.currentView instanceof Notify) && System.currentTimeMillis() < end) {
            Object view = General.currentView;
            host.idle(300);
            if (view != General.currentView) {
                continue;
            }
            if (view instanceof StoryView || view instanceof GameView && General.currentLevel instanceof TutorialView) {
                tap(418, 18);
            } else if (view instanceof GameView && General.currentLevel.isReady()) {
                MaruManager.showNextView();
            }
        }
    }

    /** Waits up to five seconds for what a tap or key sets off. */
    protected void until(BooleanSupplier done) {
        assertTrue(host.waitFor(done, 5000));
    }

    /** A field of the game's objects that the test reads, e.g. a view's page number. */
    protected static Object field(Object of, String name) {
        for (Class<?> c = of.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(of);
            } catch (NoSuchFieldException e) {
                continue;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    /**
     * Attacks the nearest (largest) live enemy of the current level as a player would: a slash
     * across it when it stands in the near layer, a tap on it elsewhere. False when none is out.
     */
    protected boolean attackEnemy() {
        MovingObject nearest = null;
        boolean near = false;
        for (Class<?> c = General.currentLevel.getClass(); c != Level.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == Layer.class) {
                    Layer layer = (Layer) field(General.currentLevel, f.getName());
                    for (int i = 0; layer != null && i < layer.size(); i++) {
                        MovingObject m = layer.get(i);
                        if (m instanceof Enemy && ((Enemy) m).isAlive() && m.getX() >= 0 && m.getX() < 450 && m.getY() >= 0 && m.getY() < 300
                                && (nearest == null || m.mas.getWidth() > nearest.mas.getWidth())) {
                            nearest = m;
                            near = f.getName().equals("nearLayer");
                        }
                    }
                }
            }
        }
        if (nearest != null) {
            float x = nearest.getX() + nearest.mas.getWidth() / 2f, y = nearest.getY() + nearest.mas.getHeight() / 2f;
            if (near) {
                host.swipe((x - 60) * General.widthRatio, y * General.heightRatio, (x + 60) * General.widthRatio, y * General.heightRatio);
            } else {
                tap(x, y);
            }
        }
        return nearest != null;
    }
}
