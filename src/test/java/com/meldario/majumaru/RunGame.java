package com.meldario.majumaru;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the game under Robolectric and follows its arguments in order, then exits:
 * wait=MS, tap=X,Y, swipe=X1,Y1,X2,Y2 (screen pixels of the 800x480 screen),
 * key=back|volume_up|volume_down, png=FILE (the frame on screen).
 * Example: mvn -q test-compile exec:java -Dexec.args="wait=9000 png=target/menu.png tap=700,155 wait=1500 png=target/select.png"
 */
public class RunGame {
    public static void main(String[] args) {
        System.setProperty("rungame.args", String.join(" ", args));
        Result result = new JUnitCore().run(Program.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Robolectric's main thread never ends by itself.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Program {
        @Test
        public void run() throws Exception {
            GameHost host = new GameHost();
            for (String arg : System.getProperty("rungame.args").trim().split("\\s+")) {
                if (arg.isEmpty()) {
                    continue;
                }
                String name = arg.substring(0, arg.indexOf('=')), value = arg.substring(arg.indexOf('=') + 1);
                String[] v = value.split(",");
                switch (name) {
                case "wait":
                    host.idle(Long.parseLong(value));
                    break;
                case "tap":
                    host.tap(Float.parseFloat(v[0]), Float.parseFloat(v[1]));
                    break;
                case "swipe":
                    host.swipe(Float.parseFloat(v[0]), Float.parseFloat(v[1]), Float.parseFloat(v[2]), Float.parseFloat(v[3]));
                    break;
                case "key":
                    host.key(KeyEvent.keyCodeFromString("KEYCODE_" + value.toUpperCase()));
                    break;
                case "png":
                    host.writePng(new File(value));
                    System.out.println("wrote " + value + " (" + General.currentView.getClass().getSimpleName() + ")");
                    break;
                default:
                    throw new IllegalArgumentException("unknown argument " + arg);
                }
            }
            host.close();
        }
    }
}
