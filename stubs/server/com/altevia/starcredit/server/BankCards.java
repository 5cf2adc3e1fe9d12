/*
 * Part of the stand-in REST server (see StubServer): bank cards and ID photos (identity/recognize, withdraw/bind/*).
 */
package com.altevia.starcredit.server;

class BankCards {

    static void register(StubServer server) {
    }
}
