/*
 * Builds text that begins with an inline picture: a one-character placeholder is put in front of
 * the given text and then covered by an ImageSpan.
 */
package com.fenlaza.main.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.azhon.appupdate.utils.DensityUtil;
import com.fenlaza.common.utils.StringUtils;

public class SpannableStringUtils {

    public static SpannableString getStringBeforePic(Context context, int resourceId, String introduce) {
        String pic = "图";
        pic += (" " + StringUtils.getString(introduce));
        SpannableString spannableString = new SpannableString(pic);
        Drawable drawable = context.getResources().getDrawable(resourceId);
        // The bounds fix the drawn size at 30 by 17 dp, converted to pixels, so the picture fits
        // in the line regardless of the drawable's own size.
        drawable.setBounds(0, 0, DensityUtil.dip2px(context, 30), DensityUtil.dip2px(context, 17));
        ImageSpan span = new ImageSpan(drawable);
        spannableString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//根据内容，决定从开始图片替换到哪
        return spannableString;
    }
}
