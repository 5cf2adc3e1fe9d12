// Stand-in for the distribution-channel reader called under the obfuscated name com.a.a.a.a_2
// (App.onCreate). No channel is packed into this build, so it answers the default it is given.
package com.a.a.a;

import android.content.Context;

/**
 * Channel reader stand-in.
 */
public class a_2 {

    /** Returns the packed channel name; none is packed, so {@code defaultChannel}. */
    public static String a(Context context, String defaultChannel) {
        return defaultChannel;
    }
}
