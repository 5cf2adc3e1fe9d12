/*
 * Part of the stand-in REST server (see StubServer): the home screen's side of a user. The
 * application status the user data reports (worked out from the steps in Ledger.Credit), the
 * credit limit granted once the steps are passed (appCustomer/GetCreditLimit), a refusal and its
 * waiting days, starting over (appCustomer/resetCustomerInfo), and the user data's loan figures
 * and notice (promptInfo).
 */
package com.altevia.starcredit.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static com.altevia.starcredit.server.StubServer.result;

public class Home {

    /** Days a refused user waits before applying again. */
    static final int WAIT_DAYS = 30;

    /** A refusal: when, how it can be made good ("1"/"2" restart, "3" final) and why. */
    static class Refused {
        long at;
        String solution;
        String reason;
    }

    static void register(StubServer server) {
        server.userData((user, data) -> {
            Ledger.Credit credit = user.state(Ledger.Credit.class);
            Refused refused = user.state(Refused.class);
            String status = status(user);
            data.put("applyStatus", status);
            data.put("creditLimit", limit(credit));
            data.put("refuseDays", refuseDays(user));
            data.put("refuseSolution", "3".equals(status) ? refused.solution : null);
            data.put("refuseDesc", "3".equals(status) ? refused.reason : null);
            loans(user.state(Ledger.Loans.class).list, data);
        });

        server.route("appCustomer/GetCreditLimit", call -> {
            Users.User user = call.user;
            Ledger.Credit credit = user.state(Ledger.Credit.class);
            String status = status(user);
            boolean degree = "2".equals(kind(user, call.text("userKind")));
            String last = degree ? credit.report : credit.school;
            // A refusal stands, unless it asked for the last step again ("2") and that is now passed.
            if ("3".equals(status) && !("2".equals(user.state(Refused.class).solution) && "3".equals(last))) {
                return refusal(user);
            }
            if ("4".equals(credit.identity) || "4".equals(last)) {
                refuse(user, "4".equals(last) ? "2" : "3", degree ? "信用报告认证未通过" : "学籍认证未通过", WAIT_DAYS);
                return refusal(user);
            }
            if (!"3".equals(credit.identity) || !"3".equals(credit.phone)) {
                return failure("1", "请先完成身份认证和手机认证");
            }
            if (!"3".equals(last)) {
                return failure("2", degree ? "请先完成信用报告认证" : "请先完成学籍认证");
            }
            grant(user, degree);
            Map<String, Object> data = result(true, "");
            data.put("creditLimit", limit(credit));
            return data;
        });

        server.route("appCustomer/resetCustomerInfo", call -> {
            if (!"3".equals(status(call.user))) {
                throw new StubServer.Refusal("0", "当前状态无需重新申请");
            }
            int days = refuseDays(call.user);
            if (days > 0) {
                throw new StubServer.Refusal("0", "请于" + days + "天后重新申请");
            }
            Ledger.Credit credit = call.user.state(Ledger.Credit.class);
            credit.identity = credit.phone = credit.school = credit.report = "0";
            call.user.state(Refused.class).at = 0;
            status(call.user);
            return result(true, "");
        });
    }

    /**
     * The application status, also kept in Ledger.Credit.applyStatus: "3" refused, "4" has a limit,
     * "2" applying (some step begun), "0" not applied.
     */
    public static String status(Users.User user) {
        Ledger.Credit c = user.state(Ledger.Credit.class);
        if (user.state(Refused.class).at > 0) {
            c.applyStatus = "3";
        } else if (c.totalLimit > 0) {
            c.applyStatus = "4";
        } else {
            boolean begun = false;
            for (String step : new String[]{c.identity, c.phone, c.school, c.report}) {
                begun |= !"0".equals(step);
            }
            c.applyStatus = begun ? "2" : "0";
        }
        return c.applyStatus;
    }

    /** Puts the user where every step of the kind's application ("1" student, "2" degree) is passed. */
    public static Ledger.Credit stepsPassed(Users.User user, String kind) {
        Ledger.Credit credit = user.state(Ledger.Credit.class);
        user.userKind = kind;
        credit.identity = credit.phone = "3";
        if ("2".equals(kind)) {
            credit.report = "3";
        } else {
            credit.school = "3";
        }
        status(user);
        return credit;
    }

    /** Passes the steps and grants the limit, as GetCreditLimit does. */
    public static Ledger.Credit granted(Users.User user, String kind) {
        stepsPassed(user, kind);
        grant(user, "2".equals(kind));
        return user.state(Ledger.Credit.class);
    }

    /**
     * Grants an explicit limit, all of it available, at a monthly rate in percent, with every step
     * passed (a test's own call, for a user whose limit the test chooses; granting has its own tests).
     */
    public static Ledger.Credit grantLimit(Users.User user, double limit, double monthlyRatePercent) {
        Ledger.Credit credit = user.state(Ledger.Credit.class);
        credit.identity = credit.phone = credit.school = credit.report = "3";
        credit.totalLimit = limit;
        credit.availableLimit = limit;
        credit.rate = monthlyRatePercent;
        status(user);
        return credit;
    }

    /** Refuses the user's application: solution "1"/"2" can be made good, "3" is final. */
    public static void refuse(Users.User user, String solution, String reason, int daysLeft) {
        Refused refused = user.state(Refused.class);
        refused.solution = solution;
        refused.reason = reason;
        refused.at = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(WAIT_DAYS - daysLeft) - 1;
        status(user);
    }

    /** The first limit of an application: a degree holder's is higher and cheaper than a student's. */
    static void grant(Users.User user, boolean degree) {
        Ledger.Credit credit = user.state(Ledger.Credit.class);
        user.state(Refused.class).at = 0;
        if (credit.totalLimit <= 0) {
            credit.totalLimit = degree ? 8000 : 3000;
            credit.availableLimit = credit.totalLimit;
            credit.rate = degree ? 1.2 : 1.5;
        }
        status(user);
    }

    /** The kind the server holds, else the one the app sends. */
    private static String kind(Users.User user, String sent) {
        return "1".equals(user.userKind) || "2".equals(user.userKind) ? user.userKind : sent;
    }

    private static int refuseDays(Users.User user) {
        Refused refused = user.state(Refused.class);
        if (refused.at <= 0) {
            return 0;
        }
        long passed = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - refused.at);
        return (int) Math.max(0, WAIT_DAYS - passed);
    }

    private static Map<String, Object> refusal(Users.User user) {
        int days = refuseDays(user);
        Map<String, Object> data = failure("4", days > 0 ? "授信失败，" + days + "天内不可申请" : "");
        data.put("refuseDays", days);
        return data;
    }

    private static Map<String, Object> failure(String operationStatus, String displayInfo) {
        Map<String, Object> data = result(false, displayInfo);
        data.put("operationStatus", operationStatus);
        return data;
    }

    /** CreditLimitEntity: status "2" once a limit is granted; the rate as a fraction. */
    private static Map<String, Object> limit(Ledger.Credit credit) {
        Map<String, Object> limit = new LinkedHashMap<>();
        limit.put("totalLimit", credit.totalLimit);
        limit.put("availableLimit", credit.availableLimit);
        limit.put("status", credit.totalLimit > 0 ? "2" : "1");
        limit.put("rate", credit.rate / 100);
        return limit;
    }

    /**
     * What is still owed (loanAmt), the earliest unpaid instalment of each loan (curPeriodPay), the
     * number of loans (loanQuantity) and, with overdue instalments, a notice.
     */
    private static void loans(List<Ledger.Loan> loans, Map<String, Object> data) {
        double owed = 0;
        double thisPeriod = 0;
        int overdue = 0;
        for (Ledger.Loan loan : loans) {
            boolean first = true;
            for (Ledger.Installment installment : Repayment.unpaid(loan)) {
                owed += installment.amount;
                thisPeriod += first ? installment.amount : 0;
                first = false;
                overdue += Repayment.overdue(installment) ? 1 : 0;
            }
        }
        data.put("loanAmt", owed);
        data.put("curPeriodPay", thisPeriod);
        data.put("loanQuantity", loans.size());
        Map<String, Object> prompt = new LinkedHashMap<>();
        prompt.put("message", "您有" + overdue + "期账单已逾期，请尽快还款");
        data.put("promptInfo", overdue > 0 ? prompt : null);
    }
}
