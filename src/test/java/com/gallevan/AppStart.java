package com.gallevan;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): Robolectric is the host. It starts the backend stand-in, launches the launcher
 * activity that the manifest names, lets the splash timer run and prints each screen that comes up with its texts.
 * Run it with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        BackendServer server = BackendServer.start();
        try {
            android.content.Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity screen = AppHost.start(launch);
            print(screen);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Activity next;
            while ((next = AppHost.startNext(screen)) != null) {
                screen = next;
                AppHost.waitFor(() -> false, 3);
                print(screen);
            }
        } finally {
            server.stop();
        }
    }

    private static void print(Activity screen) {
        System.out.println("=== " + screen.getClass().getName());
        System.out.print(AppHost.visibleTexts(screen));
    }
}
