/*
 * Part of the stand-in REST server (see StubServer): home screen state, limits and routes (user/sysconizeInfo data, appCustomer/GetCreditLimit, ...).
 */
package com.altevia.starcredit.server;

class Home {

    static void register(StubServer server) {
    }
}
