/*
 * Part of the stand-in REST server (see StubServer): signing up and in, SMS codes, password reset,
 * WeChat activation and the user's own data.
 */
package com.altevia.starcredit.server;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.altevia.starcredit.server.StubServer.result;

class Accounts {

    static void register(StubServer server) {
        Users users = server.users;
        Outbox outbox = server.outbox;

        server.openRoute("user/checkMobileNo", call -> {
            Users.User user = users.byPhone(call.text("mobileNo"));
            Map<String, Object> data = result(true, "");
            data.put("isRegister", user != null && user.registered());
            data.put("isWeChat", user != null && user.weChat);
            return data;
        });

        server.openRoute("common/random/send", call -> {
            String[] tail = call.tail("common/random/send");
            if (tail.length != 2 || !tail[1].matches("1\\d{10}")) {
                return result(false, "手机号码不正确");
            }
            Users.User user = users.byPhone(tail[1]);
            boolean registered = user != null && user.registered();
            if ("applyAmtMsg".equals(tail[0]) && registered) {
                return result(false, "该手机号已注册");
            }
            if ("findPassword".equals(tail[0]) && !registered) {
                return result(false, "该手机号未注册");
            }
            if ("wechatRegister".equals(tail[0]) && (user == null || !user.weChat)) {
                return result(false, "该手机号未通过微信注册");
            }
            outbox.send(tail[1], tail[0]);
            return result(true, "验证码已发送");
        });

        server.openRoute("user/register", call -> {
            String phone = call.text("loginName");
            Users.User user = users.byPhone(phone);
            if (user != null && user.registered()) {
                return result(false, "该手机号已注册");
            }
            if (!outbox.check(phone, call.text("type"), call.text("validCode"))) {
                return result(false, "验证码错误或已过期");
            }
            users.account(phone).password = call.text("loginPwd");
            return result(true, "注册成功");
        });

        server.openRoute("user/login", call -> {
            Users.User user = users.byPhone(call.text("loginName"));
            if (user == null || !user.registered() || !user.password.equals(call.text("loginPwd"))) {
                return result(false, "手机号或密码错误");
            }
            Map<String, Object> data = server.userData(user);
            data.put("accessToken", users.signIn(user));
            data.put("userInfo", server.userInfo(user));
            data.put("displayInfo", "登录成功");
            return data;
        });

        server.openRoute("user/resetPwd", call -> {
            String phone = call.text("mobileNo");
            Users.User user = users.byPhone(phone);
            if (user == null || !user.registered()) {
                return result(false, "该手机号未注册");
            }
            if (!outbox.check(phone, call.text("type"), call.text("validCode"))) {
                return result(false, "验证码错误或已过期");
            }
            user.password = call.text("loginPwd");
            return result(true, "密码已重置，请使用新密码登录");
        });

        server.openRoute("user/weiXinRegister", call -> {
            String phone = call.text("mobileNo");
            Users.User user = users.byPhone(phone);
            if (user == null || !user.weChat) {
                return result(false, "该手机号未通过微信注册");
            }
            if (!call.text("username").equals(user.name) || !call.text("cardIdNo").equalsIgnoreCase(user.idNo)) {
                return result(false, "姓名或身份证号与微信注册信息不符");
            }
            if (!outbox.check(phone, call.text("type"), call.text("validCode"))) {
                return result(false, "验证码错误或已过期");
            }
            if ("2".equals(call.text("operationKind"))) {
                if (call.text("loginPwd").isEmpty()) {
                    return result(false, "请设置密码");
                }
                user.password = call.text("loginPwd");
                user.weChat = false;
                return result(true, "激活成功");
            }
            return result(true, "验证通过，请设置密码");
        });

        server.route("user/sysconizeInfo", call -> server.userData(call.user));
    }

    /** The userInfo object of a sign-in. */
    static Map<String, Object> userInfo(Users.User user) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("loginName", user.phone);
        info.put("mobileNo", user.phone);
        info.put("name", user.name);
        info.put("userKind", user.userKind);
        return info;
    }
}
