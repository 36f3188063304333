package com.fenlaza.main.bean;

/**
 * 商店信息
 */
public class StoreInfoBean {

    /**
     * id : string                 门店ID
     * simplifiedName : string     门店别名
     * sn : string                 编号
     * latitude : 0                纬度
     * longitude : 0               经度
     * provinceCode : string       所属省份id
     * cityCode : string           所属城市id
     * districtCode : string       所属区域id
     * address : string            详细地址
     * createSource : string       来源
     * distribution : string
     * contacts : string           联系人
     * phone : string              联系人手机
     * warehouseId : string        归属仓库ID
     * deletedAt : string          删除时间
     * createdBy : string          创建人
     * createdAt : 2020-06-08T06:34:27.808Z        创建时间
     * updatedAt : 2020-06-08T06:34:27.808Z        修改时间
     * cityName : string           城市名称
     * riderToStoreLocalDistance : string  骑手距离商家
     */

    public String id;
    /**
     * Not in the field list above. simplifiedName is the separate alias field.
     */
    public String name;//名字
    public String phone;
    /**
     * As doubles, missing coordinates read as 0.0, matching the 0 shown in the doc above.
     */
    public double latitude;
    public double longitude;
    public String address;
    /**
     * A string, so parse it before comparing distances.
     */
    public String riderToStoreLocalDistance;
    /**
     * Counts and flags are primitive ints, so missing values read as 0.
     */
    public int waitTakeCount;
    public int waitSendCount;
    public int orderTakingStatus;
    public int clickType;

    public String simplifiedName;
    public String sn;
    public String provinceCode;
    public String cityCode;
    public String districtCode;
    public String createSource;
    /**
     * Timestamps are kept as strings in the format shown in the doc above and must be parsed
     * before comparing.
     */
    public String createdAt;
    public String updatedAt;
    public String cityName;
    public String contacts;
    public String warehouseId;
    public String deletedAt;
    public String createdBy;
    public String distribution;
}
