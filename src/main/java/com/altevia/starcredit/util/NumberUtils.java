/*
 * Parses numeric text and rounds doubles to a given number of decimal places.
 */
package com.altevia.starcredit.util;

import android.text.TextUtils;

public class NumberUtils {

    public static Double parseAndRound(String s, int scale) {
        Double rounded = 0d;
        try {
            // Empty or null text and unparseable text both give 0.0.
            if(TextUtils.isEmpty(s)) {
                rounded = NumberUtils.round(rounded, scale);
            } else {
                rounded = NumberUtils.round(Double.parseDouble(s), scale);
            }
        } catch (Exception e) {
        }
        return rounded;
    }

    public static Double round(Double a, int scale) {
        double power = Math.pow(10, scale);
        double b = 0;
        if(scale<0) {
            b = Math.round(a);
        } else {
            // Example: 3.14159 at scale 2 gives round(314.159) = 314, then 314 / 100 = 3.14. A
            // negative scale rounds to a whole number instead.
            b = Math.round(a * power);
            b = b / power;
        }
        return b;
    }
}
