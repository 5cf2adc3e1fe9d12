package com.altevia.starcredit.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Format checks for what the user types. Each returns false for null.
 */
public class InputValidator {

    /** Mainland mobile number: 11 digits, 1 then 3-9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** Login password: 6 to 16 letters or digits. */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    /** Site password that may also hold symbols: 6 to 16 visible ASCII characters. */
    private static final Pattern PASSWORD_WITH_SYMBOLS = Pattern.compile("^[\\x21-\\x7E]{6,16}$");

    /** Operator service password: 6 to 8 digits. */
    private static final Pattern SERVICE_PASSWORD = Pattern.compile("^\\d{6,8}$");

    /** Chinese name: Chinese characters, parts joined by a middle dot. */
    private static final Pattern CHINESE_NAME = Pattern.compile("^[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*$");

    /** Bank card number: 16 to 19 digits. */
    private static final Pattern BANK_CARD = Pattern.compile("^\\d{16,19}$");

    /** Resident ID number: 17 digits, then a digit or X. */
    private static final Pattern ID_CARD = Pattern.compile("^[1-9]\\d{16}[0-9Xx]$");

    /** Invitation code: digits only (the field has a numeric keypad), 4 to 11 of them. */
    private static final Pattern INVITATION_CODE = Pattern.compile("^\\d{4,11}$");

    /** ISO 7064 MOD 11-2 weights of the first 17 ID digits. */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /** Check character for each remainder 0..10. */
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * A mainland mobile number, e.g. 13812345678.
     */
    public static boolean isValidPhone(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /**
     * The app's login password: 6 to 16 letters or digits.
     */
    public static boolean isValidPassword(String password) {
        return isValidPassword(password, false);
    }

    /**
     * A password of 6 to 16 characters: letters and digits, plus ASCII symbols when allowSymbols.
     */
    public static boolean isValidPassword(String password, boolean allowSymbols) {
        if (password == null) {
            return false;
        }
        return (allowSymbols ? PASSWORD_WITH_SYMBOLS : PASSWORD).matcher(password).matches();
    }

    /**
     * A mobile operator's service password: 6 to 8 digits.
     */
    public static boolean isServicePwdValid(String password) {
        return password != null && SERVICE_PASSWORD.matcher(password).matches();
    }

    /**
     * A bank card number: 16 to 19 digits passing the Luhn check.
     */
    public static boolean isValidBankCardNo(String cardNo) {
        if (cardNo == null || !BANK_CARD.matcher(cardNo).matches()) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        for (int i = cardNo.length() - 1; i >= 0; i--) {
            int digit = cardNo.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    /**
     * An 18-character resident ID number: a real birth date (yyyyMMdd at positions 7-14, not
     * before 1900 nor in the future) and the ISO 7064 MOD 11-2 check character (X in either case).
     */
    public static boolean isValidIdCard(String idCard) {
        if (idCard == null || !ID_CARD.matcher(idCard).matches()) {
            return false;
        }
        String birth = idCard.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        try {
            Date birthDate = format.parse(birth);
            if (Integer.parseInt(birth.substring(0, 4)) < 1900 || birthDate.after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(idCard.charAt(17)) == ID_CHECK_CODES[sum % 11];
    }

    /**
     * A Chinese name of 2 to 15 characters; a middle dot may join parts (e.g. 阿依古丽·买买提).
     */
    public static boolean isValidName(CharSequence name) {
        if (name == null) {
            return false;
        }
        String text = name.toString();
        return text.length() >= 2 && text.length() <= 15 && CHINESE_NAME.matcher(text).matches();
    }

    /**
     * An invitation code: 4 to 11 digits.
     */
    public static boolean isValidInvitationCode(String code) {
        return code != null && INVITATION_CODE.matcher(code).matches();
    }
}
