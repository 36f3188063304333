package com.fenlaza.main.views.touchhelper;

/**
 * 条目被拖起/放下时的回调
 */
public interface ItemTouchHelperViewHolder {

    /**
     * Called when the item is picked up.
     */
    void onItemSelected();

    /**
     * Called once the drag has ended.
     */
    void onItemClear();
}
