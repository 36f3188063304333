package com.fenlaza.restructure.utils.business;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.fenlaza.main.utils.DialogUtils;
import com.fenlaza.restructure.listener.ApplyPermissionListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.util.List;

public class MyUtils {
    private static final String TAG = "MyLog";

    public static void showLogD(String msg) {
        // String.valueOf logs a null message as the text "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void showLogE(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * 用浏览器打开链接
     */
    public static void intoBrowser(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK is required when the context is not an Activity, for example the
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showLogE("intoBrowser: " + e.getMessage());
        }
    }

    /**
     * 申请权限：已授权直接回调；否则先说明用途，用户同意后再向系统申请，被永久拒绝时去设置页
     */
    public static void applyPermission(RxAppCompatActivity activity, String msg, ApplyPermissionListener listener, String... permissions) {
        // If everything is already granted, the listener is called at once and no dialog appears.
        if (XXPermissions.isGranted(activity, permissions)) {
            listener.onApplySucceed();
            return;
        }
        // The system request is made only from the dialog's confirm action.
        DialogUtils.showDialog(activity, "权限申请", msg, "取消", "去授权", null, () ->
                XXPermissions.with(activity).permission(permissions).request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> granted, boolean all) {
                        // A partial grant never reaches the listener. It is called only when every
                        // requested permission is granted.
                        if (all) {
                            listener.onApplySucceed();
                        }
                    }

                    @Override
                    public void onDenied(List<String> denied, boolean never) {
                        // Only a permanent denial opens the settings page. An ordinary denial
                        // produces no callback.
                        if (never) {
                            XXPermissions.startPermissionActivity(activity, denied);
                        }
                    }
                }));
    }
}
