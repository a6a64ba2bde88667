/*
 * BigDecimal.longValue drops the fraction, so "7.8" gives 7; null or bad text gives 0.
 */
package com.alrerix.uc.adapter;

import java.math.BigDecimal;

public class LongAdapter extends LenientAdapter<Long> {

    public LongAdapter() {
        super(0L);
    }

    @Override
    protected Long parse(String text) {
        return new BigDecimal(text.trim()).longValue();
    }
}
