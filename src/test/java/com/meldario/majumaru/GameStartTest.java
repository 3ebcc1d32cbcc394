package com.meldario.majumaru;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest extends GameTestBase {
    @Test
    public void startsThroughLogoAndLoadingToTheMainMenu() {
        assertEquals(Arrays.asList("OpeningGameView", "LoadingView", "MainMenusView"), drawnNames());
    }
}
