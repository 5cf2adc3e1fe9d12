package com.altevia.starcredit.global;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class AppConstants {


    /**
     * 日期格式化类
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * For example, 1234567.8 formats as "1,234,567.80" and 0 as "0.00".
     */
    public static final DecimalFormat moneyFormat = new DecimalFormat("#,##0.00");

    /**
     * 用户类型
     */
    public static class UserKind {
        /**
         * Codes are compared as strings; AuthFragment sends user kind "2" down the degree progress
         * path.
         */
        public static String stateZero = "0";

        /** Kind "1": the student path (the student identity step sets it). */
        public static String STUDENT = "1";

        /** Kind "2": the worker/degree path (the degree identity step sets it). */
        public static String WORKER = "2";
    }

    public static class DisplayLevel {
        public static String DIALOG = "1";

        public static String kindTwo = "2";
    }

    public static class FlagCodes {
        public static String flagOne = "1";
    }
    public static final String[] ACCEPTED_OPERATION_STATUSES = {"2", "1"};
}
