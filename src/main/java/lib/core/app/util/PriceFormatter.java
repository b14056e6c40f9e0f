/*
 * Converts whole fen to a yuan string exactly through BigDecimal, so no floating-point rounding
 * enters.
 */
package lib.core.app.util;

import java.math.BigDecimal;

public final class PriceFormatter {
    private PriceFormatter() {
    }

    /** A price in fen as yuan without trailing zeros: 6800 gives "68", 1990 gives "19.9". */
    public static String format(int fen) {
        // toPlainString avoids exponent form: 100000 fen strips to 1E+3 internally but prints
        // "1000", and 5 gives "0.05".
        return new BigDecimal(fen).movePointLeft(2).stripTrailingZeros().toPlainString();
    }
}
