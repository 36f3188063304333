package com.fenlaza.main.bean;

import com.fenlaza.common.contract.BaseCustomViewModel;

/**
 * 订单详情
 */
public class OrderDetailData extends BaseCustomViewModel {

    /**
     * packageVolume : null
     * packageWeight : 0.2500000000000000
     * packageNumber : null
     * storeLocationId : 1092215
     * remarkCount : 0
     * packageContent :
     * status : 1
     * externalOrder : 10000468
     * waybillCode : 32590827222158420
     * overtime : 2901
     * overtype : 2
     * waybillId : 03f787e8bcf6417aa106e0d0821d51e7
     * acceptTime : 2019-06-15 13:50:07
     */


    public String waybillId;
    public String externalOrder;//单号
    public String waybillCode;//订单编号
    public String refererName;//合作商名称
    public String referer;//合作商id
    public String shippingMethod;//配送类型
    public String shippingMethodName;//配送类型名称
    public String overtype;//订单超时时长类型
    public String overtime;//订单超时时长
    /**
     * Here 2 means picked up. PackageInfoBean uses 2 for awaiting pickup, so status numbers cannot
     * be shared between the two beans.
     */
    public int status;//状态订单状态，1:已接单, 2:已取货, 3:已送达, 4,已取消, 5:已添加,6,已改派
    public String storeName;//商家名字
    public String collectName;//收货人姓名
    public String collectPhone;//收货人电话
    public String collectProvinceCode;//收货人省份代码(下单时)
    public String collectProvinceCodeName;//收货人省份名称
    public String collectCityCode;//收货人城市代码（下单时）
    public String collectCityCodeName;//收货人城市名称
    public String collectDistrictCode;//收货人区县代码
    public String collectDistrictCodeName;//收货人区县名称
    public String collectAddress;//收货地址

    public String sendName;//发货人姓名
    public String sendPhone;//发货人电话
    public String sendAddress;//发货人填写的地址

    /**
     * Package fields are strings and can be null, as the sample above shows for packageVolume and
     * packageNumber.
     */
    public String packageNumber;//包裹数量
    /**
     * Kept as text, for example "0.2500000000000000". Parse it before comparing or adding weights.
     */
    public String packageWeight;//包裹重量
    public String packageVolume;//包裹体积
    public String packageContent;//备注

    public String storeLocationId;//门店id

    public String expectDate;//期望时间
    public String expectHmTime;//预计达到时间
    public String pickupDistance;//取货距离
    public String receiptDistance;//收货距离
    public String platformName;//平台名字
    public String projectName;//项目名字
    public String remarkCount;//餐品条数
    public String acceptTime;//接单时间
    public String pickUpCode;//取货码
    public String riderId;//骑手id
    /**
     * A string here but an int in PackageInfoBean. Compare it with "1", not 1.
     */
    public String orderCancelFlag;//取消订单标记1已申请取消，0待接单直接取消，2,申请取消中

    public String expectStartTime;

    public String expectEndTime;

    public String expectEndDate;

    public String expectEndHmTime;

    /**
     * Primitive doubles cannot be null, so a missing coordinate reads as 0.0. A point at 0,0
     * should be checked before it is used for routing.
     */
    public double sendLongitude;

    public double sendLatitude;

    public double collectLongitude;

    public double collectLatitude;

    /**
     * Non-static inner class, so each instance needs an enclosing OrderDetailData.
     */
    public class OrderProductDtoListBean {
        /**
         * skuName : 福鼎白茶（散茶）管装银针
         * singleSpecification : 64g/盒*1
         * skuCode : 2602CP3000000002160693
         * quantity : 2
         */
        public String skuName;
        public String singleSpecification;
        public String skuCode;
        public String quantity;

    }
}
