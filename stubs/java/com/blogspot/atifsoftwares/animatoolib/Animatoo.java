// Stand-in for Animatoo (com.blogspot.atifsoftwares.animatoolib), which no registry serves
// (it is published on JitPack only, not Maven Central). Written from the app's calls only; it
// uses the platform's own animations.
package com.blogspot.atifsoftwares.animatoolib;

import android.app.Activity;
import android.content.Context;

/**
 * Screen transitions, called right after an activity is started or finished. The context must
 * be that Activity.
 */
public class Animatoo {

    /** Forward swipe: the platform has no slide-from-right animation, so the change is instant. */
    public static void animateSwipeLeft(Context context) {
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /** Back swipe: the new screen slides in from the left as the old one slides out right. */
    public static void animateSwipeRight(Context context) {
        ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
