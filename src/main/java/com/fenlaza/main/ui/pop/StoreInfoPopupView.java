/*
 * Bottom-sheet popup that shows one store's name, address, distance and two order counts, and
 * offers call, navigate, close and switch actions. setData writes into the views looked up in
 * onCreate, so the popup must be created before setData is called. The click handlers read the
 * store kept by setData, so they depend on setData having run first. The switch action hands the
 * store to the registered listener and then closes the sheet.
 */
package com.fenlaza.main.ui.pop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.fenlaza.common.utils.StringUtils;
import com.fenlaza.main.R;
import com.fenlaza.main.bean.StoreInfoBean;
import com.fenlaza.restructure.manager.MyLocationManager;

public class StoreInfoPopupView extends BottomPopupView{
    TextView tv_store_name;
    TextView tv_store_address;
    ImageView imgv_phone;
    ImageView imgv_map;
    TextView tv_juli;
    TextView tv_num_wait;
    TextView tv_num_ing;
    TextView tv_close;
    TextView tv_package;

    /**
     * Store from the last setData call; the phone, map and package buttons all read it.
     */
    private StoreInfoBean storeInfo;
    private Context context;
    private OnItemClickListener onItemClickListener;;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public StoreInfoPopupView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_store_info;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_store_name = findViewById(R.id.tv_store_name);
        tv_store_address = findViewById(R.id.tv_store_address);
        imgv_phone = findViewById(R.id.imgv_phone);
        imgv_map = findViewById(R.id.imgv_map);
        tv_juli = findViewById(R.id.tv_juli);
        tv_num_wait = findViewById(R.id.tv_num_wait);
        tv_num_ing = findViewById(R.id.tv_num_ing);
        tv_close = findViewById(R.id.tv_close);
        tv_package = findViewById(R.id.tv_package);
        imgv_phone.setOnClickListener( v->{
            makeCall(storeInfo.phone);
        });
        imgv_map.setOnClickListener( v->{
            MyLocationManager.getInstance().daohang(context,storeInfo.name,storeInfo.latitude,storeInfo.longitude);
            dismiss();
        });
        tv_close.setOnClickListener( v->{
            dismiss();
        });
        // Without a listener the tap does nothing and the sheet stays open.
        tv_package.setOnClickListener( v->{
            if (onItemClickListener != null){
                onItemClickListener.onItemClick(storeInfo);
                dismiss();
            }
        });
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and places no call by itself;
     * only SecurityException is caught.
     */
    private void makeCall(String phone) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            context.startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public void setData(StoreInfoBean storeInfo, StoreInfoBean currentStoreInfo) {
        this.storeInfo = storeInfo;
        String name = StringUtils.getString(storeInfo.name);
        // The prefix is removed only when the name starts with it, and replace then drops every
        // occurrence, so prefix plus X becomes X.
        if (name.startsWith("京东酒世界")){
            name = name.replace("京东酒世界","");
        }
        tv_store_name.setText(name);
        tv_store_address.setText(StringUtils.getString(storeInfo.address));
        tv_juli.setText(StringUtils.getString(storeInfo.riderToStoreLocalDistance));
        // Counts get a unit suffix, so a waitTakeCount of 3 shows as 3 followed by the suffix.
        tv_num_wait.setText(storeInfo.waitTakeCount+"单");
        tv_num_ing.setText(storeInfo.waitSendCount+"单");
        // Hides the switch action when this store has the current store's warehouseId; a null
        // current store always shows it, and the shown store's warehouseId must not be null.
        if (currentStoreInfo != null && storeInfo.warehouseId.equals(currentStoreInfo.warehouseId)){
            tv_package.setVisibility(View.GONE);
        }else {
            tv_package.setVisibility(View.VISIBLE);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(StoreInfoBean storeInfo);
    }
}
