package com.zaldavan.mobile.jar.io;

/**
 * Input checks.
 */
public class ValidateUtils {

    private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
    private static final char[] CHECK_CHARS = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

    private ValidateUtils() {
    }

    /**
     * Resident identity number: 15 digits, or 17 digits followed by the ISO 7064 MOD 11-2 check
     * character (a digit, or x/X for 10).
     */
    public static boolean isValidIdCard(String id) {
        if (id == null) {
            return false;
        }
        if (id.length() == 15) {
            return allDigits(id, 15);
        }
        if (id.length() != 18 || !allDigits(id, 17)) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == CHECK_CHARS[sum % 11];
    }

    private static boolean allDigits(String text, int count) {
        for (int i = 0; i < count; i++) {
            char c = text.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }
}
