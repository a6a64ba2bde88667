/*
 * Reads "true" in any case, or "1", as true; anything else, such as "yes", or null, gives false.
 */
package com.alrerix.uc.adapter;

public class BooleanAdapter extends LenientAdapter<Boolean> {

    public BooleanAdapter() {
        super(false);
    }

    @Override
    protected Boolean parse(String text) {
        return "true".equalsIgnoreCase(text.trim()) || "1".equals(text.trim());
    }
}
