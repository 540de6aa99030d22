/*
 * Checks app start-up under Robolectric: the running application is a Gallevan, and the package's
 * launch intent targets LoadingScreenActivity. The splash starts IntroScreenActivity only after
 * its delay. The main looper's clock is advanced by hand, first four seconds with no started
 * activity, then one more second, so the handoff must fall between four and five seconds.
 */
package com.gallevan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.gallevan.lawcrossing.Gallevan;
import com.gallevan.lawcrossing.IntroScreenActivity;
import com.gallevan.lawcrossing.LoadingScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the manifest's application and launcher, the splash timer handing on to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends StandInTestBase {

    @Test
    public void splashHandsOnToHomeAfterItsTimer() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof Gallevan);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoadingScreenActivity.class.getName(), launch.getComponent().getClassName());

        Activity splash = AppHost.start(launch);
        // idleFor moves the main looper's clock forward and runs whatever is due by then, so the
        // splash's delayed start can be timed exactly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(IntroScreenActivity.class.getName(), next.getComponent().getClassName());
        // With false as the default, a missing extra fails this check just as a false value would.
        assertTrue(next.getBooleanExtra("isFromLoadingScreen", false));
        assertTrue(splash.isFinishing());
        assertTrue(AppHost.start(next) instanceof IntroScreenActivity);
    }
}
