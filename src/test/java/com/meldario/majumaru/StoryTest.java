package com.meldario.majumaru;

import static org.junit.Assert.assertEquals;

import com.meldario.majumaru.view.HighScoresView;
import com.meldario.majumaru.view.Notify;
import com.meldario.majumaru.view.SelectGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoryTest extends GameTestBase {
    @Test
    public void newStoryRunsTutorialAndLevelsOneToFiveThenNotify() {
        menu(100);
        shows(SelectGame.class);
        tap(240, 110);
        playToNotify();
        until(() -> drawn(Notify.class));
        List<String> seen = drawnNames();
        List<String> story = new ArrayList<String>(Arrays.asList("GameLoadingView", "OpeningView01", "TutorialView", "Level1", "SplashView", "EndingView01"));
        for (int level = 2; level <= 5; level++) {
            story.addAll(Arrays.asList("GameLoadingView", "OpeningView0" + level, "Level" + level, "SplashView", "EndingView0" + level));
        }
        story.addAll(Arrays.asList("LoadingView", "Notify"));
        assertEquals(story, seen.subList(seen.indexOf("SelectGame") + 1, seen.size()));
        tap(430, 296);
        shows(HighScoresView.class);
    }
}
