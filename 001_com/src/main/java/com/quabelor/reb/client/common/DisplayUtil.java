/*
 * Formats a count for display. Counts below 1000 are shown unchanged. Larger counts are divided by
 * the largest of a thousand, a million or a billion that they reach, rounded to three significant
 * digits with half-up rounding, and given a unit suffix.
 */
package com.quabelor.reb.client.common;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class DisplayUtil {
    private static final MathContext THREE_ROUND_HALF_UP = new MathContext(3, RoundingMode.HALF_UP);

    public static String getCountString(int count) {
        int check = SuggestionResult.checkCount;
        if (count < 1000) {
            return new Integer(count).toString();
        }
        double converted = (double) count;
        String append = "";
        // Scale by the largest unit the count reaches
        convert:
        {
            // When SuggestionResult.checkCount is zero, the first unit the count reaches wins and
            // the smaller ones are skipped.
            if (count >= 1000000000) {
                converted = ((double) count) / 1.0E9d;
                append = "";
                if (check == 0) {
                    break convert;
                }
            }
            if (count >= 1000000) {
                converted = ((double) count) / 1000000.0d;
                append = "";
                if (check == 0) {
                    break convert;
                }
            }
            if (((double) count) >= 1000.0d) {
                converted = ((double) count) / 1000.0d;
                append = "";
            }
        }
        // 1234567 becomes 1.234567, which rounds to "1.23". 999999 becomes 999.999, which rounds
        // up to "1.00E+3", because BigDecimal.toString uses exponent form when the scale is
        // negative.
        return new BigDecimal(converted, THREE_ROUND_HALF_UP).toString() + append;
    }
}
