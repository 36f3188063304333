/*
 * Shows a part-shadow popup built from the camera tips layout; once it is created, a tap anywhere
 * on the content container closes it.
 */
package com.fenlaza.main.ui.pop;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.fenlaza.main.R;

public class CameraTopTipsPopupView extends PartShadowPopupView {
    private Context context;

    public CameraTopTipsPopupView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_camera_tips;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tv_tips = findViewById(R.id.tv_tips);
        LinearLayout ly_content = findViewById(R.id.ly_content);
        // The whole content container is the close target, so no other view needs a click handler.
        ly_content.setOnClickListener( v->{
            dismiss();
        });
    }
}
