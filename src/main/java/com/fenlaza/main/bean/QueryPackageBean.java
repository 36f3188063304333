/*
 * Query result that pairs a rider's mobile and id with two PackageInfoBean lists, one per delivery
 * stage.
 */
package com.fenlaza.main.bean;

import java.util.List;

public class QueryPackageBean {

    public String mobile;
    public String riderId;
    public List<PackageInfoBean> waitPickPackageVoList;//待取货包裹，列表通用对象
    public List<PackageInfoBean> deliveringPackageVoList;//配送中包裹，列表通用对象
}
