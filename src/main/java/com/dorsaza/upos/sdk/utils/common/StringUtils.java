/*
 * Checks that text is all decimal digits; null and empty both give false.
 */
package com.dorsaza.upos.sdk.utils.common;

/**
 * String checks.
 */
public class StringUtils {
    /**
     * True when the text is one or more decimal digits.
     */
    public static boolean isDecStr(String str) {
        return str != null && str.matches("[0-9]+");
    }
}
