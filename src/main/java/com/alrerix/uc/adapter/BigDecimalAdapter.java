/*
 * Reads a value as a BigDecimal from its trimmed text, for example " 12.50 " as 12.50; null or bad
 * text gives ZERO.
 */
package com.alrerix.uc.adapter;

import java.math.BigDecimal;

public class BigDecimalAdapter extends LenientAdapter<BigDecimal> {

    public BigDecimalAdapter() {
        super(BigDecimal.ZERO);
    }

    @Override
    protected BigDecimal parse(String text) {
        return new BigDecimal(text.trim());
    }
}
