/*
 * Part of the stand-in REST server (see StubServer): bills and paying off (reimbursement/*), and the
 * contract pages of a loan. A bill is a loan a withdrawal recorded (Ledger.Loans) with one instalment
 * a month; an instalment not paid by its due date counts as overdue. Paying off early quotes the
 * unpaid principal plus the current period's interest, checks the "cleanloan" SMS code, marks the
 * loan as being cleared and gives the principal back to the available limit. Standing in for the
 * bank's deduction too, it settles the pay-off DEDUCT_MILLIS later: the unpaid instalments are paid.
 */
package com.altevia.starcredit.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.altevia.starcredit.server.StubServer.result;
import static com.altevia.starcredit.server.Withdraw.round;

public class Repayment {

    /** How long the bank's deduction of an accepted pay-off takes before the loan is settled. */
    static final long DEDUCT_MILLIS = 1500;

    /** The contracts of a loan: page name (under /bill-contract/) and title. */
    private static final Map<String, String> CONTRACTS = new LinkedHashMap<>();

    static {
        CONTRACTS.put("loan", "借款协议");
        CONTRACTS.put("deduct", "委托扣款授权书");
    }

    static void register(StubServer server) {
        server.route("reimbursement/load/mainInfo", call -> {
            // "0": all the loans; 1: those with instalments still to pay.
            boolean toPay = "1".equals(call.text("status"));
            List<Map<String, Object>> bills = new ArrayList<>();
            double debt = 0;
            for (Ledger.Loan loan : loans(call.user)) {
                if (toPay && unpaid(loan).isEmpty()) {
                    continue;
                }
                bills.add(bill(loan));
                for (Ledger.Installment i : unpaid(loan)) {
                    debt += i.amount;
                }
            }
            Map<String, Object> data = result(true, "");
            data.put("allDebtAmount", round(debt));
            data.put("totalNum", bills.size());
            data.put("reimbDtoList", bills);
            return data;
        });

        server.route("reimbursement/apply/advanceClearLoan", call -> {
            Ledger.Loan loan = loan(call);
            List<Ledger.Installment> unpaid = unpaid(loan);
            Map<String, Object> data = result(false, "");
            if (loan.clearing) {
                data.put("operationStatus", "1");
                return data;
            }
            if (unpaid.isEmpty()) {
                data.put("operationStatus", "该笔借款已结清");
                return data;
            }
            List<Map<String, Object>> items = new ArrayList<>();
            for (Ledger.Installment i : unpaid) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("name", "第" + i.period + "期");
                item.put("receivableAmt", i.amount);
                item.put("time", i.dueDate);
                item.put("payStatus", payStatus(loan, i));
                items.add(item);
            }
            data.put("operationResult", true);
            data.put("isRepayDate", LocalDate.now().toString().equals(unpaid.get(0).dueDate));
            data.put("advAmt", String.format("%.2f", payOffAmount(loan)));
            data.put("loanCountNo", loan.id);
            data.put("itemList", items);
            return data;
        });

        server.route("reimbursement/advance/clearLoan", call -> {
            Ledger.Loan loan = loan(call);
            if (!server.outbox.check(call.user.phone, "cleanloan", call.text("validCode"))) {
                return result(false, "验证码错误或已过期");
            }
            if (loan.clearing || unpaid(loan).isEmpty()) {
                return result(false, "该笔借款已结清或正在结清");
            }
            loan.clearing = true;
            loan.clearingSince = System.currentTimeMillis();
            call.user.state(Ledger.Credit.class).availableLimit += unpaidPrincipal(loan);
            return result(true, "提前还款申请已提交");
        });

        // "2" while a loan is being repaid, "3" when one is overdue (Home then opens the bills).
        server.userData((user, data) -> data.putIfAbsent("loanStatus", loanStatus(user)));

        server.page("/bill-contract/", "text/html; charset=utf-8", (path, query) -> {
            String name = path.substring("/bill-contract/".length());
            Users.User user = server.users.byPhone(query.get("loginName"));
            Ledger.Loan loan = user == null ? null : find(user, query.get("vbsBid"));
            return loan == null || !CONTRACTS.containsKey(name) ? null
                    : contractPage(user, loan, CONTRACTS.get(name)).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        });
    }

    /** The contracts of a loan (contact/getContractList with a vbsBid): their names and pages. */
    public static List<Map<String, Object>> contracts(Users.User user, Ledger.Loan loan) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, String> kind : CONTRACTS.entrySet()) {
            list.add(Withdraw.contract(kind.getValue(), System.getProperty("starcredit.server") + "/bill-contract/"
                    + kind.getKey() + "?loginName=" + user.phone + "&vbsBid=" + loan.id));
        }
        return list;
    }

    /** The user's loan with this id, or null. */
    public static Ledger.Loan find(Users.User user, String id) {
        for (Ledger.Loan loan : user.state(Ledger.Loans.class).list) {
            if (loan.id.equals(id)) {
                return loan;
            }
        }
        return null;
    }

    /** The loan the call names by vbsBid, which must be the caller's. */
    private static Ledger.Loan loan(StubServer.Call call) throws StubServer.Refusal {
        Ledger.Loan loan = find(call.user, call.text("vbsBid"));
        if (loan == null) {
            throw new StubServer.Refusal("2", "未找到该笔借款");
        }
        return loan;
    }

    /** The user's loans, newest first (by day, then the later made first). */
    private static List<Ledger.Loan> loans(Users.User user) {
        List<Ledger.Loan> list = new ArrayList<>(user.state(Ledger.Loans.class).list);
        Collections.reverse(list);
        list.sort((a, b) -> b.date.compareTo(a.date));
        return list;
    }

    /** The loan's instalments not paid yet (overdue ones too), once a pay-off whose deduction has run is settled. */
    static List<Ledger.Installment> unpaid(Ledger.Loan loan) {
        if (loan.clearing && System.currentTimeMillis() - loan.clearingSince >= DEDUCT_MILLIS) {
            for (Ledger.Installment i : loan.schedule) {
                i.status = "1";
            }
            loan.clearing = false;
        }
        List<Ledger.Installment> list = new ArrayList<>();
        for (Ledger.Installment i : loan.schedule) {
            if (!"1".equals(i.status)) {
                list.add(i);
            }
        }
        return list;
    }

    /** An instalment not paid by its due date. */
    static boolean overdue(Ledger.Installment i) {
        return !"1".equals(i.status) && LocalDate.parse(i.dueDate).isBefore(LocalDate.now());
    }

    /** The share of the principal of period k (Withdraw's rule). */
    private static double principal(Ledger.Loan loan, int k) {
        return Withdraw.principal(loan.amount, loan.periods, k);
    }

    private static double unpaidPrincipal(Ledger.Loan loan) {
        double sum = 0;
        for (Ledger.Installment i : unpaid(loan)) {
            sum += principal(loan, i.period);
        }
        return round(sum);
    }

    /** What paying off costs now: the unpaid principal plus the current period's interest. */
    private static double payOffAmount(Ledger.Loan loan) {
        Ledger.Installment current = unpaid(loan).get(0);
        return round(unpaidPrincipal(loan) + current.amount - principal(loan, current.period));
    }

    private static String payStatus(Ledger.Loan loan, Ledger.Installment i) {
        if ("1".equals(i.status)) {
            return "已还";
        }
        return loan.clearing ? "处理中" : overdue(i) ? "逾期" : "未付";
    }

    private static Map<String, Object> bill(Ledger.Loan loan) {
        boolean paidOff = unpaid(loan).isEmpty();
        List<Map<String, Object>> periods = new ArrayList<>();
        boolean late = false;
        for (Ledger.Installment i : loan.schedule) {
            Map<String, Object> period = new LinkedHashMap<>();
            period.put("name", "第" + i.period + "期");
            period.put("time", i.dueDate);
            period.put("receivableAmt", String.format("%.2f", i.amount));
            period.put("payStatus", payStatus(loan, i));
            periods.add(period);
            late |= overdue(i);
        }
        Map<String, Object> bill = new LinkedHashMap<>();
        bill.put("vbsBid", loan.id);
        bill.put("loanAmount", loan.amount);
        bill.put("loanPeriods", String.valueOf(loan.periods));
        bill.put("createdDate", loan.date);
        bill.put("status", paidOff ? "已结清" : loan.clearing ? "结清处理中" : late ? "逾期" : "还款中");
        bill.put("notifyMsg", late && !loan.clearing ? "您有逾期未还的账单，请尽快还款，以免影响您的信用记录。" : null);
        bill.put("billIs", periods);
        return bill;
    }

    private static String loanStatus(Users.User user) {
        boolean open = false;
        boolean late = false;
        for (Ledger.Loan loan : user.state(Ledger.Loans.class).list) {
            for (Ledger.Installment i : unpaid(loan)) {
                open = true;
                late |= overdue(i) && !loan.clearing;
            }
        }
        return late ? "3" : open ? "2" : "0";
    }

    private static String contractPage(Users.User user, Ledger.Loan loan, String title) {
        StringBuilder rows = new StringBuilder();
        for (Ledger.Installment i : loan.schedule) {
            rows.append(String.format("<tr><td>第%d期</td><td>%s</td><td>%.2f元</td></tr>", i.period, i.dueDate, i.amount));
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
                + "<p>借款人：" + (user.name == null ? "" : user.name) + "（" + user.phone + "）</p>"
                + String.format("<p>借款编号：%s，借款金额：%.2f元，期数：%d期，手续费：%.2f元，借款日期：%s</p>",
                loan.id, loan.amount, loan.periods, loan.fee, loan.date)
                + "<table>" + rows + "</table></body></html>";
    }
}
