/*
 * Fills a list of place search results, one row per SearchResultData, showing its title and
 * address through the item_poi_list binding. The binding is attached when each view holder is
 * created so convert can fetch it back with getBinding. If that returns null, the row is left as
 * inflated.
 */
package com.fenlaza.main.ui.adapters;

import android.content.Context;

import androidx.databinding.DataBindingUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenlaza.common.utils.StringUtils;
import com.fenlaza.main.R;
import com.fenlaza.main.databinding.ItemPoiListBinding;
import com.tencent.lbssearch.object.result.SearchResultObject;

import java.util.List;

public class PoiListAdapter extends BaseQuickAdapter<SearchResultObject.SearchResultData, BaseViewHolder> {
    private Context mContext;

    public PoiListAdapter(Context context, List<SearchResultObject.SearchResultData> data) {
        super(R.layout.item_poi_list, data);
        mContext = context;
    }

    @Override
    protected void onItemViewHolderCreated(BaseViewHolder holder, int viewType) {
        DataBindingUtil.bind(holder.itemView);
        super.onItemViewHolderCreated(holder, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchResultObject.SearchResultData item) {
        ItemPoiListBinding binding = helper.getBinding();
        if (binding != null) {
            binding.tvTitle.setText(StringUtils.getString(item.title));
            binding.tvAddress.setText(StringUtils.getString(item.address));
        }
    }
}
