package com.fenlaza.main.bean;

import com.fenlaza.common.contract.BaseCustomViewModel;

public class UserData extends BaseCustomViewModel {

    public String nickName;//用户昵称
    public String customerMobile;//用户手机号
    public boolean vip;//是否plus会员
    public String headImg;//用户头像
    public int gender;//用户性别（1-男性0-女性）
    public int userType;//用户类型
    public long canUseCouponNum;//可用物业券数量
    public long canUseRestaurantCouponNum;//可用餐饮数量
    public boolean expireVip;//会员是否过期
    public String vipExpireTime;
    /**
     * Per its note this is in seconds. Multiply by 1000 for millisecond APIs; for example, 1,000 s
     * becomes 1,000,000 ms.
     */
    public long date;//注册时间，格式化是秒
    public String userId;//用户id
    public double totalSaveMoney;
    public int id;//service		userid
    public String spokesUserId;
    public String mWechatOpenid;
    public String birthday;
    public String unionid;

    /**
     * 用户类型展示
     */
    public String getUserType() {
        // Named like a getter for the int userType field but returns a label. It reads only vip,
        // so neither userType nor expireVip changes the result.
        if (vip) {
            return "plus会员";
        }
        return "普通用户";
    }

    /**
     * 用户性别展示
     */
    public String getUserSex() {
        // Any value other than 1, including an unset 0, gives 女.
        if (gender == 1) {
            return "男";
        }
        return "女";
    }

    public String channelName;//	渠道名称
    public String channelGroupName;//	渠道分组名称
    public String promoCode;//	邀请码
    public String miniOpenid;//	微信小程序openid
    public String agentUserId;//	冰点大盟主id
    public int secondSpokesStatus;//	是否是发言人
    public String secondSpokesUserId;//	上级发言人的id
    public String openid;//	微信openid
    public String updateTime;//	修改时间
    public int userLevel;//	用户等级
    public String userLevelDesc;//	用户等级描述
    /**
     * Primitive int, so a missing status reads 0, which the note calls deleted.
     */
    public int status;//	逻辑删除标志,1为存在,0为已删除
    public String pin;//	对应jd的pin
    public int platform;//	平台
    public String bussinessMan;//	推荐导购员
    /**
     * A missing value reads 0, which matches neither listed channel.
     */
    public int registerChannel;//	用户注册渠道,1:app,2:wechat
    public String province;//	省
    public String channelGroupId;//	渠道分组id
    public String createTime;//	注册时间
    public String city;//	市
    public String favorites;//	收藏的店铺
    public String district;//	区
}
