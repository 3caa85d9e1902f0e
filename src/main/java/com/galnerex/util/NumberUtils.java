package com.galnerex.util;

import java.text.DecimalFormat;

/**
 * Money with thousands commas and at most two decimals: 1234567.5 gives "1,234,567.5".
 */
public class NumberUtils {

    public static String convertComma(double value) {
        return new DecimalFormat("#,##0.##").format(value);
    }

    public static String convertComma(String value) {
        return convertComma(Double.parseDouble(value));
    }
}
