/*
 * Turns parts of a TextView's current text into bold, coloured, tappable links. Each setter copies
 * the text into a new spannable builder and finds each link string by its first occurrence. It
 * then attaches a ClickableLink span over that range, enables LinkMovementMethod so taps reach the
 * spans, and sets the styled text back. A single lazily created instance keeps the last text and
 * builder in its fields, so all callers share that state.
 */
package com.alrerix.uc.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class ClickableTextHelper {

    /**
     * Overwritten on every setter call with the text being processed.
     */
    private String text = "";
    private static ClickableTextHelper instance;
    private SpannableStringBuilder spannableText;
    private ClickableTextHelper() {

    }

    /**
     * The instance is created at most once, inside the class lock, and the lock is skipped once it
     * exists.
     */
    public static ClickableTextHelper getInstance() {
        if (instance == null) {
            synchronized (ClickableTextHelper.class) {
                if (instance == null) {
                    instance = new ClickableTextHelper();
                }
            }
        }
        return instance;
    }

    public void setClickableLinks(TextView textView, String linkOne, ClickableTextHelper.OnLinkClickListener listenerOne, String linkTwo,
            ClickableTextHelper.OnLinkClickListener listenerTwo) {
        text = textView.getText().toString();
        spannableText = new SpannableStringBuilder(text);

        // Each link string must occur in the text. The span runs from its first index to that
        // index plus its length; in "Read terms and policy", "terms" covers 5 to 10. The exclusive
        // flags keep text inserted at either edge outside the span.
        spannableText.setSpan(new ClickableLink(listenerOne, textView.getContext()), text.indexOf(linkOne),
                text.indexOf(linkOne) + linkOne.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableText.setSpan(new ClickableLink(listenerTwo, textView.getContext()), text.indexOf(linkTwo),
                text.indexOf(linkTwo) + linkTwo.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without this movement method, the TextView does not pass taps on to ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableText);
    }

    public void setClickableLink(TextView textView, String linkOne, ClickableTextHelper.OnLinkClickListener listenerOne) {
        text = textView.getText().toString();
        spannableText = new SpannableStringBuilder(text);

        spannableText.setSpan(new ClickableLink(listenerOne, textView.getContext()), text.indexOf(linkOne),
                text.indexOf(linkOne) + linkOne.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableText);
    }

    /**
     * Forwards a tap to the given listener and styles the linked text.
     */
    private class ClickableLink extends ClickableSpan implements View.OnClickListener {

        private Context context;
        private ClickableTextHelper.OnLinkClickListener listener;

        public ClickableLink(ClickableTextHelper.OnLinkClickListener listener, Context context) {
            this.listener = listener;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            this.listener.onClick2(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The base call applies the default link colour and underline; the colour is then
            // replaced and bold is added, while the underline stays.
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#393C44"));
            //此处修改加粗
            ds.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    /**
     * Called with the view that was tapped.
     */
    public interface OnLinkClickListener {
        public void onClick2(View view);
    }
}
