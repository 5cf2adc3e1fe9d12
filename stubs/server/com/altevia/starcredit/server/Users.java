/*
 * Part of the stand-in REST server (see StubServer): the accounts it keeps in memory, found by
 * phone or by access token. Each area keeps its own state per user with User.state(Class).
 */
package com.altevia.starcredit.server;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Users {

    public static class User {
        public final String phone;
        /** As the app sends it: PasswordEncoder's output. */
        public String password;
        public String token;
        public String name;
        public String idNo;
        /** "0" until an identity step chooses "1" (student) or "2" (degree). */
        public String userKind = "0";
        /** Known through the WeChat account and not yet activated in the app. */
        public boolean weChat;
        private final Map<Class<?>, Object> states = new ConcurrentHashMap<>();

        User(String phone) {
            this.phone = phone;
        }

        public boolean registered() {
            return password != null;
        }

        /** This user's state of one area, made on first use. */
        @SuppressWarnings("unchecked")
        public <T> T state(Class<T> type) {
            return (T) states.computeIfAbsent(type, t -> {
                try {
                    return t.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    private final Map<String, User> byPhone = new ConcurrentHashMap<>();
    private final Map<String, User> byToken = new ConcurrentHashMap<>();

    public User byPhone(String phone) {
        return byPhone.get(phone);
    }

    public User byToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    /** The account of a phone, made (not yet registered) when there is none. */
    public User account(String phone) {
        return byPhone.computeIfAbsent(phone, User::new);
    }

    /** A fresh token for the user; the old one stops working. */
    public String signIn(User user) {
        if (user.token != null) {
            byToken.remove(user.token);
        }
        user.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(user.token, user);
        return user.token;
    }

    /** Marks a phone as known through the WeChat account (a test's own call: it happens outside the app). */
    public User weChatFollower(String phone, String name, String idNo) {
        User user = account(phone);
        user.weChat = true;
        user.name = name;
        user.idNo = idNo;
        return user;
    }
}
