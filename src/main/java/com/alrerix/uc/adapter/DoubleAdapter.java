/*
 * Parses through BigDecimal, so " 2.5 " and "1e3" both convert; null or bad text gives 0.
 */
package com.alrerix.uc.adapter;

import java.math.BigDecimal;

public class DoubleAdapter extends LenientAdapter<Double> {

    public DoubleAdapter() {
        super(0d);
    }

    @Override
    protected Double parse(String text) {
        return new BigDecimal(text.trim()).doubleValue();
    }
}
