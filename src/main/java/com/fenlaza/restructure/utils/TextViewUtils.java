package com.fenlaza.restructure.utils;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.fenlaza.restructure.view.TextViewSpan;

/**
 * 拼接普通、加粗、可点击着色的文字片段
 */
public class TextViewUtils {

    public static CharSequence getSpan(String text) {
        return new SpannableString(text);
    }

    public static CharSequence getBoldSpan(String text) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static CharSequence getColorClickSpan(String text, int color, View.OnClickListener listener) {
        SpannableString span = new SpannableString(text);
        // The listener receives a null View, so it must not use its argument.
        span.setSpan(new TextViewSpan(color, false, () -> listener.onClick(null)), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static void setSpan(TextView textView, CharSequence... spans) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (CharSequence span : spans) {
            // Appending keeps each piece's spans in place.
            builder.append(span);
        }
        textView.setText(builder);
        // Without LinkMovementMethod, clickable spans do not receive clicks.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
