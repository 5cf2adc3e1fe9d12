/*
 * Part of the stand-in REST server (see StubServer): the student application (appCustomer/*, appxuexinwang/*, appjuxinli/*).
 */
package com.altevia.starcredit.server;

class StudentApply {

    static void register(StubServer server) {
    }
}
