/*
 * Part of the stand-in REST server (see StubServer): the degree application (appXldCustomer/*, appXldCredit/*).
 * It keeps the identity step of the degree route, reports the three steps (identity, phone operator, credit
 * report) from Ledger.Credit, and stands in for the credit bureau: its picture codes (PictureCode), an
 * account per test user with the security questions it asks and the answers it expects, the identity code it
 * sends to the outbox, and a verdict on the report. With the three steps passed it grants the limit by Home's rule.
 */
package com.altevia.starcredit.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static com.altevia.starcredit.server.StubServer.result;
import static com.altevia.starcredit.server.StudentApply.shown;
import static com.altevia.starcredit.server.StudentApply.step;

public class DegreeApply {

    static final List<String> DEGREES = Arrays.asList("初中及以下", "高中/中专", "大专", "本科", "硕士", "博士");
    static final List<String> MARRIAGES = Arrays.asList("未婚", "已婚", "离异", "丧偶");
    /** The SMS type of the bureau's identity code. */
    public static final String IDENTITY_CODE = "creditQuery";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The degree route's own part of a user: the identity details and the credit step ("1" login .. "3" done). */
    static class Degree {
        String degree = "";
        String marital = "";
        Boolean payFund;
        String invitationCode = "";
        String creditStep = "1";
        String creditInfo = "";
    }

    /** A credit-bureau account: its login, the questions it asks with the answers it expects, and its record. */
    public static class BureauAccount {
        public final Users.User owner;
        public final String account;
        public final String password;
        public final List<Question> questions = new ArrayList<>();
        /** Months overdue in the report; more than two and the report is not passed. */
        public final int overdueMonths;

        BureauAccount(Users.User owner, int overdueMonths) {
            this.owner = owner;
            this.account = "zx" + owner.phone;
            this.password = "Zx" + (100000 + RANDOM.nextInt(900000));
            this.overdueMonths = overdueMonths;
        }
    }

    /** A security question and the option ("A".."D") the bureau expects. */
    public static class Question {
        public final String no;
        public final String text;
        public final String[] options;
        public final String answer;

        Question(String no, String text, String[] options) {
            this.no = no;
            this.text = text;
            this.options = options;
            this.answer = String.valueOf((char) ('A' + RANDOM.nextInt(options.length)));
        }
    }

    private static final String[][] QUESTION_BANK = {
            {"您的首笔贷款的发放机构是？", "工商银行", "建设银行", "农业银行", "以上都不是"},
            {"您持有的信用卡的发卡机构是？", "招商银行", "交通银行", "中国银行", "以上都不是"},
            {"您名下最近一笔贷款的发放年份是？", "2013年", "2014年", "2015年", "以上都不是"},
            {"您的住房公积金缴存地是？", "上海", "武汉", "南京", "以上都不是"},
            {"您最近一次查询本人征信报告的月份是？", "1月", "4月", "8月", "以上都不是"},
    };

    /** Bureau accounts by account name. */
    private static final Map<String, BureauAccount> BUREAU = new ConcurrentHashMap<>();
    /** Bureau sessions by the token of the login picture code: the account logged in. */
    private static final Map<String, BureauAccount> SESSIONS = new ConcurrentHashMap<>();

    static void register(StubServer server) {

        server.route("appXldCustomer/InitApplyStep", call -> {
            Users.User user = call.user;
            Ledger.Credit credit = user.state(Ledger.Credit.class);
            Degree degree = user.state(Degree.class);
            Map<String, Object> data = result(true, "");
            Map<String, Object> identity = new LinkedHashMap<>();
            identity.put("userName", user.name == null ? "" : user.name);
            identity.put("cardIdNo", user.idNo == null ? "" : user.idNo);
            identity.put("invitationCode", degree.invitationCode);
            identity.put("status", shown(credit.identity));
            identity.put("degree", degree.degree);
            identity.put("maritalStatus", degree.marital);
            identity.put("payFund", degree.payFund);
            data.put("identityInfo", identity);
            data.put("authMobile", StudentApply.authMobile(user));
            settle(user);
            Map<String, Object> report = step(credit.report, degree.creditInfo);
            report.put("currentStep", degree.creditStep);
            data.put("authCredit", report);
            return data;
        });

        server.route("appXldCustomer/identitySubmit", call -> {
            Users.User user = call.user;
            Ledger.Credit credit = user.state(Ledger.Credit.class);
            String name = call.text("userName");
            String idNo = call.text("cardIdNo").toUpperCase();
            String code = call.text("invitationCode");
            String refusal = "3".equals(credit.identity) ? "身份信息已提交，无需重复提交"
                    : !name.matches("[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*") || name.length() < 2 ? "请正确输入姓名"
                    : StudentApply.birthDate(idNo) == null ? "身份证号码不正确"
                    : !DEGREES.contains(call.text("degree")) ? "请选择学历"
                    : !MARRIAGES.contains(call.text("maritalStatus")) ? "请选择婚姻状况"
                    : !call.body.has("payFund") ? "请选择是否缴纳公积金"
                    : StudentApply.badInvitation(server, user, code) ? "该邀请码无效"
                    : null;
            if (refusal == null && StudentApply.underAge(idNo)) {
                Map<String, Object> data = result(false, "未满18周岁，暂不能申请");
                data.put("displayLevel", "1");
                return data;
            }
            if (refusal != null) {
                Map<String, Object> data = result(false, refusal);
                data.put("displayLevel", "2");
                return data;
            }
            Degree degree = user.state(Degree.class);
            degree.degree = call.text("degree");
            degree.marital = call.text("maritalStatus");
            degree.payFund = call.body.get("payFund").getAsBoolean();
            degree.invitationCode = code;
            user.name = name;
            user.idNo = idNo;
            user.userKind = "2";
            credit.identity = "3";
            return result(true, "身份信息已提交");
        });

        server.route("appXldCredit/getVCode", call -> {
            String kind = call.text("businessKind");
            if (!"3".equals(call.user.state(Ledger.Credit.class).identity)) {
                throw new StubServer.Refusal("0", "请先完成身份认证");
            }
            if (!"Login".equals(kind) && !"QueryCode".equals(kind)) {
                throw new StubServer.Refusal("0", "未知的验证码类型");
            }
            PictureCode picture = PictureCode.issue(call.user, "credit" + kind, true);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("creditToken", picture.token);
            data.put("vcodeBase64", picture.image());
            return data;
        });

        server.route("appXldCredit/login", call -> {
            Users.User user = call.user;
            Degree degree = user.state(Degree.class);
            PictureCode picture = PictureCode.of(call.text("creditToken"), user, "creditLogin");
            BureauAccount account = BUREAU.get(call.text("creditAccount"));
            Map<String, Object> data = result(false, "");
            data.put("operationStatus", "");
            data.put("displayLevel", "");
            if (picture == null || !picture.check(call.text("verifyCode"))) {
                data.put("displayInfo", "验证码错误，请重新输入");
            } else if (account == null || !account.password.equals(call.text("creditPwd"))) {
                data.put("displayInfo", "征信账号或密码错误");
            } else if (account.owner != user) {
                data.put("displayInfo", "征信账号与申请人身份不符");
            } else if ("2".equals(degree.creditStep)) {
                server.outbox.send(user.phone, IDENTITY_CODE);
                data.put("operationStatus", "2");
                data.put("displayInfo", "您已通过安全问题验证，身份验证码已重新发送到您的手机");
            } else {
                SESSIONS.put(picture.token, account);
                List<Map<String, Object>> questions = new ArrayList<>();
                for (Question q : account.questions) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("questionno", q.no);
                    item.put("question", q.text);
                    item.put("derivativecode", "");
                    item.put("businesstype", "");
                    item.put("kbanum", "");
                    List<Map<String, Object>> options = new ArrayList<>();
                    for (int i = 0; i < q.options.length; i++) {
                        Map<String, Object> option = new LinkedHashMap<>();
                        option.put("optionNo", String.valueOf((char) ('A' + i)));
                        option.put("optionDesc", q.options[i]);
                        options.add(option);
                    }
                    item.put("options", options);
                    item.put("answerresult", "0");
                    questions.add(item);
                }
                data.put("operationResult", true);
                data.put("displayInfo", "登录成功，请回答安全问题");
                data.put("questions", questions);
            }
            return data;
        });

        server.route("appXldCredit/answerFive", call -> {
            BureauAccount account = SESSIONS.remove(call.text("creditToken"));
            Map<String, Object> data = result(false, "");
            data.put("displayLevel", "");
            if (account == null || account.owner != call.user) {
                data.put("operationStatus", "0");
                data.put("displayInfo", "登录已过期，请返回重新登录征信账号");
                return data;
            }
            int right = 0;
            for (JsonElement answer : new JsonParser().parse(call.text("answers")).getAsJsonArray()) {
                for (Question q : account.questions) {
                    if (q.no.equals(answer.getAsJsonObject().get("questionno").getAsString())
                            && q.answer.equals(answer.getAsJsonObject().get("answerresult").getAsString())) {
                        right++;
                    }
                }
            }
            if (right < account.questions.size() - 1) {
                data.put("operationStatus", "1");
                data.put("displayInfo", "安全问题回答错误，请重新登录征信账号");
                return data;
            }
            call.user.state(Degree.class).creditStep = "2";
            server.outbox.send(call.user.phone, IDENTITY_CODE);
            data.put("operationResult", true);
            data.put("operationStatus", "2");
            data.put("displayInfo", "验证通过，身份验证码已发送到您的手机，请查收");
            return data;
        });

        server.route("appXldCredit/getCreditReport", call -> {
            Users.User user = call.user;
            Ledger.Credit credit = user.state(Ledger.Credit.class);
            Degree degree = user.state(Degree.class);
            PictureCode picture = PictureCode.of(call.text("creditToken"), user, "creditQueryCode");
            Map<String, Object> data = result(false, "");
            data.put("displayLevel", "2");
            if ("1".equals(degree.creditStep) || "3".equals(credit.report)) {
                data.put("displayInfo", "请先登录征信账号并回答安全问题");
            } else if (picture == null || !picture.check(call.text("verifyCode"))) {
                data.put("displayInfo", "验证码错误，请重新输入");
            } else if (!server.outbox.check(user.phone, IDENTITY_CODE, call.text("identityCode"))) {
                data.put("displayInfo", "身份验证码错误或已过期");
            } else {
                BureauAccount account = BUREAU.get("zx" + user.phone);
                degree.creditStep = "3";
                if (account.overdueMonths > 2) {
                    credit.report = "4";
                    degree.creditInfo = "征信报告显示近两年逾期" + account.overdueMonths + "个月，认证未通过";
                    data.put("displayLevel", "3");
                } else {
                    credit.report = "3";
                    degree.creditInfo = "征信报告良好，认证通过";
                    data.put("operationResult", true);
                    data.put("displayLevel", "");
                    settle(user);
                }
                data.put("displayInfo", degree.creditInfo);
            }
            return data;
        });

        server.route("appXldCredit/resetCredit", call -> {
            Users.User user = call.user;
            if ("3".equals(user.state(Ledger.Credit.class).report)) {
                return result(false, "征信认证已通过，无需重新认证");
            }
            Degree degree = user.state(Degree.class);
            degree.creditStep = "1";
            degree.creditInfo = "";
            user.state(Ledger.Credit.class).report = "0";
            SESSIONS.values().removeIf(account -> account.owner == user);
            return result(true, "已重置，请重新登录征信账号");
        });
    }

    /** With the three degree steps passed while applying, grants the limit by GetCreditLimit's rule (Home.grant). */
    private static void settle(Users.User user) {
        Ledger.Credit credit = user.state(Ledger.Credit.class);
        if (!"2".equals(user.userKind) || !"3".equals(credit.identity) || !"3".equals(credit.phone)
                || !"3".equals(credit.report) || !"2".equals(Home.status(user))) {
            return;
        }
        Home.grant(user, true);
    }

    /** Opens the user's account at the credit bureau (outside the app), with five questions. */
    public static BureauAccount openBureauAccount(Users.User user, int overdueMonths) {
        BureauAccount account = new BureauAccount(user, overdueMonths);
        for (int i = 0; i < QUESTION_BANK.length; i++) {
            account.questions.add(new Question(String.valueOf(i + 1), QUESTION_BANK[i][0],
                    Arrays.copyOfRange(QUESTION_BANK[i], 1, QUESTION_BANK[i].length)));
        }
        BUREAU.put(account.account, account);
        return account;
    }

    /** Puts the user where a passed degree identity step leaves them (identitySubmit has its own test). */
    public static void identityPassed(Users.User user) {
        user.name = "李明";
        String first = "11010519900307" + String.format("%03d", RANDOM.nextInt(1000));
        user.idNo = first + StudentApply.checkChar(first);
        user.userKind = "2";
        Degree degree = user.state(Degree.class);
        degree.degree = "本科";
        degree.marital = "未婚";
        degree.payFund = true;
        user.state(Ledger.Credit.class).identity = "3";
    }

    /** Puts the user where a passed phone-operator step leaves them (that step is the student flow's). */
    public static void phonePassed(Users.User user) {
        StudentApply.passPhone(user);
    }

    /** Puts the user where a passed credit report leaves them, with a clean bureau record. */
    public static void reportPassed(Users.User user) {
        openBureauAccount(user, 0);
        user.state(Degree.class).creditStep = "3";
        user.state(Degree.class).creditInfo = "征信报告良好，认证通过";
        user.state(Ledger.Credit.class).report = "3";
        settle(user);
    }
}
