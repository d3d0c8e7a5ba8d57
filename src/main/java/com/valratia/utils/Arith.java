package com.valratia.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic for money. Doubles go through BigDecimal.valueOf, i.e. their shortest
 * decimal text, so 0.1 + 0.2 gives 0.3 and 1.005 rounds to 1.01.
 */
public class Arith {

    public static double add(double v1, double v2) {
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    /**
     * v1 divided by v2, rounded half up to scale decimals. E.g. div(25000, 10000, 1) gives 2.5.
     */
    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * -1, 0 or 1 as v1 is less than, equal to or greater than v2 (0.0 equals 0.00).
     */
    public static int compareTo(double v1, double v2) {
        return BigDecimal.valueOf(v1).compareTo(BigDecimal.valueOf(v2));
    }

    /**
     * Money text with two decimals, rounded half up: 32 gives "32.00", 8.5 gives "8.50".
     */
    public static String doubleToString(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The value rounded half up to two decimals, as text: 12.5 gives "12.50".
     */
    public static String getTwoDecimal(double value) {
        return doubleToString(value);
    }

    /**
     * Drops trailing zeros after the decimal point, and the point itself when nothing is left:
     * "50.00" gives "50", "8.50" gives "8.5". Text without a point is returned as it is.
     */
    public static String subZeroAndDot(String s) {
        if (s != null && s.indexOf('.') > 0) {
            s = s.replaceAll("0+$", "");
            s = s.replaceAll("\\.$", "");
        }
        return s;
    }
}
