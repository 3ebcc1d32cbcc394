package com.meldario.majumaru;

import static org.junit.Assert.assertTrue;

import com.meldario.majumaru.view.MainMenusView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    @Test
    public void startsThroughLogoAndLoadingToTheMainMenu() throws Exception {
        GameHost host = new GameHost();
        try {
            assertTrue(host.waitFor(MainMenusView.class, 30000));
        } finally {
            host.close();
        }
    }
}
