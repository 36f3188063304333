/*
 * Lists stores in a popup, one row per StoreInfoBean, showing only its name through the
 * item_pop_store_list binding. The binding is attached when the view holder is created and read
 * back in convert. If that returns null, the row stays as inflated.
 */
package com.fenlaza.main.ui.adapters;

import android.content.Context;

import androidx.databinding.DataBindingUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenlaza.common.utils.StringUtils;
import com.fenlaza.main.R;
import com.fenlaza.main.bean.StoreInfoBean;
import com.fenlaza.main.databinding.ItemPopStoreListBinding;

import java.util.List;

public class StorePopListAdapter extends BaseQuickAdapter<StoreInfoBean, BaseViewHolder> {
    private Context mContext;

    public StorePopListAdapter(Context context, List<StoreInfoBean> data) {
        super(R.layout.item_pop_store_list, data);
        mContext = context;
    }

    @Override
    protected void onItemViewHolderCreated(BaseViewHolder holder, int viewType) {
        DataBindingUtil.bind(holder.itemView);
        super.onItemViewHolderCreated(holder, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreInfoBean item) {
        ItemPopStoreListBinding binding = helper.getBinding();
        if (binding != null) {
            String name = StringUtils.getString(item.name);
            // 去掉门店名称中的品牌前缀
            if (name.startsWith("蓝湾优选")) {
                name = name.replace("蓝湾优选", "");
            }
            binding.tvContent.setText(name);
        }
    }
}
