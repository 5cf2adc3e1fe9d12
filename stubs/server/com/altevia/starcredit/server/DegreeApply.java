/*
 * Part of the stand-in REST server (see StubServer): the degree application (appXldCustomer/*, appXldCredit/*).
 */
package com.altevia.starcredit.server;

class DegreeApply {

    static void register(StubServer server) {
    }
}
