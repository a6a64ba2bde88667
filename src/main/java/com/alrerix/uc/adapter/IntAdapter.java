/*
 * BigDecimal.intValue drops the fraction, so "3.9" gives 3; null or bad text gives 0.
 */
package com.alrerix.uc.adapter;

import java.math.BigDecimal;

public class IntAdapter extends LenientAdapter<Integer> {

    public IntAdapter() {
        super(0);
    }

    @Override
    protected Integer parse(String text) {
        return new BigDecimal(text.trim()).intValue();
    }
}
