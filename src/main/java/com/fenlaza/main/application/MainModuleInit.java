/*
 * Sets up the main module at app start. A background thread sets up screen adaptation, the HTTP
 * helper and the LoadSir state pages, while the calling thread runs Utils.init. Both hooks return
 * false.
 */
package com.fenlaza.main.application;

import com.blankj.utilcode.util.Utils;
import com.kingja.loadsir.core.LoadSir;
import com.orhanobut.logger.Logger;
import com.fenlaza.base.base.BaseApplication;
import com.fenlaza.base.loadsir.EmptyCallback;
import com.fenlaza.base.loadsir.ErrorCallback;
import com.fenlaza.base.loadsir.LoadingCallback;
import com.fenlaza.base.loadsir.OrderShimmerCallback;
import com.fenlaza.base.loadsir.ShimmerCallback;
import com.fenlaza.base.loadsir.TimeoutCallback;
import com.fenlaza.common.IModuleInit;
import com.fenlaza.common.adapter.ScreenAutoAdapter;
import com.fenlaza.restructure.utils.business.EasyHttpUtils;

public class MainModuleInit implements IModuleInit {

    @Override
    public boolean onInitAhead(BaseApplication application) {
        // This thread runs alongside the rest of the method, so EasyHttpUtils and LoadSir may not
        // be ready when onInitAhead returns. Code that uses them early cannot count on that order.
        new Thread(() -> {
            ScreenAutoAdapter.setup(application);
            EasyHttpUtils.init(application);
            LoadSir.beginBuilder()
                    .addCallback(new ErrorCallback())//错误
                    .addCallback(new LoadingCallback())//加载
                    .addCallback(new ShimmerCallback())//骨架屏
                    .addCallback(new EmptyCallback())//空
                    .addCallback(new TimeoutCallback())//超时
                    .addCallback(new OrderShimmerCallback())//订单商家骨架屏
                    .setDefaultCallback(LoadingCallback.class)//默认 loading
                    .commit();
        }).start();

        // If Utils.init fails, the stack trace is printed and startup goes on.
        try {
            Utils.init(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.i("main组件初始化完成 -- onInitAhead");
        return false;
    }

    @Override
    public boolean onInitLow(BaseApplication application) {
        return false;
    }
}
