/*
 * Part of the stand-in REST server (see StubServer): the SMS codes it sends, standing in for the
 * phone's inbox. A code is random per phone and purpose, valid for five minutes, and replaced by
 * the next one sent for the same purpose. Tests read it with their own call, code().
 */
package com.altevia.starcredit.server;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

public class Outbox {

    static final long VALID_MILLIS = 5 * 60 * 1000;
    private static final Logger LOG = Logger.getLogger("sms");

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, Long> sentAt = new ConcurrentHashMap<>();

    /** Sends a new six-digit code for the phone and purpose. */
    public String send(String phone, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "/" + type, code);
        sentAt.put(phone + "/" + type, System.currentTimeMillis());
        LOG.info("SMS to " + phone + " (" + type + "): " + code);
        return code;
    }

    /** Whether the code is the one last sent for the phone and purpose and still valid. */
    public boolean check(String phone, String type, String code) {
        Long at = sentAt.get(phone + "/" + type);
        return at != null && System.currentTimeMillis() - at < VALID_MILLIS
                && code != null && code.equals(codes.get(phone + "/" + type));
    }

    /** The code last sent for the phone and purpose, as the phone's owner would read it. */
    public String code(String phone, String type) {
        return codes.get(phone + "/" + type);
    }
}
