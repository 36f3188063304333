package com.fenlaza.main.views.touchhelper;

/**
 * 列表拖动排序/滑动删除的回调
 */
public interface ItemTouchHelperAdapter {

    /**
     * Positions are adapter positions. The implementation moves its data item and notifies the
     * adapter.
     */
    void onItemMove(int fromPosition, int toPosition);

    /**
     * Called with the adapter position of a swiped-away item.
     */
    void onItemDismiss(int position);
}
