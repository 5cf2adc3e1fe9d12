/*
 * Part of the stand-in REST server (see StubServer): the student application (appCustomer/*, appxuexinwang/*, appjuxinli/*).
 * Three steps, each checked here from what the app sends: identity (name, ID number, invitation code), school roll
 * (a typed record against the server's own school list, or a CHSI account with a picture code, PictureCode) and the
 * phone operator (service password, then the SMS, picture or query codes the operator asks for, then a data
 * collection that settles a while later). Statuses live in Ledger.Credit; this file's own state in Steps.
 */
package com.altevia.starcredit.server;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static com.altevia.starcredit.server.StubServer.result;

public class StudentApply {

    /** How long the operator's data collection takes before the phone step settles. */
    static final long COLLECT_MILLIS = 1500;
    /** Wrong operator codes allowed in one session. */
    static final int MAX_ATTEMPTS = 3;

    /** The schools the server accepts a school roll for (its own list; the app ships a copy for its suggestions). */
    static final List<String> SCHOOLS = Arrays.asList("北京大学", "中国人民大学", "清华大学", "北京师范大学", "南开大学",
            "天津大学", "吉林大学", "哈尔滨工业大学", "复旦大学", "上海交通大学", "南京大学", "浙江大学", "中国科学技术大学",
            "山东大学", "武汉大学", "华中科技大学", "中南大学", "中山大学", "四川大学", "西安交通大学");
    static final List<String> LEVELS = Arrays.asList("专科", "本科", "硕士研究生", "博士研究生");
    static final List<String> STUDY_TYPES = Arrays.asList("1", "2", "3", "4");
    static final List<String> LENGTHS = Arrays.asList("2", "3", "4", "5");

    /** Number prefixes of the three operators; each asks for other codes. */
    static final List<String> MOBILE = Arrays.asList("134", "135", "136", "137", "138", "139", "147", "150", "151",
            "152", "157", "158", "159", "172", "178", "182", "183", "184", "187", "188", "195", "197", "198");
    static final List<String> UNICOM = Arrays.asList("130", "131", "132", "145", "155", "156", "166", "167", "171",
            "175", "176", "185", "186", "196");
    static final List<String> TELECOM = Arrays.asList("133", "149", "153", "173", "174", "177", "180", "181", "189",
            "190", "191", "193", "199");

    /** This area's own state of a user. */
    static class Steps {
        String invitationCode = "";
        String schoolNote = "";
        String phoneNote = "";
        String mobileNo;
        long collectingSince;
        /** The operator session: its token, operator, what it asks for now, the picture's answer, wrong tries. */
        String mobileToken;
        String website;
        String stage;
        String imageAnswer;
        int attempts;
    }

    static void register(StubServer server) {
        Map<String, Users.User> idOwners = new ConcurrentHashMap<>();

        server.route("appCustomer/InitApplyStep", call -> {
            Users.User user = call.user;
            Ledger.Credit credit = user.state(Ledger.Credit.class);
            Steps steps = user.state(Steps.class);
            Map<String, Object> identity = new LinkedHashMap<>();
            identity.put("userName", user.name);
            identity.put("cardIdNo", user.idNo);
            identity.put("invitationCode", steps.invitationCode);
            identity.put("status", shown(credit.identity));
            Map<String, Object> data = result(true, "");
            data.put("identityInfo", identity);
            data.put("authSchoolRoll", step(credit.school, steps.schoolNote));
            data.put("authMobile", authMobile(user));
            return data;
        });

        server.route("appCustomer/AuthIdentityInfo", call -> {
            Users.User user = call.user;
            Ledger.Credit credit = user.state(Ledger.Credit.class);
            String name = call.text("userName");
            String idNo = call.text("cardIdNo").toUpperCase();
            String code = call.text("invitationCode");
            String refusal = null;
            Users.User owner = idOwners.get(idNo);
            if ("3".equals(credit.identity)) {
                refusal = "身份信息已认证";
            } else if (!name.matches("[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*") || name.length() < 2 || name.length() > 15) {
                refusal = "姓名格式不正确";
            } else if (birthDate(idNo) == null) {
                refusal = "身份证号码不正确";
            } else if (underAge(idNo)) {
                refusal = "未满18周岁，暂不能申请";
            } else if (owner != null && owner != user) {
                refusal = "该身份证号已被其他账号认证";
            } else if (user.idNo != null && !user.idNo.equalsIgnoreCase(idNo)) {
                refusal = "身份证号与已登记的信息不符";
            } else if (badInvitation(server, user, code)) {
                refusal = "邀请码不存在";
            }
            if (refusal != null) {
                Map<String, Object> data = result(false, refusal);
                data.put("displayLevel", "1");
                return data;
            }
            passIdentity(user, name, idNo);
            idOwners.put(idNo, user);
            user.state(Steps.class).invitationCode = code;
            return result(true, "身份认证成功");
        });

        server.route("appxuexinwang/AuthSchoolRollPy", call -> {
            Ledger.Credit credit = call.user.state(Ledger.Credit.class);
            String refusal = schoolRefusal(credit);
            int year = call.body.has("startYear") ? call.body.get("startYear").getAsInt() : -1;
            int month = call.body.has("startMonth") ? call.body.get("startMonth").getAsInt() : -1;
            LocalDate now = LocalDate.now();
            if (refusal != null) {
                return result(false, refusal);
            } else if (!SCHOOLS.contains(call.text("university"))) {
                return result(false, "暂不支持该学校");
            } else if (call.text("college").trim().isEmpty() || call.text("major").trim().isEmpty()) {
                return result(false, "请填写学院和专业");
            } else if (!LEVELS.contains(call.text("degree")) || !STUDY_TYPES.contains(call.text("studyType"))
                    || !LENGTHS.contains(call.text("schoolingLength"))) {
                return result(false, "学籍信息不完整");
            } else if (month < 1 || month > 12 || year < now.getYear() - 7
                    || LocalDate.of(year, month, 1).isAfter(now)) {
                return result(false, "入学时间不正确");
            }
            LocalDate graduation = LocalDate.of(year, month, 1).plusYears(Integer.parseInt(call.text("schoolingLength")));
            if (graduation.isBefore(now)) {
                return schoolResult(call.user, "4", "学籍认证未通过：按学制已毕业");
            }
            if (!"1".equals(call.text("studyType"))) {
                return schoolResult(call.user, "4", "学籍认证未通过：仅支持普通全日制学生");
            }
            credit.leavesSchool = graduation.toString();
            return schoolResult(call.user, "3", "学籍认证通过");
        });

        server.route("appxuexinwang/InitCHSI", call -> {
            PictureCode picture = PictureCode.issue(call.user, "chsi", true);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("chsiToken", picture.token);
            data.put("vercodeBase64", picture.image());
            data.put("vercode", "");
            return data;
        });

        server.route("appxuexinwang/AuthSchoolRollWithCHSI", call -> {
            Users.User user = call.user;
            String refusal = schoolRefusal(user.state(Ledger.Credit.class));
            PictureCode picture = PictureCode.of(call.text("chsiToken"), user, "chsi");
            // A picture code is good for one try, right or wrong.
            boolean pictureOk = picture != null && picture.check(call.text("validCode"));
            if (refusal != null) {
                return result(false, refusal);
            } else if (!pictureOk) {
                return result(false, "验证码错误");
            } else if (!call.text("accountName").equals(user.name) || !call.text("accountPwd").matches("[\\x21-\\x7E]{6,16}")) {
                return result(false, "学信网账号或密码错误");
            }
            return schoolResult(user, "3", "学籍认证通过");
        });

        server.route("appjuxinli/mobile/AuthMobileNo", call -> {
            Users.User user = call.user;
            Ledger.Credit credit = user.state(Ledger.Credit.class);
            Steps steps = user.state(Steps.class);
            String mobileNo = call.text("mobileNo");
            String kind = call.text("operationKind");
            if (!"3".equals(credit.identity)) {
                return result(false, "请先完成身份认证");
            } else if ("2".equals(credit.phone) || "3".equals(credit.phone)) {
                return result(false, "运营商认证已提交");
            }
            if ("1".equals(kind) && !"1".equals(call.text("reSendSMS"))) {
                if (!mobileNo.matches("1\\d{10}")) {
                    return result(false, "手机号码不正确");
                } else if (!call.text("servicePwd").matches("\\d{6,8}")) {
                    return result(false, "服务密码错误");
                }
                String prefix = mobileNo.substring(0, 3);
                steps.website = MOBILE.contains(prefix) ? "chinamobile" : UNICOM.contains(prefix) ? "chinaunicom"
                        : TELECOM.contains(prefix) ? "chinatelecom" : null;
                if (steps.website == null) {
                    return result(false, "暂不支持该运营商");
                }
                steps.stage = "chinamobile".equals(steps.website) ? "SMS" : "chinaunicom".equals(steps.website) ? "SMS_IMAGE" : "IMAGE";
                steps.mobileNo = mobileNo;
                steps.mobileToken = UUID.randomUUID().toString().replace("-", "");
                steps.attempts = 0;
                return challenge(server, user, steps);
            }
            if (steps.mobileToken == null || !steps.mobileToken.equals(call.text("mobileToken")) || !mobileNo.equals(steps.mobileNo)) {
                return operatorFailure("3", "认证已失效，请重新认证");
            }
            if ("1".equals(call.text("reSendSMS"))) {
                return challenge(server, user, steps);
            }
            Outbox outbox = server.outbox;
            String validCode = call.text("validCode");
            String imageCode = call.text("imageCode").trim();
            boolean right;
            switch (steps.stage) {
                case "SMS":
                    right = "2".equals(kind) && outbox.check(mobileNo, "authMobile", validCode);
                    break;
                case "SMS_IMAGE":
                    right = "4".equals(kind) && outbox.check(mobileNo, "authMobile", validCode)
                            && imageCode.equalsIgnoreCase(steps.imageAnswer);
                    break;
                case "IMAGE":
                    right = "3".equals(kind) && imageCode.equalsIgnoreCase(steps.imageAnswer);
                    break;
                default:
                    right = "5".equals(kind) && outbox.check(mobileNo, "authMobileQuery", call.text("queryCode"));
            }
            if (!right) {
                if (++steps.attempts >= MAX_ATTEMPTS) {
                    steps.mobileToken = null;
                    return operatorFailure("3", "验证码错误次数过多，请重新认证");
                }
                return operatorFailure("2", "验证码错误，请重新输入");
            }
            if ("IMAGE".equals(steps.stage)) {
                // This operator asks for its query code once the picture is answered.
                steps.stage = "QUERY";
                return challenge(server, user, steps);
            }
            steps.mobileToken = null;
            steps.collectingSince = System.currentTimeMillis();
            steps.phoneNote = "运营商数据采集中，请耐心等待";
            credit.phone = "2";
            Map<String, Object> data = operatorReply(steps);
            data.put("authMobile", authMobile(user));
            return data;
        });
    }

    /**
     * The phone step as InitApplyStep reports it (status, description, promptMsg, mobileNo), settling a
     * finished data collection first: it passes when the number is the one the user signed up with.
     * The degree route reports its phone step with this too.
     */
    public static Map<String, Object> authMobile(Users.User user) {
        Ledger.Credit credit = user.state(Ledger.Credit.class);
        Steps steps = user.state(Steps.class);
        if ("2".equals(credit.phone) && System.currentTimeMillis() - steps.collectingSince >= COLLECT_MILLIS) {
            boolean own = user.phone.equals(steps.mobileNo);
            credit.phone = own ? "3" : "4";
            steps.phoneNote = own ? "运营商认证通过" : "运营商认证未通过：该手机号非本人实名登记";
        }
        Map<String, Object> step = step(credit.phone, steps.phoneNote);
        step.put("mobileNo", steps.mobileNo);
        return step;
    }

    /** Passes the identity step as AuthIdentityInfo does (the server's own call for tests of later steps). */
    public static void passIdentity(Users.User user, String name, String idNo) {
        Ledger.Credit credit = user.state(Ledger.Credit.class);
        user.name = name;
        user.idNo = idNo;
        user.userKind = "1";
        credit.identity = "3";
        credit.school = "0".equals(credit.school) ? "1" : credit.school;
        credit.phone = "0".equals(credit.phone) ? "1" : credit.phone;
    }

    /** Passes the school step as a school roll check does (the server's own call). */
    public static void passSchool(Users.User user) {
        schoolResult(user, "3", "学籍认证通过");
    }

    /** Passes the phone step with the user's own number, as a finished collection does (the server's own call). */
    public static void passPhone(Users.User user) {
        Steps steps = user.state(Steps.class);
        steps.mobileNo = user.phone;
        steps.phoneNote = "运营商认证通过";
        user.state(Ledger.Credit.class).phone = "3";
    }

    /** A status as the app reads it: a step not yet open ("0") is "1", not done. */
    static String shown(String status) {
        return "0".equals(status) ? "1" : status;
    }

    /** A step as the app reads it (the degree route's too): its status as shown and its text. */
    static Map<String, Object> step(String status, String description) {
        Map<String, Object> step = new LinkedHashMap<>();
        step.put("status", shown(status));
        step.put("description", description);
        step.put("promptMsg", "");
        return step;
    }

    private static String schoolRefusal(Ledger.Credit credit) {
        return !"3".equals(credit.identity) ? "请先完成身份认证" : "3".equals(credit.school) || "4".equals(credit.school) ? "学籍认证已完成" : null;
    }

    private static Map<String, Object> schoolResult(Users.User user, String status, String note) {
        user.state(Ledger.Credit.class).school = status;
        user.state(Steps.class).schoolNote = note;
        Map<String, Object> data = result(true, note);
        data.put("displayLevel", "");
        data.put("openSMSCode", false);
        data.put("authSchoolRoll", step(status, note));
        return data;
    }

    /** The birth date of a well-formed 18-character ID number whose check character is right, else null. */
    static LocalDate birthDate(String idNo) {
        if (!idNo.matches("[1-9]\\d{16}[0-9X]") || idNo.charAt(17) != checkChar(idNo)) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(idNo.substring(6, 14), DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            return birth.getYear() < 1900 || birth.isAfter(LocalDate.now()) ? null : birth;
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** The ISO 7064 MOD 11-2 check character of the first 17 digits of an ID number. */
    public static char checkChar(String idNo) {
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNo.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11);
    }

    /** Whether the holder of a valid ID number is not yet 18. */
    static boolean underAge(String idNo) {
        return birthDate(idNo).plusYears(18).isAfter(LocalDate.now());
    }

    /** Whether an invitation code is given and is not the phone of another registered user. */
    static boolean badInvitation(StubServer server, Users.User user, String code) {
        Users.User inviter = server.users.byPhone(code);
        return !code.isEmpty() && (inviter == null || !inviter.registered() || inviter == user);
    }

    /** Issues what the session's stage asks for (a new SMS code, picture or query code) and says so. */
    private static Map<String, Object> challenge(StubServer server, Users.User user, Steps steps) {
        if (steps.stage.startsWith("SMS")) {
            server.outbox.send(steps.mobileNo, "authMobile");
        }
        if ("QUERY".equals(steps.stage)) {
            server.outbox.send(steps.mobileNo, "authMobileQuery");
        }
        Map<String, Object> data = operatorReply(steps);
        data.put("openSMSCode", steps.stage.startsWith("SMS"));
        if (steps.stage.endsWith("IMAGE")) {
            PictureCode picture = PictureCode.issue(user, "authMobile", true);
            steps.imageAnswer = picture.code;
            data.put("vCodeImage", picture.image());
        }
        data.put("operationStatus", "QUERY".equals(steps.stage) ? "5" : "");
        return data;
    }

    private static Map<String, Object> operatorReply(Steps steps) {
        Map<String, Object> data = result(true, "");
        data.put("displayLevel", "");
        data.put("openSMSCode", false);
        data.put("vCodeImage", "");
        data.put("operationStatus", "");
        data.put("website", steps.website);
        data.put("mobileToken", steps.mobileToken == null ? "" : steps.mobileToken);
        data.put("nextProCode", steps.stage);
        data.put("authMobile", null);
        return data;
    }

    /** A refused code: level "2" is toasted, "3" shows the error page with its retry. */
    private static Map<String, Object> operatorFailure(String level, String message) {
        Map<String, Object> data = result(false, message);
        data.put("displayLevel", level);
        return data;
    }
}
