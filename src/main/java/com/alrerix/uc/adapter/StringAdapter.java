/*
 * Keeps the text untrimmed; null gives "", and an object or array gives its JSON text.
 */
package com.alrerix.uc.adapter;

public class StringAdapter extends LenientAdapter<String> {

    public StringAdapter() {
        super("");
    }

    @Override
    protected String parse(String text) {
        return text;
    }
}
