package com.fenlaza.base.loadsir;

import com.kingja.loadsir.callback.Callback;
import com.fenlaza.base.R;

/**
 * Load state that shows the base_layout_loading layout.
 */
public class LoadingCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.base_layout_loading;
    }
}
