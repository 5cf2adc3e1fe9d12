/*
 * Part of the stand-in REST server (see StubServer): withdrawals (withdraw/isUserCanTransfer,
 * withdraw/saveCustomerRelation, withdraw/initWithdrawDetail, withdraw/cash/transfer,
 * withdraw/search/withDrawRecord), the contract list (contact/getContractList) and the contract
 * pages it points at (/contract/{loan|deduct}). A withdrawal is paid out at once and recorded as a
 * loan with its repayment schedule (Ledger.Loans); it lowers the available limit (Ledger.Credit).
 */
package com.altevia.starcredit.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static com.altevia.starcredit.server.StubServer.result;

public class Withdraw {

    /** Tenors offered, in months, as the app's tabs show them. */
    static final int[] STUDENT_PERIODS = {1, 3, 6, 12};
    static final int[] WORKER_PERIODS = {3, 6, 9, 12};
    /** The one-off handling charge, a share of the amount. */
    static final double FEE_RATE = 0.01;
    /** Loan ids (vbsBid): whole numbers, as the pay-off screen parses them. */
    private static final AtomicInteger IDS = new AtomicInteger(10000);

    /** The emergency contacts and the signed deduct agreement. */
    static class Account {
        final List<Map<String, String>> contacts = new ArrayList<>();
        boolean billingAgreement;
        String signature;
    }

    static void register(StubServer server) {
        server.route("withdraw/isUserCanTransfer", call -> {
            Users.User user = call.user;
            String refusal = refusal(user);
            Map<String, Object> data = result(refusal == null, "");
            if (refusal != null) {
                data.put("operationStatus", "3");
                data.put("displayInfo", refusal);
                data.put("displayLevel", "1");
            } else if (user.state(Account.class).contacts.isEmpty()) {
                data.put("operationResult", false);
                data.put("operationStatus", "1");
                data.put("displayInfo", "请先填写紧急联系人");
            } else if (user.state(Ledger.Card.class).cardNo == null) {
                data.put("operationResult", false);
                data.put("operationStatus", "2");
                data.put("displayInfo", "请先绑定银行卡");
            } else {
                data.put("operationStatus", "0");
                data.put("defaultPeriod", defaultPeriod(user));
            }
            return data;
        });

        server.route("withdraw/saveCustomerRelation", call -> {
            Users.User user = call.user;
            String otherRelation = isWorker(user) ? "friend" : "schoolmate";
            Map<String, String> given = new LinkedHashMap<>();
            JsonElement linkmans = call.body.get("linkmans");
            for (JsonElement e : linkmans != null && linkmans.isJsonArray() ? linkmans.getAsJsonArray() : new JsonArray()) {
                String relation = e.getAsJsonObject().get("relation").getAsString();
                String mobile = e.getAsJsonObject().get("mobileNo").getAsString().trim();
                if (!mobile.matches("1[3-9]\\d{9}")) {
                    return result(false, "请正确输入手机号");
                }
                if (mobile.equals(user.phone)) {
                    return result(false, "不能是自己手机号");
                }
                if (given.containsValue(mobile)) {
                    return result(false, "两个号码不能一样");
                }
                if (given.put(relation, mobile) != null || !(relation.equals("family") || relation.equals(otherRelation))) {
                    return result(false, "请填写一位家人和一位" + (isWorker(user) ? "朋友" : "同学"));
                }
            }
            if (given.size() != 2) {
                return result(false, "请填写一位家人和一位" + (isWorker(user) ? "朋友" : "同学"));
            }
            saveContacts(user, given.get(otherRelation), given.get("family"));
            return result(true, "保存成功");
        });

        server.route("withdraw/initWithdrawDetail", call -> {
            double amount = amount(call.user, call.text("applyAmount"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("handlingCharge", round(amount * FEE_RATE));
            data.put("repaymentDay", repaymentDay(LocalDate.now()));
            data.put("defaultPeriod", defaultPeriod(call.user));
            List<Map<String, Object>> region = new ArrayList<>();
            for (int n : periods(call.user)) {
                Map<String, Object> period = new LinkedHashMap<>();
                period.put("period", n);
                period.put("periodAmt", schedule(call.user, amount, n, LocalDate.now()).get(0).amount);
                period.put("isLeftSchool", leftSchool(call.user, n));
                region.add(period);
            }
            data.put("periodRegion", region);
            return data;
        });

        server.openRoute("contact/getContractList", call -> {
            Users.User user = server.users.byPhone(call.text("loginName"));
            if (user == null || !user.registered()) {
                return result(false, "用户不存在");
            }
            if (!call.text("vbsBid").isEmpty()) {
                Map<String, Object> data = result(true, "");
                data.put("contractList", Repayment.contracts(user, Repayment.find(user, call.text("vbsBid"))));
                return data;
            }
            String query = "?loginName=" + user.phone + "&amount=" + call.text("applyAmount") + "&periods=" + call.text("periods");
            List<Map<String, Object>> list = new ArrayList<>();
            list.add(contract("借款协议", server.url("/contract/loan" + query)));
            list.add(contract("个人客户扣款授权书", server.url("/contract/deduct" + query)));
            Map<String, Object> data = result(true, "");
            data.put("contractList", list);
            return data;
        });
        server.page("/contract/", "text/html; charset=utf-8", (path, query) -> contractPage(server, path, query));

        server.route("withdraw/cash/transfer", call -> {
            Users.User user = call.user;
            Account account = user.state(Account.class);
            if (!server.outbox.check(user.phone, call.text("type"), call.text("validCode"))) {
                return result(false, "验证码错误或已过期");
            }
            String refusal = refusal(user);
            if (refusal != null) {
                return result(false, refusal);
            }
            double amount;
            try {
                amount = amount(user, call.text("applyAmount"));
            } catch (StubServer.Refusal e) {
                return result(false, e.getMessage());
            }
            int periods = call.body.has("periods") ? call.body.get("periods").getAsInt() : 0;
            boolean offered = false;
            for (int n : periods(user)) {
                offered |= n == periods;
            }
            if (!offered || leftSchool(user, periods)) {
                return result(false, "请选择正确的期数");
            }
            if (!call.text("cardNo").equals(user.state(Ledger.Card.class).cardNo)) {
                return result(false, "请使用已绑定的银行卡提现");
            }
            if (!account.billingAgreement) {
                if (!BankCards.isPicture(call.text("eSignature"))) {
                    return result(false, "请先签署扣款授权书");
                }
                account.signature = call.text("eSignature");
                account.billingAgreement = true;
            }
            lend(user, amount, periods, LocalDate.now());
            return result(true, "提现申请已提交");
        });

        server.route("withdraw/search/withDrawRecord", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Ledger.Loan loan : call.user.state(Ledger.Loans.class).list) {
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("applyDate", loan.date);
                record.put("applyAmount", loan.amount);
                record.put("status", !Repayment.unpaid(loan).isEmpty() ? (loan.clearing ? "提前还款中" : "还款中") : "已还清");
                list.add(0, record);
            }
            Map<String, Object> data = result(true, "");
            data.put("searchResultList", list);
            return data;
        });

        server.userInfo((user, info) -> info.put("billingAgreement", user.state(Account.class).billingAgreement));
    }

    /**
     * Stores the user's emergency contacts as withdraw/saveCustomerRelation does after its checks:
     * a classmate (a friend for workers) and a family member.
     */
    public static void saveContacts(Users.User user, String other, String family) {
        List<Map<String, String>> contacts = user.state(Account.class).contacts;
        contacts.clear();
        contacts.add(contact(isWorker(user) ? "friend" : "schoolmate", other));
        contacts.add(contact("family", family));
    }

    /**
     * Pays out a withdrawal taken on the given day, as withdraw/cash/transfer does after its checks
     * (today; tests give other days): records it as a loan with its fee and repayment schedule and
     * lowers the available limit.
     */
    public static Ledger.Loan lend(Users.User user, double amount, int periods, LocalDate day) {
        Ledger.Loan loan = new Ledger.Loan();
        loan.id = String.valueOf(IDS.incrementAndGet());
        loan.amount = amount;
        loan.periods = periods;
        loan.fee = round(amount * FEE_RATE);
        loan.date = day.toString();
        loan.schedule.addAll(schedule(user, amount, periods, day));
        user.state(Ledger.Loans.class).list.add(loan);
        user.state(Ledger.Credit.class).availableLimit -= amount;
        return loan;
    }

    /** Why the user may not withdraw now, or null. */
    private static String refusal(Users.User user) {
        Ledger.Credit credit = user.state(Ledger.Credit.class);
        if (!"4".equals(credit.applyStatus) || credit.totalLimit <= 0) {
            return "您还没有可用额度";
        }
        for (Ledger.Loan loan : user.state(Ledger.Loans.class).list) {
            if (!Repayment.unpaid(loan).isEmpty()) {
                return "您有一笔借款尚未还清，还清后才能再次提现";
            }
        }
        if (credit.availableLimit < minimum(user)) {
            return "可用额度不足";
        }
        return null;
    }

    /** The amount asked for, checked as the app checks it; a Refusal tells what is wrong. */
    private static double amount(Users.User user, String text) throws StubServer.Refusal {
        double amount;
        try {
            amount = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new StubServer.Refusal("2", "请输入提现金额");
        }
        if (amount < minimum(user)) {
            throw new StubServer.Refusal("2", "提现金额不小于" + (int) minimum(user) + "元");
        }
        if (amount % 100 != 0) {
            throw new StubServer.Refusal("2", "提现金额为100的整数");
        }
        if (amount > user.state(Ledger.Credit.class).availableLimit) {
            throw new StubServer.Refusal("2", "可取余额不足");
        }
        return amount;
    }

    /**
     * One instalment a month, due on the repayment day of each following month: an equal share of
     * the principal plus the month's interest on the whole amount at the user's rate.
     */
    private static List<Ledger.Installment> schedule(Users.User user, double amount, int periods, LocalDate from) {
        double interest = round(amount * user.state(Ledger.Credit.class).rate / 100);
        List<Ledger.Installment> schedule = new ArrayList<>();
        for (int i = 1; i <= periods; i++) {
            Ledger.Installment installment = new Ledger.Installment();
            installment.period = i;
            installment.amount = round(principal(amount, periods, i) + interest);
            installment.dueDate = from.plusMonths(i).withDayOfMonth(repaymentDay(from)).toString();
            schedule.add(installment);
        }
        return schedule;
    }

    /** The share of the principal of period k: equal shares, the last one taking the cents left over. */
    static double principal(double amount, int periods, int k) {
        double share = round(amount / periods);
        return k < periods ? share : round(amount - share * (periods - 1));
    }

    /** The tenor the screens preselect: the longest one that does not run past leaving school. */
    private static int defaultPeriod(Users.User user) {
        int best = periods(user)[0];
        for (int n : periods(user)) {
            if (!leftSchool(user, n)) {
                best = n;
            }
        }
        return best;
    }

    /** Whether a student's last installment of n months would fall after leaving school. */
    private static boolean leftSchool(Users.User user, int n) {
        String leaves = user.state(Ledger.Credit.class).leavesSchool;
        return !isWorker(user) && leaves != null && LocalDate.now().plusMonths(n).isAfter(LocalDate.parse(leaves));
    }

    private static int repaymentDay(LocalDate date) {
        return Math.min(date.getDayOfMonth(), 28);
    }

    private static boolean isWorker(Users.User user) {
        return "2".equals(user.userKind);
    }

    private static int[] periods(Users.User user) {
        return isWorker(user) ? WORKER_PERIODS : STUDENT_PERIODS;
    }

    private static double minimum(Users.User user) {
        return isWorker(user) ? 1000 : 100;
    }

    /** Rounds money to the cent. */
    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static Map<String, String> contact(String relation, String mobileNo) {
        Map<String, String> contact = new LinkedHashMap<>();
        contact.put("relation", relation);
        contact.put("mobileNo", mobileNo);
        return contact;
    }

    /** An entry of a contract list: its name and page. */
    static Map<String, Object> contract(String name, String url) {
        Map<String, Object> contract = new LinkedHashMap<>();
        contract.put("name", name);
        contract.put("url", url);
        return contract;
    }

    /** A contract page filled with the borrower, the amount, the tenor and the card. */
    private static byte[] contractPage(StubServer server, String path, Map<String, String> query) {
        Users.User user = server.users.byPhone(query.getOrDefault("loginName", ""));
        String kind = path.substring("/contract/".length());
        if (user == null || !(kind.equals("loan") || kind.equals("deduct"))) {
            return null;
        }
        Ledger.Card card = user.state(Ledger.Card.class);
        String html = "<html><head><meta charset=\"utf-8\"><title>" + (kind.equals("loan") ? "借款协议" : "个人客户扣款授权书")
                + "</title></head><body><h3>" + (kind.equals("loan") ? "借款协议" : "个人客户扣款授权书") + "</h3>"
                + "<p>借款人：" + user.name + "（身份证号 " + user.idNo + "）</p>"
                + "<p>借款金额：" + query.get("amount") + " 元，分 " + query.get("periods") + " 期，月利率 "
                + user.state(Ledger.Credit.class).rate + "%，手续费为借款金额的 " + (int) (FEE_RATE * 100) + "%。</p>"
                + "<p>" + (kind.equals("loan") ? "放款账户" : "扣款账户") + "：" + card.bankName + " " + card.cardNo + "</p>"
                + "</body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }
}
