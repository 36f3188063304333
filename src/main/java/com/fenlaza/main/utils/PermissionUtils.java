/*
 * Requests Android runtime permissions through XXPermissions and reports the result to a
 * PermissionListener. The listener's onGranted is called only when every requested permission was
 * granted, and a partial grant shows a toast instead. Denials are forwarded with the never flag,
 * and the other helpers check permissions or open the settings page.
 */
package com.fenlaza.main.utils;

import android.content.Context;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class PermissionUtils {


    public static void requestPermission(Context context, String[] permissions, PermissionListener listener) {
        XXPermissions.with(context)
            .permission(permissions)
            .request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    // When the grant is partial, the listener hears nothing through onGranted; it
                    // may still receive onDenied for the refused permissions.
                    if (all) {
                        listener.onGranted();
                    } else {
                        DToastX.showX(context, "权限未授权");
                    }

                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    // When never is true, the refusal is permanent and only
                    // startPermissionActivity can lead the user to change it.
                    listener.onDenied(permissions, never);
                }
            });
    }

    public static boolean checkPermissionIsGranted(Context context, String... permissions){
        return XXPermissions.isGranted(context,permissions);
    }


    public static void startPermissionActivity(Context context, String... permissions){
        XXPermissions.startPermissionActivity(context, permissions);
    }

    public static void startPermissionActivity(Context context, List<String> permissions){
        XXPermissions.startPermissionActivity(context, permissions);
    }




    public interface PermissionListener {

        void onGranted();

        void onDenied(List<String> permissions, boolean never);
    }
}
