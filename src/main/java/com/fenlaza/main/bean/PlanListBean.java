/*
 * Serializable model for one stop in a route pre-plan. It carries the waybill identity, the
 * receiver address and coordinates, the deadline strings and plan fields such as taskId, seqIndex
 * and planFlag.
 */
package com.fenlaza.main.bean;

import java.io.Serializable;

/**
 * 路线预规划单个对象
 */
public class PlanListBean implements Serializable {

    public String collectAddress;//收货地址
    public String collectProvinceCodeName;//收货省
    public double collectLatitude;//收货纬度
    public String collectDistrictCodeName;//收货区
    public String collectCityCodeName;//收货市
    public String waybillCode;//订单代码
    public int status;
    public double collectLongitude;//收货经度
    public String expectHmTime;//最迟到达时间
    public String expectDate;//期望用户拿到包裹的日期
    public String externalOrder;//外部订单id
    public String id;
    public String taskId;
    public int seqIndex;
    public String expectTime;
    /**
     * Spelled overTime and overType here, unlike overtime and overtype in PackageInfoBean.
     */
    public String overTime;
    public String expectEndDate;
    public String expectEndHmTime;
    public String expectEndTime;
    public String riderId;
    public int overType;
    public String pickUpCode;
    public int planFlag;
    public boolean isEdit;//是否可编辑
    public int isArtificialChange;
    public String refererName;
    public String referer;

}
