package com.bravitor.pay.util;

import java.math.BigDecimal;

public class AmountFormatter {

    /**
     * Fen to yuan with two decimals: 600 gives "6.00", 1 gives "0.01".
     */
    public static String format(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }
}
