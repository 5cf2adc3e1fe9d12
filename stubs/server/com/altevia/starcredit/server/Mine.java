/*
 * Part of the stand-in REST server (see StubServer): the Mine tab (customer/*).
 */
package com.altevia.starcredit.server;

class Mine {

    static void register(StubServer server) {
    }
}
