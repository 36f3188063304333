package cn.xz.mylibrary;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * 画廊式列表：一次停一个条目（居中吸附），停下的条目变化或数据刷新后回调 OnItemSelectedListener
 */
public class GalleryLayoutManager extends LinearLayoutManager {
    private final LinearSnapHelper mSnapHelper = new LinearSnapHelper();
    private RecyclerView mRecyclerView;
    private OnItemSelectedListener mOnItemSelectedListener;
    private int mSelectedPosition = RecyclerView.NO_POSITION;
    private boolean mSelectPending;

    /**
     * @param orientation 0：横向，1：纵向
     */
    public GalleryLayoutManager(int orientation) {
        // The last argument keeps the layout unreversed, so position 0 sits at the start.
        super(null, orientation, false);
    }

    /**
     * Call this instead of setLayoutManager: it keeps the RecyclerView used by select and attaches
     * the snap helper that picks the selected child. Calling it twice adds a second scroll
     * listener.
     */
    public void attach(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.setLayoutManager(this);
        mSnapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Selection is checked only once scrolling settles, so a drag reports at most
                // once, and only if the snapped position changed.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    select(false);
                }
            }
        });
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        super.onItemsChanged(recyclerView);
        // Clearing the selection makes the next completed layout report the snapped item again,
        // even at the same position.
        mSelectedPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // The pending flag keeps repeated layouts from queueing more than one report before the
        // posted task runs. An empty adapter never reports.
        if (mSelectedPosition == RecyclerView.NO_POSITION && state.getItemCount() > 0 && !mSelectPending) {
            mSelectPending = true;
            mRecyclerView.post(() -> {
                mSelectPending = false;
                select(true);
            });
        }
    }

    /**
     * always forces the callback even when the position is unchanged. Nothing happens if no child
     * is snapped.
     */
    private void select(boolean always) {
        View view = mSnapHelper.findSnapView(this);
        if (view == null) {
            return;
        }
        int position = getPosition(view);
        if (always || position != mSelectedPosition) {
            mSelectedPosition = position;
            if (mOnItemSelectedListener != null) {
                // The list holds only the attached children, in child order, not the whole data
                // set.
                ArrayList<View> items = new ArrayList<>();
                for (int i = 0; i < getChildCount(); i++) {
                    items.add(getChildAt(i));
                }
                mOnItemSelectedListener.onItemSelected(mRecyclerView, items, view, position);
            }
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, ArrayList<View> item, View view, int position);
    }
}
