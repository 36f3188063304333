/*
 * Response model with a message and a flag that says whether to show a tip.
 */
package com.fenlaza.main.bean;

import com.fenlaza.common.contract.BaseCustomViewModel;

public class CheckNeeduploadRiderImageBean extends BaseCustomViewModel {

    /**
     * msg : 今日未上传骑士照
     * tipFlag : true
     */

    public String msg;
    public boolean tipFlag;

}
