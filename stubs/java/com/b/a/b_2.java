// Stand-in for the analytics agent that the app calls under the obfuscated name com.b.a.b_2
// (debug mode, page resume/pause, kill-process and error report). This build records nothing
// anywhere: every method is a no-op.
package com.b.a;

import android.content.Context;

/**
 * Analytics agent stand-in: records nothing.
 */
public class b_2 {

    /** Debug-mode switch (App.onCreate). */
    public static void a(boolean debug) {
    }

    /** Page paused (BaseFragmentActivity.onPause). */
    public static void a(Context context) {
    }

    /** Page resumed (BaseFragmentActivity.onResume). */
    public static void b(Context context) {
    }

    /** Process about to be killed (App.exitApp). */
    public static void c(Context context) {
    }

    /** Caught exception report (VolleyResponseListener). */
    public static void a(Context context, Throwable error) {
    }
}
