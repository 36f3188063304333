/*
 * Small TextView helpers: one sets paint flags for strikethrough or underline, and one appends
 * three text parts, giving only the middle part its own color and size.
 */
package com.fenlaza.main.utils;

import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TextViewUtils {
    /**
     * 设置删除横线
     */
    public static void setCenterStrikethrough(TextView tv) {
        // setFlags replaces every paint flag, so anti-aliasing is added back here, and any
        // underline set earlier by setBottomStrikethrough is removed (and the other way round).
        tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//设置中间横线
    }

    /**
     * 设置下划线
     */
    public static void setBottomStrikethrough(TextView tv) {
        tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//设置下划线
    }

    /**
     * 设置拼接文字
     *
     * @param tv
     * @param firstStr 第一个文字
     * @param centerStr 中间需要突出的文字
     * @param endStr 结尾文字
     * @param textSize 中间文字字体大小
     * @param textColor 中间字体颜色
     */
    public static void setPriceText(TextView tv, String firstStr, String centerStr, String endStr, int textSize, int textColor) {
        SpannableStringBuilder sp1 = new SpannableStringBuilder(firstStr);
        SpannableStringBuilder sp2 = new SpannableStringBuilder(centerStr);
        sp2.setSpan(new ForegroundColorSpan(textColor), 0, sp2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体颜色
        // The true argument makes textSize a dp value, e.g. 20 means 20 dp.
        sp2.setSpan(new AbsoluteSizeSpan(textSize, true), 0, sp2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小
        SpannableStringBuilder sp3 = new SpannableStringBuilder(endStr);
        // Appending keeps whatever text the view already holds, so calling this twice on one view
        // shows all three parts twice.
        tv.append(sp1);
        tv.append(sp2);
        tv.append(sp3);
    }
}
