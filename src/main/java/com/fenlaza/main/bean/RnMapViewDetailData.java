package com.fenlaza.main.bean;

import com.fenlaza.common.contract.BaseCustomViewModel;

/**
 * 接货发货经纬度
 */
public class RnMapViewDetailData extends BaseCustomViewModel {


    /**
     * sendLatitude : null
     * sendLongitude : null
     * collectLongitude : null
     * collectLatitude : null
     * status : null
     * source : null
     */

    public double sendLatitude;

    /**
     * The sample shows null for every field, but primitives cannot hold null, so absent values
     * read as 0.
     */
    public double sendLongitude;

    public double collectLongitude;

    public double collectLatitude;

    public int source;//导航类型1高德，2google
    /**
     * A missing value reads as 0.
     */
    public int status;

}
