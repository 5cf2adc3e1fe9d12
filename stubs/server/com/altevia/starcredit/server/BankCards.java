/*
 * Part of the stand-in REST server (see StubServer): bank cards and ID photos (identity/recognize,
 * withdraw/bind/*), and the bank logos the cards point at (/bank/logo/{code}.png).
 *
 * identity/recognize does no character recognition: it checks that it was sent a real picture
 * (PNG or JPEG that decodes to a sane size) and answers with the ID number the user's identity
 * step recorded (Users.User.idNo).
 */
package com.altevia.starcredit.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.altevia.starcredit.server.StubServer.result;

public class BankCards {

    /** The banks cards may be bound at, by code (the same list the app ships). */
    static final Map<String, String> BANKS = new LinkedHashMap<>();

    static {
        String[] banks = {"ICBC", "中国工商银行", "ABC", "中国农业银行", "BOC", "中国银行", "CCB", "中国建设银行",
                "COMM", "交通银行", "PSBC", "中国邮政储蓄银行", "CMB", "招商银行", "CITIC", "中信银行", "CEB", "中国光大银行",
                "CMBC", "中国民生银行", "CIB", "兴业银行", "SPDB", "浦发银行", "GDB", "广发银行", "PAB", "平安银行", "HXB", "华夏银行"};
        for (int i = 0; i < banks.length; i += 2) {
            BANKS.put(banks[i], banks[i + 1]);
        }
    }

    /** The ID photos uploaded (Base64 as sent) and a change of card waiting for review. */
    static class Photos {
        String idFront;
        String handheld;
        Ledger.Card newCard;
        String changeSignature;
    }

    static void register(StubServer server) {
        server.page("/bank/logo/", "image/png", (path, query) -> logo(path.substring("/bank/logo/".length()).replace(".png", "")));

        server.route("identity/recognize", call -> {
            Photos photos = call.user.state(Photos.class);
            String photo = call.text("photoBase64");
            if (!isPicture(photo)) {
                return result(false, "照片无法识别，请重新拍摄");
            }
            if ("1".equals(call.text("type"))) {
                if (call.user.idNo == null || call.user.idNo.isEmpty()) {
                    return result(false, "请先完成身份认证");
                }
                photos.idFront = photo;
                Map<String, Object> data = result(true, "上传成功");
                data.put("identityNo", call.user.idNo);
                return data;
            }
            if ("2".equals(call.text("type"))) {
                photos.handheld = photo;
                return result(true, "上传成功");
            }
            return result(false, "照片类型不正确");
        });

        server.route("withdraw/bind/initBindCard", call -> {
            Photos photos = call.user.state(Photos.class);
            Ledger.Card card = call.user.state(Ledger.Card.class);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("cardIdNo", photos.idFront == null ? "" : call.user.idNo);
            data.put("cardIdPhoto", photos.idFront == null ? "" : photos.idFront);
            data.put("handheldPhoto", photos.handheld == null ? "" : photos.handheld);
            data.put("bankCard", card.cardNo == null ? null : bankCard(card));
            return data;
        });

        server.route("withdraw/bind/bank", call -> {
            Photos photos = call.user.state(Photos.class);
            Ledger.Card card = call.user.state(Ledger.Card.class);
            String cardNo = call.text("cardNo");
            if (!isCardNo(cardNo)) {
                return result(false, "银行卡号不正确");
            }
            String code = call.text("bankCode").isEmpty() ? codeOf(call.text("bankName")) : call.text("bankCode");
            if (!BANKS.containsKey(code) || !BANKS.get(code).equals(call.text("bankName"))) {
                return result(false, "请选择开户银行");
            }
            if (call.body.has("isChangeCard") && call.body.get("isChangeCard").getAsBoolean()) {
                if (card.cardNo == null) {
                    return result(false, "您还没有绑定银行卡");
                }
                if (card.changePending) {
                    return result(false, "换卡申请正在处理中");
                }
                if (!isPicture(call.text("eSignature"))) {
                    return result(false, "请先签署扣款授权书");
                }
                photos.newCard = new Ledger.Card();
                store(server, photos.newCard, cardNo, code);
                photos.changeSignature = call.text("eSignature");
                card.changePending = true;
                return result(true, "换卡申请已提交");
            }
            if (card.cardNo != null) {
                return result(false, "已绑定银行卡，请使用更换银行卡");
            }
            if (photos.idFront == null || photos.handheld == null) {
                return result(false, "请先上传身份证照片");
            }
            store(server, card, cardNo, code);
            return result(true, "绑卡成功");
        });

        server.userInfo((user, info) -> {
            Ledger.Card card = user.state(Ledger.Card.class);
            info.put("bankCard", card.cardNo == null ? null : bankCard(card));
            info.put("isChangeCard", card.changePending);
        });
        server.userData((user, data) -> data.put("showChangeCardContract", user.state(Ledger.Card.class).cardNo != null));
    }

    /**
     * Binds a card to the user as withdraw/bind/bank does after its checks (a test's own call:
     * binding with ID photos has its own test).
     */
    public static Ledger.Card bindCard(StubServer server, Users.User user, String cardNo, String bankCode) {
        return store(server, user.state(Ledger.Card.class), cardNo, bankCode);
    }

    private static Ledger.Card store(StubServer server, Ledger.Card card, String cardNo, String code) {
        card.cardNo = cardNo;
        card.bankCode = code;
        card.bankName = BANKS.get(code);
        card.logoUrl = server.url("/bank/logo/" + code + ".png");
        return card;
    }

    /** The bankCard object the app reads (BankCardEntity). */
    static Map<String, Object> bankCard(Ledger.Card card) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("name", card.bankName);
        data.put("code", card.bankCode);
        data.put("cardNo", card.cardNo);
        data.put("bankLogoUrl", card.logoUrl);
        return data;
    }

    private static String codeOf(String bankName) {
        for (Map.Entry<String, String> bank : BANKS.entrySet()) {
            if (bank.getValue().equals(bankName)) {
                return bank.getKey();
            }
        }
        return "";
    }

    /** A debit card number: 16 to 19 digits passing the Luhn check. */
    static boolean isCardNo(String cardNo) {
        if (!cardNo.matches("\\d{16,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < cardNo.length(); i++) {
            int digit = cardNo.charAt(cardNo.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? digit : digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
        }
        return sum % 10 == 0;
    }

    /** Whether the Base64 text is a PNG or JPEG picture that decodes to a sane size. */
    static boolean isPicture(String base64) {
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64);
            boolean png = bytes.length > 8 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
            boolean jpeg = bytes.length > 3 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8;
            BufferedImage image = png || jpeg ? ImageIO.read(new ByteArrayInputStream(bytes)) : null;
            return image != null && image.getWidth() >= 16 && image.getHeight() >= 16
                    && image.getWidth() <= 10000 && image.getHeight() <= 10000;
        } catch (IllegalArgumentException | IOException e) {
            return false;
        }
    }

    /** A bank's logo: a square in a colour of its own, or null for an unknown bank. */
    private static byte[] logo(String code) {
        if (!BANKS.containsKey(code)) {
            return null;
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((code.hashCode() & 0xff) / 255f, 0.7f, 0.8f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
