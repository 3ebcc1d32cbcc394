package com.meldario.majumaru;

import static org.junit.Assert.assertEquals;

import com.meldario.majumaru.view.MainMenusView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest extends GameTestBase {
    @Test
    public void startsThroughLogoAndLoadingToTheMainMenu() {
        until(() -> drawn(MainMenusView.class));
        assertEquals(Arrays.asList("OpeningGameView", "LoadingView", "MainMenusView"), drawnNames());
    }
}
