/*
 * Part of the stand-in REST server (see StubServer): withdrawals (withdraw/*, contact/getContractList).
 */
package com.altevia.starcredit.server;

class Withdraw {

    static void register(StubServer server) {
    }
}
