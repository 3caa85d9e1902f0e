/*
 * True for null, empty or whitespace-only text such as "  ".
 */
package com.galnerex.casino.util;

public class StringUtils {

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }
}
