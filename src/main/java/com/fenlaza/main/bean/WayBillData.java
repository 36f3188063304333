/*
 * Wrapper around the detail record of one waybill. Its waybillData field holds a WayBillDataBean
 * with ids, receiver and sender details, coordinates, time strings, package facts and rider and
 * platform data.
 */
package com.fenlaza.main.bean;

public class WayBillData {

    public WayBillDataBean waybillData;

    /**
     * A non-static inner class, so creating one in code needs an enclosing WayBillData instance.
     */
    public class WayBillDataBean {

        public String waybillId;//   运单id
        public String collectAddress;//  收货地址
        public String collectPhone;//下单时候，收货人电话
        public String signFailAt;//签收失败时间
        public String remarkCount;
        public String collectProvinceCode;//code
        public String collectProvinceCodeName;//收货省

        /**
         * Receiver coordinates are doubles, while the sender coordinates further down are Strings,
         * so code that uses both must parse the sender values.
         */
        public double collectLatitude;//  收货纬度
        public double collectLongitude;//  收货经度
        public String orderTag;
        public String referer;
        public String refererName;//  合作商名称
        public String isPlaned;
        public String expectEndDate;
        public String expectEndHmTime;
        public String expectEndTime;
        public String collectDistrictCode;//     收货区code
        public String collectDistrictCodeName;//  收货区名称

        public String waybillCode;//     运单code
        /**
         * A String here but an int in PackageInfoBean, so code that checks its codes must use the
         * matching type.
         */
        public String orderCancelFlag;//订单是否被取消1已申请取消，0待接单直接取消，2,申请取消中
        public String collectCityCode;//收货市code
        public String collectCityCodeName;//收货市名称

        /**
         * A String, unlike collectLongitude, so it must be converted before any distance or map
         * calculation.
         */
        public String sendLongitude;//   发货经度
        /**
         * The only int in this record; apart from the two double receiver coordinates, every other
         * field is a String.
         */
        public int status;//   状态
        public String pickedOvertimeVo;
        public String expectTime;//期望达到时间
        public String overtime;//   截至签收时间
        public String overtype;//订单超时时间类型: 1：准时达 2：限时达
        public String sendTelephone;//      发件人电话

        public String mobile;               //待取货调用导航展示给骑手的电话
        /**
         * Distances arrive as Strings and must be parsed before any numeric use.
         */
        public String receiptDistance;// 距离收货地址距离
        public String pickupDistance;//     距离商家距离
        public String sendAddress;//        发货地址

        public String projectName;
        public String acceptTime;//           接单时间
        public String collectName;//        收货人
        public String packageContent;//     包裹内容
        public String properDeliveryAt;//      合适送达时间

        public String riderId;
        public String sendLatitude;//       发货纬度
        public String expectHmTime;//       最晚送达时间
        public String storeLocationId;//    商店id
        public String storeName;
        public String arrivalShopAt;//      骑手到店时间

        public String packageVolume;//      包裹体积
        public String packageWeight;
        public String externalOrder;//      外部订单号
        public String packageNumber;//      包裹数量
        public String riderTakeOrdersAt;//     抢单时间
        public String pickUpCode;//         取件码
        public String platformName;//       平台名称

        public String sendName;//           发货人名称
        public String riderName;//          骑手姓名
        public String shippingMethod;//     配送方式
        public String expectDate;//         期望达到时间
        public String shippingMethodName;//  配送方式名称

        public String shippingOvertimeVo;
        public String waybillIdentityType;
        public String createdAt;
    }
}
