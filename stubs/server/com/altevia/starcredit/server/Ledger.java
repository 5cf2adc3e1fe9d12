/*
 * Part of the stand-in REST server (see StubServer): the per-user state that several areas read,
 * kept with Users.User.state(Class). Each area's own file holds the rules that change it.
 */
package com.altevia.starcredit.server;

import java.util.ArrayList;
import java.util.List;

public final class Ledger {

    private Ledger() {
    }

    /** The application and its outcome: step statuses ("0" none .. "3" passed, "4" failed) and the limit. */
    public static class Credit {
        public String identity = "0";
        public String phone = "0";
        public String school = "0";
        /** The degree route's credit-report step. */
        public String report = "0";
        /** UserData.applyStatus: "1"/"2" applying, "3" refused or restart, "4" has credit, else reapply. */
        public String applyStatus = "1";
        public double totalLimit;
        public double availableLimit;
        /** Monthly rate in percent. */
        public double rate;
        /** Students: the day they leave school (yyyy-MM-dd), from the school step; null when not known. */
        public String leavesSchool;
    }

    /** The bound bank card, if any. */
    public static class Card {
        public String bankCode;
        public String bankName;
        public String cardNo;
        public String logoUrl;
        /** A change request waiting for review. */
        public boolean changePending;
    }

    /** The user's withdrawals, each a loan with its repayment schedule. */
    public static class Loans {
        public final List<Loan> list = new ArrayList<>();
    }

    public static class Loan {
        public String id;
        public double amount;
        public int periods;
        public double fee;
        public String date;
        public final List<Installment> schedule = new ArrayList<>();
        /** An early pay-off is under way, accepted at clearingSince (milliseconds). */
        public boolean clearing;
        public long clearingSince;
    }

    public static class Installment {
        public int period;
        public double amount;
        public String dueDate;
        /** "0" to pay, "1" paid, "2" overdue. */
        public String status = "0";
    }
}
