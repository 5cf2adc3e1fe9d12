/*
 * Part of the stand-in REST server (see StubServer): raising the limit (appGJJSheBao/*) by a housing-provident-fund
 * (accountKind 1) or social-security (accountKind 2) login. It keeps the cities it supports per kind, the login form
 * of each city (fields, a picture code when the city wants one, a token), and the accounts it knows, opened for a
 * test user with openAccount(). A login to a user with credit raises the limit by what the account's contributions
 * earn; to a refused user it supplements the application, which goes back into review.
 */
package com.altevia.starcredit.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.altevia.starcredit.server.StubServer.result;
import static com.altevia.starcredit.server.StubServer.text;

public class LiftLimit {

    /** A supported city: where it is, how its login form looks and whether it wants a picture code. */
    static class City {
        final int kind;
        final String province;
        final String provinceCode;
        final String code;
        final String name;
        final int loginType;
        final boolean picture;
        /** The field that names the account: "account" or "idcard"; null for a city without a login. */
        final String accountField;

        City(int kind, String province, String provinceCode, String code, String name, int loginType,
             boolean picture, String accountField) {
            this.kind = kind;
            this.province = province;
            this.provinceCode = provinceCode;
            this.code = code;
            this.name = name;
            this.loginType = loginType;
            this.picture = picture;
            this.accountField = accountField;
        }
    }

    static final List<City> CITIES = Arrays.asList(
            new City(1, "上海市", "31", "310100", "上海", 1, true, "account"),
            new City(1, "湖北省", "42", "420100", "武汉", 2, true, "idcard"),
            new City(1, "江苏省", "32", "320100", "南京", 1, false, "account"),
            new City(1, "江苏省", "32", "320500", "苏州", 1, true, "account"),
            new City(2, "上海市", "31", "310100", "上海", 1, true, "account"),
            new City(2, "广东省", "44", "440100", "广州", 1, true, "idcard"),
            new City(2, "广东省", "44", "440300", "深圳", 2, false, "account"),
            // Listed, but its login is not supported yet: its setup reply has no form.
            new City(2, "广东省", "44", "440600", "佛山", 0, false, null));

    /** A fund or social-security account: its login and its contribution record. */
    public static class Account {
        public final Users.User owner;
        public final int kind;
        public final String city;
        public final String account;
        public final String password;
        public final double monthlyBase;
        public final int months;
        /** Already counted for the owner. */
        boolean used;

        Account(Users.User owner, int kind, String city, String account, String password, double monthlyBase, int months) {
            this.owner = owner;
            this.kind = kind;
            this.city = city;
            this.account = account;
            this.password = password;
            this.monthlyBase = monthlyBase;
            this.months = months;
        }
    }

    private static final List<Account> ACCOUNTS = new CopyOnWriteArrayList<>();

    static void register(StubServer server) {

        server.route("appGJJSheBao/getCitys", call -> {
            int kind = kind(call);
            Map<String, Map<String, Object>> provinces = new LinkedHashMap<>();
            for (City city : CITIES) {
                if (city.kind == kind) {
                    Map<String, Object> province = provinces.computeIfAbsent(city.provinceCode, k -> {
                        Map<String, Object> p = new LinkedHashMap<>();
                        p.put("ProvinceName", city.province);
                        p.put("ProvinceCode", city.provinceCode);
                        p.put("CityLevel", new ArrayList<Map<String, Object>>());
                        return p;
                    });
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("CityCode", city.code);
                    item.put("CityName", city.name);
                    ((List<Map<String, Object>>) province.get("CityLevel")).add(item);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", new ArrayList<>(provinces.values()));
            return data;
        });

        server.route("appGJJSheBao/initParaByCityCode", call -> {
            City city = city(kind(call), call.text("payCity"));
            Map<String, Object> data = result(true, "");
            data.put("displayLevel", "");
            List<Map<String, Object>> settings = new ArrayList<>();
            data.put("FormSettings", settings);
            if (city == null) {
                data.put("displayInfo", "当前城市暂不支持");
                return data;
            }
            PictureCode token = PictureCode.issue(call.user, purpose(city), city.picture);
            data.put("token", token.token);
            data.put("verCodeBase64", city.picture ? token.image() : null);
            if ("1".equals(call.text("operateType"))) {
                String what = city.kind == 1 ? "公积金" : "社保";
                List<Map<String, Object>> params = new ArrayList<>();
                params.add(param(1, city.accountField, "idcard".equals(city.accountField) ? "身份证号" : what + "账号"));
                params.add(param(2, "password", what + "密码"));
                if (city.picture) {
                    params.add(param(3, "vercode", "验证码"));
                }
                Map<String, Object> form = new LinkedHashMap<>();
                form.put("LoginType", city.loginType);
                form.put("HasVerCode", city.picture ? 1 : 0);
                form.put("Description", city.name + what + "登录");
                form.put("FormParams", params);
                settings.add(form);
            }
            return data;
        });

        server.route("appGJJSheBao/login", call -> {
            Users.User user = call.user;
            City city = city(kind(call), call.text("payCity"));
            PictureCode token = city == null ? null
                    : PictureCode.of(call.text("codeToken"), user, purpose(city));
            JsonObject auth = new JsonParser().parse(call.text("authParams")).getAsJsonObject();
            if (token == null || !String.valueOf(city.loginType).equals(call.text("LoginType"))) {
                throw new StubServer.Refusal("0", "页面已过期，请重新选择城市");
            }
            if (!token.check(text(auth, "vercode"))) {
                throw new StubServer.Refusal("0", "验证码错误，请重新输入");
            }
            Account account = null;
            for (Account a : ACCOUNTS) {
                if (a.kind == city.kind && a.city.equals(city.code) && a.account.equals(text(auth, city.accountField))
                        && a.password.equals(text(auth, "password"))) {
                    account = a;
                }
            }
            if (account == null) {
                throw new StubServer.Refusal("0", "账号或密码错误，请重新输入");
            }
            if (account.owner != user) {
                throw new StubServer.Refusal("0", "该账户与申请人身份不符");
            }
            Ledger.Credit credit = user.state(Ledger.Credit.class);
            double increase = 0;
            String info;
            if ("4".equals(credit.applyStatus)) {
                increase = account.used ? 0 : Math.min(20000, Math.round(account.monthlyBase * account.months * 0.02 / 100) * 100);
                credit.totalLimit += increase;
                credit.availableLimit += increase;
                info = increase > 0 ? "提额成功，额度增加" + (long) increase + "元" : "该账户已用于提额，额度未变化";
            } else if ("3".equals(credit.applyStatus)) {
                // The refusal is lifted: Home reports the application as under review again.
                user.state(Home.Refused.class).at = 0;
                Home.status(user);
                info = "资料已补充，您的申请已重新进入审核";
            } else {
                return result(false, "您的申请正在审核中，暂不能提额");
            }
            account.used = true;
            Map<String, Object> data = result(true, info);
            data.put("displayLevel", "");
            data.put("increaseLimit", increase);
            data.put("totalLimit", credit.totalLimit);
            data.put("rate", credit.rate / 100);
            return data;
        });
    }

    private static int kind(StubServer.Call call) throws StubServer.Refusal {
        String kind = call.text("accountKind");
        if (!"1".equals(kind) && !"2".equals(kind)) {
            throw new StubServer.Refusal("0", "账户类型不正确");
        }
        return Integer.parseInt(kind);
    }

    private static City city(int kind, String code) {
        for (City city : CITIES) {
            if (city.kind == kind && city.code.equals(code) && city.accountField != null) {
                return city;
            }
        }
        return null;
    }

    private static String purpose(City city) {
        return "gjjshebao" + city.kind + "/" + city.code;
    }

    private static Map<String, Object> param(int order, String code, String name) {
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("Orderby", order);
        param.put("ParameterCode", code);
        param.put("ParameterMessage", "请输入" + name);
        param.put("ParameterName", name);
        return param;
    }

    /** Opens a fund (kind 1) or social-security (kind 2) account for the user in a city (outside the app). */
    public static Account openAccount(Users.User user, int kind, String cityCode, double monthlyBase, int months) {
        String login = "idcard".equals(city(kind, cityCode).accountField) ? user.idNo : "gj" + user.phone.substring(3);
        Account account = new Account(user, kind, cityCode, login, "pw" + user.phone.substring(7), monthlyBase, months);
        ACCOUNTS.add(account);
        return account;
    }
}
