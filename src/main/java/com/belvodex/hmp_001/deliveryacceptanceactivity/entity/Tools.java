/*
 * Colors parts of a TextView's text: each TextColor supplies a pattern and a color, and every
 * match receives a foreground span. Tools is one eagerly created shared instance.
 */
package com.belvodex.hmp_001.deliveryacceptanceactivity.entity;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tools {

    private static Tools ourInstance = new Tools();
    public static Tools getInstance() {
        return ourInstance;
    }

    /**
     * Matching runs on an uppercased copy of the text, while the spans go on the original-case
     * text, so a pattern containing lowercase letters never matches them. Each span runs from the
     * match start for the length of the TextColor text. For example, "abc ab" with "AB" gives
     * spans over 0–2 and 4–6.
     */
    public SpannableStringBuilder initTextColor(TextView view, TextColor... textColors){
        String text = view.getText().toString().toUpperCase();
        SpannableStringBuilder builder = new SpannableStringBuilder(view.getText().toString());
        for(TextColor item : textColors) {
            Matcher m = Pattern.compile(item.getText()).matcher(text);
            while (m.find()) {
                ForegroundColorSpan tcolor = new ForegroundColorSpan(item.getColor());
                builder.setSpan(tcolor, m.start(), m.start() + item.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

}
