// Stand-in for the analytics agent's channel setter, called under the obfuscated name
// com.b.a.a_2 (App.onCreate). This build records nothing anywhere: the method is a no-op.
package com.b.a;

/**
 * Analytics channel setter stand-in: records nothing.
 */
public class a_2 {

    /** Sets the distribution channel reported with analytics; a no-op here. */
    public static void a(String channel) {
    }
}
