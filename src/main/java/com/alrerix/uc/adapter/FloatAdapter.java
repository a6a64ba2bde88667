/*
 * Parses through BigDecimal, then narrows to float; null or bad text gives 0.
 */
package com.alrerix.uc.adapter;

import java.math.BigDecimal;

public class FloatAdapter extends LenientAdapter<Float> {

    public FloatAdapter() {
        super(0f);
    }

    @Override
    protected Float parse(String text) {
        return new BigDecimal(text.trim()).floatValue();
    }
}
