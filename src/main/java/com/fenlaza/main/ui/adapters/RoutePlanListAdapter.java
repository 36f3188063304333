/*
 * Drives a reorderable list of route plan orders that supports drag and swipe through the
 * ItemTouchHelperAdapter callbacks. The adapter holds the caller's list itself, so onItemMove and
 * onItemDismiss change that same list and then notify the RecyclerView. onBindViewHolder maps
 * planFlag, status and isEdit onto each row's labels, backgrounds and edit controls. It also wires
 * click handlers that forward the bound position to the listeners set through the three setters. A
 * move is reported to onMoveFinishListener after both the list and the view have been updated.
 */
package com.fenlaza.main.ui.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlaza.common.utils.StringUtils;
import com.fenlaza.main.R;
import com.fenlaza.main.bean.PlanListBean;
import com.fenlaza.main.views.touchhelper.ItemTouchHelperAdapter;
import com.fenlaza.main.views.touchhelper.ItemTouchHelperViewHolder;

import java.util.List;

public class RoutePlanListAdapter extends RecyclerView.Adapter<RoutePlanListAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {
    private List<PlanListBean> mData;//用来存放你的数据源
    OnItemClickListener onItemClickListener;//item点击监听
    OnItemChildClickListener onItemChildClickListener;//item内部的view点击监听
    onMoveFinishListener onMoveFinishListener;//拖拽条目监听
    private Context context;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }


    public void setOnMoveFinishListener(RoutePlanListAdapter.onMoveFinishListener onMoveFinishListener) {
        this.onMoveFinishListener = onMoveFinishListener;
    }


    /**
     * items is kept by reference rather than copied, and it must support remove and add for the
     * move and dismiss callbacks to work.
     */
    public RoutePlanListAdapter(Context context, List<PlanListBean> items) {
        mData = items;
        this.context = context;
    }

    /**
     * Example: moving from 0 to 2 in [A, B, C] removes A, leaving [B, C], then inserts it at 2,
     * giving [B, C, A]. The list changes before notifyItemMoved, so the RecyclerView works against
     * the updated order.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // 获取移动的项的数据
        PlanListBean movedItem = mData.remove(fromPosition);
        // 将移动的项插入到目标位置
        mData.add(toPosition, movedItem);
        // 通知适配器发生移动事件
        notifyItemMoved(fromPosition, toPosition);
        // The listener receives the same two indices only after the list and the view have both
        // changed.
        if (null != onMoveFinishListener) {
            onMoveFinishListener.onItemMove(fromPosition, toPosition);
        }
    }

    /**
     * A swipe removes the row from the shared list and the view. No listener is called, so the
     * caller sees the removal only through the list it passed in.
     */
    @Override
    public void onItemDismiss(int position) {
        //滑动条目删除
        mData.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Looks up every child view once in the constructor so that binding does not search the row
     * again. Its drag-state callbacks only write a log line.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        private RelativeLayout ly_content, rela_status_bg, rela_status_top_bg, rela_sort_bg;
        private LinearLayout ll_sort, ll_daohang;
        private ImageView imgv_del, imgv_up, imgv_down;
        private TextView tv_sort, tv_status, tv_sort_wait, tv_sn, tv_day_start, tv_time_start, tv_day_end, tv_time_end;
        private View view_line;

        public ItemViewHolder(View view) {
            super(view);
            ly_content = view.findViewById(R.id.ly_content);
            rela_status_bg = view.findViewById(R.id.rela_status_bg);
            rela_status_top_bg = view.findViewById(R.id.rela_status_top_bg);
            imgv_del = view.findViewById(R.id.imgv_del);
            ll_sort = view.findViewById(R.id.ll_sort);
            tv_sort_wait = view.findViewById(R.id.tv_sort_wait);
            imgv_up = view.findViewById(R.id.imgv_up);
            imgv_down = view.findViewById(R.id.imgv_down);
            ll_daohang = view.findViewById(R.id.ll_daohang);
            rela_sort_bg = view.findViewById(R.id.rela_sort_bg);
            tv_sort = view.findViewById(R.id.tv_sort);
            tv_status = view.findViewById(R.id.tv_status);
            tv_sn = view.findViewById(R.id.tv_sn);
            tv_day_start = view.findViewById(R.id.tv_day_start);
            tv_day_end = view.findViewById(R.id.tv_day_end);
            tv_time_start = view.findViewById(R.id.tv_time_start);
            tv_time_end = view.findViewById(R.id.tv_time_end);
            view_line = view.findViewById(R.id.view_line);
        }

        @Override
        public void onItemSelected() {
            Log.e("------", "选中item");
        }

        @Override
        public void onItemClear() {
            Log.e("------", "放开item");
        }
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates item_notice_rule, so that layout must contain each id that
        // ItemViewHolder looks up.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice_rule, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // planFlag 0 marks an unsorted order: the wait label replaces the number on the orange
        // background. Any other value shows seqIndex on the light background; for example, 3 is
        // shown as "3".
        PlanListBean bean = mData.get(position);

        //排序状态
        if (bean.planFlag == 0) {
            holder.tv_sort.setText("待排序");
            holder.rela_sort_bg.setBackground(context.getResources().getDrawable(R.drawable.shape_ffb169_to_ff731e_12dp_left));
            holder.tv_sort_wait.setVisibility(View.VISIBLE);
            holder.tv_sort.setVisibility(View.GONE);
        } else {
            holder.tv_sort.setText("" + bean.seqIndex);
            holder.rela_sort_bg.setBackground(context.getResources().getDrawable(R.drawable.shape_ffffff_to_e2e7f2_12dp_left));
            holder.tv_sort_wait.setVisibility(View.GONE);
            holder.tv_sort.setVisibility(View.VISIBLE);
        }


        //订单状态
        if (bean.status == 3 || bean.status == 4) {
            // Status 3 and 4 both mean waiting for pickup, and 5 means delivering. Any other
            // status sets neither the text nor the backgrounds, so a recycled row keeps what its
            // previous bind left.
            holder.tv_status.setText("待取货");
            holder.rela_status_bg.setBackground(context.getResources().getDrawable(R.drawable.shape_085fff_to_5290ff_12dp_top_bottom));
            holder.rela_status_top_bg.setBackground(context.getResources().getDrawable(R.drawable.shape_d7e6ff_to_ffffff_12dp_top));
        } else if (bean.status == 5) {
            holder.tv_status.setText("配送中");
            holder.rela_status_bg.setBackground(context.getResources().getDrawable(R.drawable.shape_00d96e_to_00bf61_12dp_top_bottom));
            holder.rela_status_top_bg.setBackground(context.getResources().getDrawable(R.drawable.shape_bfffd5_to_ffffff_12dp_top));
        }
        // Only the last row shows view_line. Earlier rows hide it explicitly because holders are
        // recycled.
        if (position == mData.size() - 1) {
            holder.view_line.setVisibility(View.VISIBLE);
        } else {
            holder.view_line.setVisibility(View.GONE);
        }
        holder.tv_sn.setText("#" + StringUtils.getString(bean.pickUpCode));
        holder.tv_day_start.setText(StringUtils.getString(bean.expectDate));
        holder.tv_time_start.setText(StringUtils.getString(bean.expectHmTime));
        holder.tv_day_end.setText(StringUtils.getString(bean.expectEndDate));
        holder.tv_time_end.setText(StringUtils.getString(bean.expectEndHmTime));


        // isEdit shows or hides the delete icon and the up/down sort controls together.
        holder.imgv_del.setVisibility(bean.isEdit ? View.VISIBLE : View.GONE);
        holder.ll_sort.setVisibility(bean.isEdit ? View.VISIBLE : View.GONE);

        // Each lambda captures this bind's position argument, so listeners receive the index the
        // row had when it was last bound. Child clicks also pass the clicked view's id, which lets
        // one listener tell delete, navigate, up and down apart.
        holder.ly_content.setOnClickListener(view -> {
            if (null != onItemClickListener) {
                onItemClickListener.onItemclick(position);
            }
        });
        holder.imgv_del.setOnClickListener(view -> {
            if (null != onItemChildClickListener) {
                onItemChildClickListener.onItemclick(R.id.imgv_del, position);
            }
        });
        holder.ll_daohang.setOnClickListener(view -> {
            if (null != onItemChildClickListener) {
                onItemChildClickListener.onItemclick(R.id.ll_daohang, position);
            }
        });
        holder.imgv_up.setOnClickListener(view -> {
            if (null != onItemChildClickListener) {
                onItemChildClickListener.onItemclick(R.id.imgv_up, position);
            }
        });
        holder.imgv_down.setOnClickListener(view -> {
            if (null != onItemChildClickListener) {
                onItemChildClickListener.onItemclick(R.id.imgv_down, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface OnItemClickListener {
        void onItemclick(int pos);
    }

    /**
     * vId is one of R.id.imgv_del, R.id.ll_daohang, R.id.imgv_up or R.id.imgv_down, as sent from
     * onBindViewHolder.
     */
    public interface OnItemChildClickListener {
        void onItemclick(int vId, int pos);
    }

    public interface onMoveFinishListener {
        void onItemMove(int fromPosition, int toPosition);
    }
}
