/*
 * Sends content to WeChat through its open SDK (web pages, images and mini-program cards),
 * launches a mini-program page, and also saves a bitmap as a JPEG on external storage. Each WeChat
 * method builds its own IWXAPI from the app id. If WeChat is not installed, it shows a toast and
 * stops; otherwise it fills a WXMediaMessage or launch request and sends it with sendReq. Bitmaps
 * become thumbnail bytes by being scaled to a square, sized by getThumbSize or the 350 constant,
 * and encoded as PNG. Both shareMiniProgram overloads end in shareMiniProgramByte, so every
 * mini-program card is sent the same way.
 */
package com.fenlaza.main.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.fenlaza.main.api.ApiConfigUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShareUtils {

    /**
     * 小程序原始id
     */
    public static final String MiniProgramId = "gh_YOUR_MINI_PROGRAM_ID";

    /**
     * 微信开放平台 AppID
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";


    public static final String SHARE_TYPE_PERSON = "1";


    public static final String SHARE_TYPE_PLUS = "2";


    public static final String SHARE_TYPE_GOODS = "3";

    /**
     * 分享网页到微信
     *
     * @param url         网页链接
     * @param title       标题
     * @param description 描述
     * @param icon        缩略图
     * @param isWxFri     分享场景（微信朋友圈或微信朋友）
     */
    public static void shareWeb(Context context, String url, String title, String description,
                                Bitmap icon, int isWxFri) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID);
        // No request is built when WeChat is missing; the caller only sees a toast and gets no
        // other signal.
        if (!api.isWXAppInstalled()) {
            DToastX.showX(context, "您还没有安装微信");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // The thumbnail is a square of 150 pixels for scene 1 and 350 for any other scene. The
        // caller's icon is not recycled here; only the scaled copy is, inside bmpToByteArray.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(icon, getThumbSize(isWxFri), getThumbSize(isWxFri), true);
        msg.thumbData = bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage_cat";
        req.message = msg;
        // The scene value from the caller is passed to the SDK unchanged.
        req.scene = isWxFri;
        api.sendReq(req);
    }

    /**
     * 微信小程序分享
     *
     * @param context        上下文
     * @param url            网页链接
     * @param path           小程序页面路径
     * @param title          标题
     * @param description    描述
     * @param thumbImgResult 缩略图资源id
     */
    public static void shareMiniProgram(Context context, String url, String path, String title, String description, int thumbImgResult) {
        // The decoded bitmap is handed to the Bitmap overload, which recycles it.
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), thumbImgResult);
        shareMiniProgram(context, url, path, title, description, thumb);
    }

    /**
     * 微信小程序分享
     *
     * @param context     上下文
     * @param url         网页链接
     * @param path        小程序页面路径
     * @param title       标题
     * @param description 描述
     * @param thumb       缩略图
     */
    public static void shareMiniProgram(Context context, String url, String path, String title, String description, Bitmap thumb) {
        WXMediaMessage msg = new WXMediaMessage();
        WXImageObject imageObject = new WXImageObject(thumb);
        msg.mediaObject = imageObject;
        // Scaling must happen before the next line recycles the caller's thumb; after that the
        // thumb cannot be used, by this method or by the caller.
        Bitmap image = Bitmap.createScaledBitmap(thumb, THUMB_SIZE_350, THUMB_SIZE_350, true);
        thumb.recycle();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 does not change the bytes.
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageByte = baos.toByteArray();
        shareMiniProgramByte(context, url, path, title, description, imageByte);
    }

    /**
     * 小程序分享
     *
     * @param context     上下文
     * @param url         网页链接
     * @param path        小程序页面路径
     * @param title       标题
     * @param description 描述
     * @param thumbByte   缩略图
     */
    public static void shareMiniProgramByte(Context context, String url, String path, String title, String description, byte[] thumbByte) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID);
        // This check runs after any thumbnail scaling and encoding done by the overloads, so that
        // work still happens when WeChat is missing.
        if (!api.isWXAppInstalled()) {
            DToastX.showX(context, "您还没有安装微信");
            return;
        }
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = url;
        // The version type is read from ApiConfigUtils rather than fixed here.
        miniProgramObj.miniprogramType = ApiConfigUtils.getBaseMiniType();// 小程序版本类型
        miniProgramObj.userName = MiniProgramId;     // 小程序原始id
        miniProgramObj.path = path;
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;                    // 小程序消息title
        msg.description = description;               // 小程序消息desc
        msg.thumbData = thumbByte; // 小程序消息封面图片
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        // Scene 0 is the SDK's chat-session scene, so mini-program cards always go to chats,
        // unlike shareWeb and sharePic, which take the scene from the caller.
        req.scene = 0;
        api.sendReq(req);
    }

    /**
     * 打开微信小程序
     */
    public static void openWXSmallProject(Context context, String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID);
        if (!api.isWXAppInstalled()) {
            DToastX.showX(context, "您还没有安装微信");
            return;
        }
        // Launches the mini program directly instead of sharing a card, and reads its version type
        // from a separate launch-type getter rather than the one used for shared cards.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = MiniProgramId; // 填小程序原始id
        req.path = path;    //拉起小程序页面的可带参路径
        req.miniprogramType = ApiConfigUtils.getBaseMiniLaunchType();// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }


    /**
     * Encodes the bitmap as PNG into a byte array. With needRecycle, the bitmap is recycled only
     * after compression, because a recycled bitmap cannot be compressed. Both callers here pass
     * true with a freshly scaled copy.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            // The bytes are already copied out before close, so a failure here cannot change the
            // returned array.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Thumbnail edge lengths in pixels, picked by getThumbSize and used directly for mini-program
     * covers.
     */
    private static final int THUMB_SIZE_150 = 150;
    private static final int THUMB_SIZE_350 = 350;

    /**
     * 分享图片
     *
     * @param context  上下文
     * @param icon     图片
     * @param isWxFri  分享场景（微信朋友圈或微信朋友）
     */
    public static void sharePic(Context context, Bitmap icon, int isWxFri) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID);
        if (!api.isWXAppInstalled()) {
            DToastX.showX(context, "您还没有安装微信");
            return;
        }
        // The image object and the scaled thumbnail are both made from icon before icon is
        // recycled two lines below, so callers must not use icon after this method.
        WXImageObject imageObject = new WXImageObject(icon);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        Bitmap thumbBmp = Bitmap.createScaledBitmap(icon, getThumbSize(isWxFri), getThumbSize(isWxFri), true);
        icon.recycle();
        msg.thumbData = bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = isWxFri;
        api.sendReq(req);
    }

    /**
     * Appends the current millisecond clock to the type, e.g. "img" followed by the digits; a null
     * type yields the digits alone, and two calls in the same millisecond give the same value.
     */
    public static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 根据分享目标缩放bitmap
     */
    private static int getThumbSize(int isWxFri) {
        // Scene 1 gets the 150-pixel size and every other value gets 350; e.g. getThumbSize(0)
        // returns 350.
        if (1 == isWxFri) {
            return THUMB_SIZE_150;
        } else {
            return THUMB_SIZE_350;
        }
    }

    /**
     * 保存图片
     */
    public static void saveScreenShot(Bitmap bitmap, Activity activity) {
        // Saves to the root of external storage under a 14-digit name from the clock to the second
        // plus ".JPEG", so two saves in the same second write the same file and the later one
        // overwrites it.
        String mSaveScreenPath = Environment.getExternalStorageDirectory().toString();
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String screenFileName = dateFormat.format(date);
        File file = new File(mSaveScreenPath, screenFileName + ".JPEG");
        try {
            OutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            // The media-scanner broadcast lets gallery apps see the new file; it is sent only
            // after the stream is flushed and closed, so the file is complete.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            activity.sendBroadcast(intent);
            DToastX.showX(activity, "保存成功");
        } catch (Exception e) {
            Log.e("AAAAAAAAAAAA", "Exception===" + e.getMessage());
            // Any failure on the way, from opening the file to sending the broadcast, ends here
            // with a toast carrying the exception message.
            DToastX.showX(activity, "保存失败---" + e.getMessage());
        }
    }
}
