/*
 * Bottom popup offering a camera or album choice: the constructor inflates the layout and builds a
 * full-screen PopupWindow once, showSharePop dims the host activity and shows it, and the dismiss
 * listener restores full opacity however the popup closes. The context must be an Activity, since
 * it is cast for the dimming calls.
 */
package com.fenlaza.main.views;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlaza.main.R;
import com.fenlaza.main.utils.DoubleClickUtils;
import com.fenlaza.main.utils.UtilUI;

/*
 * 拍照/相册选择弹框
 */

public class CameraPop {


    private PopupWindow pop;
    private View remarkView;
    private Context context;

    public interface OnCameraClickListener {
        void onCameraClick();
    }


    public interface OnAlbumClickListener {
        void onAlbumClick();
    }


    public static CameraPop newInstance(Context context) {
        return new CameraPop(context);
    }

    /**
     * Package-private; newInstance is the public way in.
     */
    CameraPop(Context context) {
        this.context = context;
        initPopDataView();
    }

    /**
     * 初始化Pop配置
     */
    public void initPopDataView() {
        remarkView = LayoutInflater.from(context).inflate(R.layout.main_pop_camer, null);
        // Covers the whole screen so the area around the sheet content can catch taps.
        pop = new PopupWindow(remarkView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        pop.setAnimationStyle(R.style.main_BottomDialog_Animation);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);//点击区域外结束
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Runs on every dismissal, so no close path leaves the activity dimmed.
        pop.setOnDismissListener(() -> UtilUI.setBackgroundAlpha((Activity) context, 1f));

        //点击区域外关闭
        RelativeLayout rly_dialog_content = remarkView.findViewById(R.id.rly_dialog_content);
        // Taps on the content background close the popup.
        rly_dialog_content.setOnClickListener(v -> dismissDialog());
        TextView tv_cancel = remarkView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(v -> dismissDialog());

    }

    /**
     * Pop弹框效果
     */
    public void showSharePop(View view, OnCameraClickListener cameraListener, OnAlbumClickListener albumListener) {
        // Dimming runs before showing; the dismiss listener undoes it.
        UtilUI.setBackgroundAlpha((Activity) context, 0.3f);
        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        TextView tv_camera = remarkView.findViewById(R.id.tv_camera);
        TextView tv_album = remarkView.findViewById(R.id.tv_album);

        // Listeners are set on each call, replacing earlier ones, so the latest callbacks win; the
        // handler returns early when DoubleClickUtils.isDoubleClick reports true.
        tv_camera.setOnClickListener(v -> {
            if (DoubleClickUtils.isDoubleClick()) return;

            // The callback runs first, then the popup closes and alpha returns to 1.
            cameraListener.onCameraClick();
            dismissDialog();
        });
        tv_album.setOnClickListener(v -> {
            if (DoubleClickUtils.isDoubleClick()) return;

            albumListener.onAlbumClick();
            dismissDialog();
        });
    }

    /**
     * 判断是否正在显示中
     */
    public boolean isShowing() {
        return pop.isShowing();
    }

    /**
     * Pop关闭显示效果
     */
    public void dismissDialog() {
        if (pop != null) {
            pop.dismiss();
        }
    }
}
