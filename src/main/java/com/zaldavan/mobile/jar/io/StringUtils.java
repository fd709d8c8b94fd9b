package com.zaldavan.mobile.jar.io;

import java.security.SecureRandom;

/**
 * Small text helpers.
 */
public class StringUtils {

    private static final SecureRandom RANDOM = new SecureRandom();

    private StringUtils() {
    }

    /** value left-padded with zeros to width digits, e.g. padLong(42, 5) gives "00042". */
    public static String padLong(long value, int width) {
        StringBuilder text = new StringBuilder(String.valueOf(value));
        while (text.length() < width) {
            text.insert(0, '0');
        }
        return text.toString();
    }

    /** count random decimal digits (used as the session DES key). */
    public static String randomDigits(int count) {
        StringBuilder text = new StringBuilder(Math.max(count, 0));
        for (int i = 0; i < count; i++) {
            text.append((char) ('0' + RANDOM.nextInt(10)));
        }
        return text.toString();
    }

    /** Gender code to display text: 1 is "男", 2 is "女", anything else "". */
    public static String genderToText(int code) {
        switch (code) {
        case 1:
            return "男";
        case 2:
            return "女";
        default:
            return "";
        }
    }

    /** Inverse of {@link #genderToText}: "男" gives 1, "女" gives 2, anything else 0. */
    public static int textToGenderCode(String text) {
        if (text == null) {
            return 0;
        }
        String trimmed = text.trim();
        if ("男".equals(trimmed)) {
            return 1;
        }
        if ("女".equals(trimmed)) {
            return 2;
        }
        return 0;
    }
}
