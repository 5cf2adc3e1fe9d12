/*
 * Part of the stand-in REST server (see StubServer): raising the limit (appGJJSheBao/*).
 */
package com.altevia.starcredit.server;

class LiftLimit {

    static void register(StubServer server) {
    }
}
