/*
 * Model for one package entry in the rider's lists. QueryPackageBean uses it for both its
 * waiting-pickup list and its delivering list. Coordinates are doubles, while status, type,
 * overtype and the cancel flag are ints.
 */
package com.fenlaza.main.bean;

public class PackageInfoBean {

    /**
     * waybillId : 427e9b47335b43d18092e57f07591f9e
     * waybillCode : 32585915964654620
     * referer : 844
     * type : 1
     * status : 1
     * storeLocationId : 1278165
     */
    public String waybillId;//订单id
    public String waybillCode;//订单代码
    public String riderId;//骑手id
    public String referer;//合作商id
    public String refererName;//合作商名称
    public String overtime;
    public int type;
    public int status;//订单状态，1待接单，2待取货，4,已取消
    public String storeLocationId;//门店id
    public String pickUpCode;//取件码
    public String expectDate;//期望时间
    public String expectHmTime;//预计达到时间
    public String storeLocationName;//店名
    public String collectDistrictCodeName;//收货区
    public String collectProvinceCodeName;//收货省
    public String collectCityCodeName;//收货市
    /**
     * An int here, while WayBillDataBean keeps overtype as a String.
     */
    public int overtype;//超时时长类型
    public int isExistRiderRoutePlanList;//是否存在规划任务
    public String collectAddress;//收货地址
    public String distanceMany;//由哪个距离计算出来
    public String expectStartTime;
    public String expectEndTime;
    public String expectEndDate;
    public String expectEndHmTime;
    public String formatExpectTime;
    public String formatExpectStartTime;
    public String formatExpectEndTime;
    public double collectLongitude;

    public double collectLatitude;

    public double sendLongitude;

    public double sendLatitude;

    /**
     * Not among the sample keys above; a plain boolean field, so it is false unless set.
     */
    public boolean isChecked;
    /**
     * An int here, while WayBillDataBean keeps orderCancelFlag as a String.
     */
    public int orderCancelFlag;
}
