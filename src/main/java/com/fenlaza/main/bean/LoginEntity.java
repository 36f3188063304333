package com.fenlaza.main.bean;

public class LoginEntity {

    /**
     * accessToken
     * riderId
     * riderName
     * mobile
     * clientType
     * loginStatus	登陆状态	string
     *
     */

    public String accessToken;//骑手登录token
    public String riderId;//骑手id
    public String riderName;//骑手姓名
    public String mobile;//骑手手机号加密
    public String orderReceivingAt;//骑手接单时间,没有是不是要重新登录
    public String loginStatus;//骑手登录状态,NO_LOGIN 未登陆,OK已登录，KICKING踢出
    public int clientType;
    /**
     * Starts at 1. An instance that never has this field set keeps reminders off.
     */
    public int pushInApp = 1;//否开启APP活跃提醒(0开启，1不开启)

}
