/*
 * Runs the app under Robolectric from the command line and walks through each screen it starts.
 * main runs only Run.launch through JUnitCore, prints the trace of any failure and exits with 0 on
 * success or 1 otherwise. launch prints the server URL and starts the first screen with
 * AppDriver.launch. It then repeatedly prints the current screen's class and texts, waits for the
 * next activity intent the application records, and builds that activity. The loop ends once no
 * further screen is started.
 */
package com.ixtero.eldes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command: runs the app in its host, Robolectric, against the server stand-in, from the
 * manifest's launcher intent, and follows each screen the app starts, printing its texts.
 */
public final class AppLauncher {

    public static void main(String[] args) {
        // Request.method picks the single launch method, and the RunWith annotation on Run makes
        // JUnitCore use RobolectricTestRunner, which the Android classes need.
        Result result = new JUnitCore().run(Request.method(Run.class, "launch"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {

        @Test
        public void launch() throws Exception {
            System.out.println("server stand-in: " + AppDriver.server().url());
            Activity screen = AppDriver.launch();
            while (screen != null) {
                System.out.println("screen: " + screen.getClass().getName() + " " + AppDriver.texts(screen));
                // A one-element array, because the lambda cannot assign a local variable but can
                // store into an array slot.
                Intent[] started = new Intent[1];
                try {
                    AppDriver.waitUntil("a screen to start", () -> (started[0] = shadowOf(
                            RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
                } catch (AssertionError noMoreScreens) {
                    // An AssertionError from waitUntil is taken to mean no further screen was
                    // started, so the walk ends normally rather than failing.
                    break;
                }
                // The started intent is passed to buildActivity as well, so the new screen sees
                // the same extras; setup takes it through create, start and resume.
                screen = Robolectric.buildActivity(Class.forName(started[0].getComponent().getClassName())
                        .asSubclass(Activity.class), started[0]).setup().get();
            }
        }
    }
}
