/*
 * Defines sixteen string constants, each a page route of the form /pages/folder/page. A non-empty
 * route like these given to setParam leads CustomPackage to build its module with both the path
 * and the query map.
 */
package com.fenlaza.taro.common;

/**
 * Constant names do not always echo their path: RN_ORDER_DETAIL holds the taskDetail route and
 * RN_TaskQuery the deliveryTaskQuery route, so match routes by value, not by name.
 */
public class RNPagePath {

    public static final String RN_authCode = "/pages/authCode/authCode";
    public static final String RN_systemSetting = "/pages/systemSetting/systemSetting";
    public static final String RN_ORDER_DETAIL = "/pages/taskDetail/taskDetail";
    public static final String RN_dataStatistics = "/pages/dataStatistics/dataStatistics";
    public static final String RN_cooStore = "/pages/coostore/cooStore";
    public static final String RN_ORDER_LIST = "/pages/taskList/taskList";
    public static final String RN_reloadLocation = "/pages/reloadLocation/reloadLocation";
    public static final String RN_Desc = "/pages/desc/desc";
    public static final String RN_home = "/pages/home/home";
    public static final String RN_user = "/pages/user/user";
    public static final String RN_TaskQuery = "/pages/deliveryTaskQuery/deliveryTaskQuery";
    public static final String RN_TaskSearch = "/pages/deliveryTaskSearch/deliveryTaskSearch";
    public static final String RN_WayBillRecord = "/pages/waybillRecord/waybillRecord";
    public static final String RN_WayBillRecordDetail = "/pages/waybillRecordDetail/waybillRecordDetail";
    public static final String RN_LOGIN = "/pages/login/login";
    public static final String RN_MESSAGE_NOTICE = "/pages/messageNotice/messageNotice";
}
