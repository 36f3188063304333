/*
 * Part-shadow popup that lists stores in a RecyclerView and reports the chosen store with an
 * action type: 0 for a row tap and 1 for a tap on the locate icon. The popup owns the list the
 * adapter is built on, and setData refills that same list. Because the adapter is created in
 * onCreate, setData needs onCreate to have run first. Either action closes the popup only when a
 * listener is set.
 */
package com.fenlaza.main.ui.pop;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.fenlaza.main.R;
import com.fenlaza.main.bean.StoreInfoBean;
import com.fenlaza.main.ui.adapters.StorePopListAdapter;

import java.util.ArrayList;
import java.util.List;

public class StoreListPopupView extends PartShadowPopupView {
    /**
     * Created empty in the constructor and never replaced, only cleared and refilled, so the
     * adapter keeps the same list after each setData.
     */
    private List<StoreInfoBean> list;
    StorePopListAdapter mAdapter;
    RecyclerView recy;
    private Context context;
    private OnItemClickListener onItemClickListener;;

    public StoreListPopupView(Context context) {
        super(context);
        list = new ArrayList<>();
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_store_list;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        recy = findViewById(R.id.recy);
        recy.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new StorePopListAdapter(context, list);
        recy.setAdapter(mAdapter);
        // Registers the locate icon so that taps on it go to the child-click listener below and
        // report type 1.
        mAdapter.addChildClickViewIds(R.id.imgv_dingwei);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (onItemClickListener != null){
                onItemClickListener.onItemClick(list.get(position),0);
                dismiss();
            }
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.imgv_dingwei && onItemClickListener != null){
                onItemClickListener.onItemClick(list.get(position),1);
                dismiss();
            }
        });
    }


    public void setData(List<StoreInfoBean> list) {
        this.list.clear();
        // A null list just empties the popup.
        if (list != null){
            this.list.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
    }


    public interface OnItemClickListener {
        void onItemClick(StoreInfoBean storeInfo,int type);
    }
}
