package com.fenlaza.common;

import com.fenlaza.base.base.BaseApplication;

/**
 * 组件初始化：onInitAhead 优先初始化，onInitLow 靠后初始化
 */
public interface IModuleInit {

    /**
     * MainApplication calls this before onInitLow and ignores the result.
     */
    boolean onInitAhead(BaseApplication application);

    boolean onInitLow(BaseApplication application);
}
