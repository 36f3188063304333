/*
 * Static Android UI helpers: two methods render a LinearLayout or ScrollView into a bitmap sized
 * by its children, one dims the window behind an activity, one centers a small bitmap on a larger
 * canvas, and one encodes a bitmap under a byte limit.
 */
package com.fenlaza.main.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.ByteArrayOutputStream;

/**
 * UI帮助工具类
 */

public class UtilUI {
    /**
     * 线性布局生成图片
     */
    public static Bitmap getLineScreenShot(LinearLayout lin) {
        // Null is returned for a null view or a zero total child height, e.g. before layout has
        // run.
        if (lin != null) {
            int h = 0;
            // 获取布局子视图的实际总高度
            for (int i = 0; i < lin.getChildCount(); i++) {
                // Children of 300 and 500 px give an 800 px tall bitmap; margins are not counted.
                h += lin.getChildAt(i).getHeight();
            }
            // 创建对应大小的bitmap
            if (h > 0) {
                // RGB_565 has no alpha channel, so transparent areas are not kept.
                Bitmap bitmap = Bitmap.createBitmap(lin.getWidth(), h, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                lin.draw(canvas);
                return bitmap;
            }
        }
        return null;
    }

    /**
     * scrollview 生产图片
     */
    public static Bitmap getScrollScreenShot(ScrollView scrl) {
        if (scrl != null) {
            int h = 0;
            // 获取scrollview子视图的实际总高度
            for (int i = 0; i < scrl.getChildCount(); i++) {
                h += scrl.getChildAt(i).getHeight();
            }
            // 创建对应大小的bitmap
            if (h > 0) {
                Bitmap bitmap = Bitmap.createBitmap(scrl.getWidth(), h, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                scrl.draw(canvas);
                return bitmap;
            }
        }
        return null;
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public static void setBackgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // Exact comparison: only 1 clears the dim flag; any other value turns dimming on.
        if (bgAlpha == 1) {
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        context.getWindow().setAttributes(lp);
    }

    // 服务于微信分享用到的缩略图发送功能
    public static Bitmap drawWXMiniBitmap(Bitmap smallBit, int newWidth, int hightNum) {
        Bitmap bitmap = Bitmap.createBitmap(newWidth, hightNum, Bitmap.Config.ARGB_8888);
        Canvas canvasTemp = new Canvas(bitmap);
        Paint p = new Paint();
        canvasTemp.drawBitmap(bitmap, 0, 0, p);
        int bmpWidth = smallBit.getWidth();
        int bmpHeight = smallBit.getHeight();
        // A 100 px image in a 300 px width starts at x = 100; larger images get negative offsets
        // and are cropped on both sides.
        int begineleft = (newWidth - bmpWidth) / 2;
        int begineretop = (hightNum - bmpHeight) / 2;
        canvasTemp.drawBitmap(smallBit, begineleft, begineretop, p);
        canvasTemp.save();
        canvasTemp.restore();
        return bitmap;
    }

    public static byte[] createBitmapThumbnail(Bitmap bitmap, int size) {
        int quality = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Lossless PNG is tried first; if it already fits, those bytes are returned.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // 循环判断如果压缩后图片是否大于指定大小,大于继续压缩，否则跳出压缩
        while (baos.toByteArray().length > size && quality != 10) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
        }
        return baos.toByteArray();
    }
}
