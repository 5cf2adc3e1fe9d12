/*
 * Part of the stand-in REST server (see StubServer): bills and paying off (reimbursement/*).
 */
package com.altevia.starcredit.server;

class Repayment {

    static void register(StubServer server) {
    }
}
