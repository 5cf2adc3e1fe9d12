/*
 * Part of the stand-in REST server (see StubServer): the picture codes the areas show. A code is four
 * random digits drawn as a PNG picture (Base64) under a new token, issued to a user for a purpose; it is
 * good for one check within five minutes (a form without a picture gets a token alone). The student application (CHSI login, phone operator), the
 * degree application (credit bureau) and raising the limit (fund and social-security logins) use it.
 */
package com.altevia.starcredit.server;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class PictureCode {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, PictureCode> BY_TOKEN = new ConcurrentHashMap<>();
    private static final Map<Users.User, String> SHOWN = new ConcurrentHashMap<>();
    final Users.User user;
    final String purpose;
    final String token = UUID.randomUUID().toString().replace("-", "");
    /** Null for a token without a picture. */
    final String code;
    final long at = System.currentTimeMillis();
    boolean used;

    private PictureCode(Users.User user, String purpose, boolean drawn) {
        this.user = user;
        this.purpose = purpose;
        this.code = drawn ? String.format("%04d", RANDOM.nextInt(10000)) : null;
        BY_TOKEN.put(token, this);
        if (drawn) {
            SHOWN.put(user, code);
        }
    }

    /** A new token for the user and purpose, with a code drawn, or none where the form shows no picture. */
    static PictureCode issue(Users.User user, String purpose, boolean drawn) {
        return new PictureCode(user, purpose, drawn);
    }

    /** The token's picture if it was issued to the user for the purpose and is not stale. */
    static PictureCode of(String token, Users.User user, String purpose) {
        PictureCode p = BY_TOKEN.get(token);
        return p != null && p.user == user && p.purpose.equals(purpose)
                && System.currentTimeMillis() - p.at < Outbox.VALID_MILLIS ? p : null;
    }

    /** Checks the typed code once: a used or wrong code fails, and any check uses it up. */
    boolean check(String typed) {
        if (code == null) {
            return true;
        }
        boolean ok = !used && code.equalsIgnoreCase(typed.trim());
        used = true;
        return ok;
    }

    /** The picture as base64 PNG: the digits drawn as segments over noise lines. */
    String image() {
        BufferedImage image = new BufferedImage(100, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xEEF3FA));
        g.fillRect(0, 0, 100, 36);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(RANDOM.nextInt(0xFFFFFF)));
            g.drawLine(RANDOM.nextInt(100), RANDOM.nextInt(36), RANDOM.nextInt(100), RANDOM.nextInt(36));
        }
        // Segments a..g of a seven-segment digit, as bits per digit 0-9.
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] lines = {{0, 0, 1, 0}, {1, 0, 1, 1}, {1, 1, 1, 2}, {0, 2, 1, 2}, {0, 1, 0, 2}, {0, 0, 0, 1}, {0, 1, 1, 1}};
        g.setStroke(new BasicStroke(3));
        for (int d = 0; d < code.length(); d++) {
            int x = 12 + d * 22;
            int y = 6 + RANDOM.nextInt(4);
            g.setColor(new Color(0x1A3C8C));
            int bits = segments[code.charAt(d) - '0'];
            for (int s = 0; s < 7; s++) {
                if ((bits >> s & 1) == 1) {
                    g.drawLine(x + lines[s][0] * 12, y + lines[s][1] * 12, x + lines[s][2] * 12, y + lines[s][3] * 12);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    /** The code on the last picture drawn for the user, as the user reads it (a test's own call). */
    public static String shown(Users.User user) {
        return SHOWN.get(user);
    }
}
