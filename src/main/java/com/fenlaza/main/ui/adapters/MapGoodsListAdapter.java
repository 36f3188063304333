/*
 * Renders each package as a card showing its pickup code, store, minutes, overdue badge, expected
 * time window and distance. BaseQuickAdapter inflates item_goods_list for every row.
 * onItemViewHolderCreated attaches a data binding to the row view, and convert reads it back to
 * fill the fields. The type field picks both the background and the icon: 0 for pickup, any other
 * value for delivery. The item's index in the data list decides which spacer views show.
 */
package com.fenlaza.main.ui.adapters;

import android.content.Context;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenlaza.common.utils.StringUtils;
import com.fenlaza.main.R;
import com.fenlaza.main.bean.PackageInfoBean;
import com.fenlaza.main.databinding.ItemGoodsListBinding;

import java.util.List;

public class MapGoodsListAdapter extends BaseQuickAdapter<PackageInfoBean, BaseViewHolder> {
    /**
     * Used only to load the overdue badge drawables in convert.
     */
    private Context mContext;

    public MapGoodsListAdapter(Context context, List<PackageInfoBean> data) {
        super(R.layout.item_goods_list, data);
        mContext = context;
    }

    @Override
    protected void onItemViewHolderCreated(BaseViewHolder holder, int viewType) {
        // The binding has to be attached here, before convert runs, because convert fetches it
        // with getBinding and leaves the row unfilled when that returns null.
        DataBindingUtil.bind(holder.itemView);
        super.onItemViewHolderCreated(holder, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, PackageInfoBean item) {
        ItemGoodsListBinding binding = helper.getBinding();
        if (binding != null) {
            binding.llBg.setBackgroundResource(item.type == 0 ? R.mipmap.bg_goods_wait : R.mipmap.bg_goods_ing);
            binding.tvOrderSn.setText("#" + StringUtils.getString(item.pickUpCode));
            // When isExistRiderRoutePlanList is 1, the checked icon always shows and the next line
            // dims it to half opacity, whatever isChecked says. Any other value follows isChecked
            // at full opacity.
            binding.imgvCheck.setImageResource(item.isExistRiderRoutePlanList == 1 ? R.mipmap.icon_check_yes : (item.isChecked ? R.mipmap.icon_check_yes : R.mipmap.icon_check_un));
            binding.imgvCheck.setAlpha(item.isExistRiderRoutePlanList == 1 ? 0.5f : 1.0f);
            binding.imgvType.setImageResource(item.type == 0 ? R.mipmap.icon_qu : R.mipmap.icon_shou);
            binding.tvStore.setText(StringUtils.getString(item.storeLocationName));
            binding.tvTime.setText(StringUtils.getString(item.overtime) + "分钟");
            // overtype 1 and 3 both show the orange 'about to time out' badge, and 2 shows the red
            // 'timed out' badge. Every other value sets the badge to GONE, so a recycled row drops
            // a stale badge.
            if (item.overtype == 1 || item.overtype == 3) {//1:即将超时 2:已经超时
                binding.llChaoshi.setVisibility(View.VISIBLE);
                binding.tvStatus.setText("即将超时");
                binding.llChaoshi.setBackground(mContext.getResources().getDrawable(R.drawable.shape_ff720b_4dp));
            } else if (item.overtype == 2) {
                binding.llChaoshi.setVisibility(View.VISIBLE);
                binding.tvStatus.setText("已超时");
                binding.llChaoshi.setBackground(mContext.getResources().getDrawable(R.drawable.shape_red_fa1c29_4dp));
            } else {
                binding.llChaoshi.setVisibility(View.GONE);
            }
            binding.tvDayStart.setText(StringUtils.getString(item.expectDate));
            binding.tvTimeStart.setText(StringUtils.getString(item.expectHmTime));
            binding.tvDayEnd.setText(StringUtils.getString(item.expectEndDate));
            binding.tvTimeEnd.setText(StringUtils.getString(item.expectEndHmTime));
            binding.tvJuli.setText((item.type == 0 ? "距离门店 " : "客户距我 ") + item.distanceMany);

            // getItemPosition looks the item up in the data list to choose spacers. With three
            // items, index 0 shows viewLeft40, index 1 shows viewLeft15, and index 2 shows
            // viewLeft15 plus viewRight40. A single item is treated like the first.
            int postion = getItemPosition(item);
            if (getData().size() > 1) {
                if (postion == 0) {
                    binding.viewLeft40.setVisibility(View.VISIBLE);
                    binding.viewLeft15.setVisibility(View.GONE);
                    binding.viewRight40.setVisibility(View.GONE);
                } else if (postion == getData().size() - 1) {
                    binding.viewLeft40.setVisibility(View.GONE);
                    binding.viewLeft15.setVisibility(View.VISIBLE);
                    binding.viewRight40.setVisibility(View.VISIBLE);
                } else {
                    binding.viewLeft40.setVisibility(View.GONE);
                    binding.viewLeft15.setVisibility(View.VISIBLE);
                    binding.viewRight40.setVisibility(View.GONE);
                }
            } else {
                binding.viewLeft40.setVisibility(View.VISIBLE);
                binding.viewLeft15.setVisibility(View.GONE);
                binding.viewRight40.setVisibility(View.GONE);
            }
        }
    }
}
