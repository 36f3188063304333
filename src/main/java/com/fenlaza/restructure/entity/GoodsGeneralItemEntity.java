/*
 * Holds one goods record for a list that mixes several row kinds: prices, ids, shipping texts,
 * tags, an image, and nested beans for a direct price cut, a coupon and shop shipping options.
 * getItemType derives the row kind from listType and setActivityRecommend, so a multi-item adapter
 * can choose a layout for each entry. String getters turn null or empty into an empty string and
 * list getters turn null into a new empty list, while object and boxed getters return what was
 * stored. Setters store values as given, without checks.
 */
package com.fenlaza.restructure.entity;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing MultiItemEntity lets a multi-type list adapter ask each entry for its row kind
 * through the getItemType override below.
 */
public class GoodsGeneralItemEntity implements MultiItemEntity {

    /**
     * No link is kept between this flag and arrivalPriceYuan: the amount stays as set even while
     * the flag is false, and the flag defaults to false.
     */
    private boolean showArrivalPrice;
    private double arrivalPriceYuan;
    private ImageBean image;
    /**
     * Read by getItemType only when listType is 1, where the value 2 turns the row kind into 3;
     * for any other listType it has no effect.
     */
    private int setActivityRecommend;
    private String shippingStartTime;
    private String shopsShippingMethodStr;
    private String oversoldShippingMethodStr;
    /**
     * Plain int with no range check; nothing in this class uses it to choose between
     * shopsShippingMethodStr and oversoldShippingMethodStr.
     */
    private int oversold;
    private String hopsMsg;

    private String description;
    private String pageImageUrl;
    //直降
    private DirectReduceBean directReduce;
    /**
     * Unset int fields such as these ids read 0, so a 0 here cannot be told apart from a value
     * never supplied.
     */
    private int brandId;
    private int categoryId;
    private CouponListBean couponList;
    private String createdAt;
    /**
     * goodsId and id are separate fields with no rule tying them together; setting one leaves the
     * other as it was.
     */
    private int goodsId;
    private String goodsSn;
    private String headKey;
    private String headUrl;
    private int id;
    /**
     * Kept as strings rather than booleans, so checks must compare text; an unset value reads back
     * as an empty string.
     */
    private String isSpecial;
    private String isTesting;
    private String jdjsjGoodsType;
    private int methodType;
    /**
     * Each price comes as a pair, a plain value and a Yuan value; nothing here converts between
     * them, so both must be set for them to agree.
     */
    private double marketPrice;
    private double marketPriceYuan;
    /**
     * Boxed Integer, unlike the other numeric fields, so it can be null where the int fields would
     * read 0.
     */
    private Integer marketingType;
    private String name;
    private String saleAt;
    private int saleType;
    private int shopFlag;
    private int shopId;
    private String showName;
    private String sn;
    /**
     * Stored as text, so ordering by it compares characters unless it is parsed first: as strings
     * "10" sorts before "9".
     */
    private String sortWeight;
    private String specificationName;
    private double tagPrice;
    private double tagPriceYuan;
    private double vipPrice;
    private double vipPriceYuan;
    //营养餐购物车数量
    private int inventoryNum;
    /**
     * Separate from shopsShippingMethodStr: this bean holds per-option flags and texts, and
     * nothing here keeps the two in step.
     */
    private ShopShippingMethodBean shopShippingMethod;
    private double marketingPriceYuan;
    private double marketingPrice;
    /**
     * The three lists may be null in the fields; their getters hide that by returning a fresh
     * empty list.
     */
    private List<Integer> shopSellTags;
    private List<String> tagsNames;

    //0:自选代金券
    //1:营养餐组合产品
    //2:奶茶组合产品
    private int listType;
    private String title;
    //活动(秒杀、买M送H)：marketing、推荐：recommend、平台标签(例如试点城市)、商家标签(数据字典)
    private List<String> activityTag;


    public String getHopsMsg() {
        return TextUtils.isEmpty(hopsMsg) ? "" : hopsMsg;
    }

    public void setHopsMsg(String hopsMsg) {
        this.hopsMsg = hopsMsg;
    }

    public int getOversold() {
        return oversold;
    }

    public void setOversold(int oversold) {
        this.oversold = oversold;
    }

    public String getShopsShippingMethodStr() {
        return TextUtils.isEmpty(shopsShippingMethodStr) ? "" : shopsShippingMethodStr;
    }

    public void setShopsShippingMethodStr(String shopsShippingMethodStr) {
        this.shopsShippingMethodStr = shopsShippingMethodStr;
    }

    public String getOversoldShippingMethodStr() {
        return TextUtils.isEmpty(oversoldShippingMethodStr) ? "" : oversoldShippingMethodStr;
    }

    public void setOversoldShippingMethodStr(String oversoldShippingMethodStr) {
        this.oversoldShippingMethodStr = oversoldShippingMethodStr;
    }

    public String getShippingStartTime() {
        return TextUtils.isEmpty(shippingStartTime) ? "" : shippingStartTime;
    }

    public void setShippingStartTime(String shippingStartTime) {
        this.shippingStartTime = shippingStartTime;
    }

    public int getSetActivityRecommend() {
        return setActivityRecommend;
    }

    public void setSetActivityRecommend(int setActivityRecommend) {
        this.setActivityRecommend = setActivityRecommend;
    }

    /**
     * Returns null when no image bean was set, in which case getImage().getImageUrl() throws
     * NullPointerException.
     */
    public ImageBean getImage() {
        return image;
    }

    public void setImage(ImageBean image) {
        this.image = image;
    }

    public boolean isShowArrivalPrice() {
        return showArrivalPrice;
    }

    public void setShowArrivalPrice(boolean showArrivalPrice) {
        this.showArrivalPrice = showArrivalPrice;
    }

    public double getArrivalPriceYuan() {
        return arrivalPriceYuan;
    }

    public void setArrivalPriceYuan(double arrivalPriceYuan) {
        this.arrivalPriceYuan = arrivalPriceYuan;
    }

    /**
     * On a null field a new ArrayList is returned on each call, so adding to the result stores
     * nothing; once the field is set, the stored list itself comes back and edits to it are kept.
     */
    public List<Integer> getShopSellTags() {
        return shopSellTags == null ? new ArrayList<>() : shopSellTags;
    }

    public void setShopSellTags(List<Integer> shopSellTags) {
        this.shopSellTags = shopSellTags;
    }

    public int getInventoryNum() {
        return inventoryNum;
    }

    public void setInventoryNum(int inventoryNum) {
        this.inventoryNum = inventoryNum;
    }

    /**
     * Same null handling as getShopSellTags: a null field yields a new empty list, and a set field
     * yields the stored list itself.
     */
    public List<String> getActivityTag() {
        return activityTag == null ? new ArrayList<>() : activityTag;
    }

    public void setActivityTag(List<String> activityTag) {
        this.activityTag = activityTag;
    }

    public String getDescription() {
        return TextUtils.isEmpty(description) ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPageImageUrl() {
        return TextUtils.isEmpty(pageImageUrl) ? "" : pageImageUrl;
    }

    public void setPageImageUrl(String pageImageUrl) {
        this.pageImageUrl = pageImageUrl;
    }

    public List<String> getTagsNames() {
        return tagsNames == null ? new ArrayList<>() : tagsNames;
    }

    public void setTagsNames(List<String> tagsNames) {
        this.tagsNames = tagsNames;
    }

    public String getTitle() {
        return TextUtils.isEmpty(title) ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Maps listType to the row kind: listType 1 gives 3 when setActivityRecommend is 2 and 1
     * otherwise, and any other listType is returned as is. Traced: listType 1 with
     * setActivityRecommend 0 gives 1, listType 1 with 2 gives 3, and listType 2 gives 2 whatever
     * setActivityRecommend holds. Row kind 3 thus comes from listType 1 with setActivityRecommend
     * 2, or from listType set to 3 directly.
     */
    @Override
    public int getItemType() {
        if (getListType() == 1) {
            // setActivityRecommend is checked only inside this branch, so it never changes the row
            // kind for listType 0 or 2.
            if (setActivityRecommend == 2) {
                return 3;
            } else {
                return 1;
            }
        } else {
            // Any listType other than 1 passes through unchanged, including values outside 0 to 2
            // and negative ones.
            return getListType();
        }
    }

    public double getMarketingPrice() {
        return marketingPrice;
    }

    public void setMarketingPrice(double marketingPrice) {
        this.marketingPrice = marketingPrice;
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public double getMarketingPriceYuan() {
        return marketingPriceYuan;
    }

    public void setMarketingPriceYuan(double marketingPriceYuan) {
        this.marketingPriceYuan = marketingPriceYuan;
    }

    public int getMethodType() {
        return methodType;
    }

    public void setMethodType(int methodType) {
        this.methodType = methodType;
    }

    /**
     * Returns the boxed value as stored, so it may be null; assigning the result to an int unboxes
     * it and throws NullPointerException when it is null.
     */
    public Integer getMarketingType() {
        return marketingType;
    }

    public void setMarketingType(Integer marketingType) {
        this.marketingType = marketingType;
    }

    /**
     * Returns the stored bean, or null when none was set; its fields can only be read after a null
     * check.
     */
    public DirectReduceBean getDirectReduce() {
        return directReduce;
    }

    public void setDirectReduce(DirectReduceBean directReduce) {
        this.directReduce = directReduce;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Returns a single CouponListBean, or null when none was set; no collection type is involved.
     */
    public CouponListBean getCouponList() {
        return couponList;
    }

    public void setCouponList(CouponListBean couponList) {
        this.couponList = couponList;
    }

    public String getCreatedAt() {
        return TextUtils.isEmpty(createdAt) ? "" : createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsSn() {
        return TextUtils.isEmpty(goodsSn) ? "" : goodsSn;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    public String getHeadKey() {
        return TextUtils.isEmpty(headKey) ? "" : headKey;
    }

    public void setHeadKey(String headKey) {
        this.headKey = headKey;
    }

    public String getHeadUrl() {
        return TextUtils.isEmpty(headUrl) ? "" : headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIsSpecial() {
        return TextUtils.isEmpty(isSpecial) ? "" : isSpecial;
    }

    public void setIsSpecial(String isSpecial) {
        this.isSpecial = isSpecial;
    }

    public String getIsTesting() {
        return TextUtils.isEmpty(isTesting) ? "" : isTesting;
    }

    public void setIsTesting(String isTesting) {
        this.isTesting = isTesting;
    }

    public String getJdjsjGoodsType() {
        return TextUtils.isEmpty(jdjsjGoodsType) ? "" : jdjsjGoodsType;
    }

    public void setJdjsjGoodsType(String jdjsjGoodsType) {
        this.jdjsjGoodsType = jdjsjGoodsType;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public double getMarketPriceYuan() {
        return marketPriceYuan;
    }

    public void setMarketPriceYuan(double marketPriceYuan) {
        this.marketPriceYuan = marketPriceYuan;
    }

    public String getName() {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSaleAt() {
        return TextUtils.isEmpty(saleAt) ? "" : saleAt;
    }

    public void setSaleAt(String saleAt) {
        this.saleAt = saleAt;
    }

    public int getSaleType() {
        return saleType;
    }

    public void setSaleType(int saleType) {
        this.saleType = saleType;
    }

    public int getShopFlag() {
        return shopFlag;
    }

    public void setShopFlag(int shopFlag) {
        this.shopFlag = shopFlag;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    /**
     * May return null; unlike the String getters, it substitutes no default bean.
     */
    public ShopShippingMethodBean getShopShippingMethod() {
        return shopShippingMethod;
    }

    public void setShopShippingMethod(ShopShippingMethodBean shopShippingMethod) {
        this.shopShippingMethod = shopShippingMethod;
    }

    public String getShowName() {
        return TextUtils.isEmpty(showName) ? "" : showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getSn() {
        return TextUtils.isEmpty(sn) ? "" : sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSortWeight() {
        return TextUtils.isEmpty(sortWeight) ? "" : sortWeight;
    }

    public void setSortWeight(String sortWeight) {
        this.sortWeight = sortWeight;
    }

    public String getSpecificationName() {
        return TextUtils.isEmpty(specificationName) ? "" : specificationName;
    }

    public void setSpecificationName(String specificationName) {
        this.specificationName = specificationName;
    }

    public double getTagPrice() {
        return tagPrice;
    }

    public void setTagPrice(double tagPrice) {
        this.tagPrice = tagPrice;
    }

    public double getTagPriceYuan() {
        return tagPriceYuan;
    }

    public void setTagPriceYuan(double tagPriceYuan) {
        this.tagPriceYuan = tagPriceYuan;
    }

    public double getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(double vipPrice) {
        this.vipPrice = vipPrice;
    }

    public double getVipPriceYuan() {
        return vipPriceYuan;
    }

    public void setVipPriceYuan(double vipPriceYuan) {
        this.vipPriceYuan = vipPriceYuan;
    }

    /**
     * imageUrl is public, so code that reads the field directly can get null, whereas getImageUrl
     * returns an empty string in that case.
     */
    public static class ImageBean {

        public String imageUrl;

        public String getImageUrl() {
            return TextUtils.isEmpty(imageUrl) ? "" : imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

    }

    /**
     * Describes a direct price cut with its own id and skuId, a price pair, and start and end
     * times, all stored as given.
     */
    public static class DirectReduceBean {

        private String activityStatus;
        /**
         * Typed as Object, so it holds whatever was set, such as a number, a string or null; a
         * caller must check its runtime type before treating it as a count of seconds, and
         * startRemainSeconds works the same way.
         */
        private Object endRemainSeconds;
        private String endTime;
        /**
         * This id belongs to the price cut and is separate from the outer record's id and goodsId.
         */
        private int id;
        private double price;
        private double priceYuan;
        private int skuId;
        private Object startRemainSeconds;
        private String startTime;

        /**
         * Status is free text; an unset value reads as an empty string, so comparing it against
         * fixed values gives no match rather than a NullPointerException.
         */
        public String getActivityStatus() {
            return TextUtils.isEmpty(activityStatus) ? "" : activityStatus;
        }

        public void setActivityStatus(String activityStatus) {
            this.activityStatus = activityStatus;
        }

        public Object getEndRemainSeconds() {
            return endRemainSeconds;
        }

        public void setEndRemainSeconds(Object endRemainSeconds) {
            this.endRemainSeconds = endRemainSeconds;
        }

        public String getEndTime() {
            return TextUtils.isEmpty(endTime) ? "" : endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getPriceYuan() {
            return priceYuan;
        }

        public void setPriceYuan(double priceYuan) {
            this.priceYuan = priceYuan;
        }

        public int getSkuId() {
            return skuId;
        }

        public void setSkuId(int skuId) {
            this.skuId = skuId;
        }

        public Object getStartRemainSeconds() {
            return startRemainSeconds;
        }

        public void setStartRemainSeconds(Object startRemainSeconds) {
            this.startRemainSeconds = startRemainSeconds;
        }

        public String getStartTime() {
            return TextUtils.isEmpty(startTime) ? "" : startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }

    /**
     * Holds one coupon's name, rule texts, code and value pair, plus a flag for whether it
     * combines with a VIP card discount.
     */
    public static class CouponListBean {

        /**
         * Defaults to false when never set.
         */
        private boolean canUseWithVipCardDiscount;
        private String name;
        private String ruleName;
        private String sn;
        private String useRuleOrder;
        /**
         * Kept as a string, unlike valueData, so numeric use needs parsing; the getter gives an
         * empty string when unset, and Double.parseDouble("") throws NumberFormatException.
         */
        private String useRuleOrderAmount;
        /**
         * valueData and valueDataYuan follow the same plain and Yuan pairing as the outer prices,
         * with no conversion between them.
         */
        private double valueData;
        private double valueDataYuan;

        public boolean isCanUseWithVipCardDiscount() {
            return canUseWithVipCardDiscount;
        }

        public void setCanUseWithVipCardDiscount(boolean canUseWithVipCardDiscount) {
            this.canUseWithVipCardDiscount = canUseWithVipCardDiscount;
        }

        public String getName() {
            return TextUtils.isEmpty(name) ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRuleName() {
            return TextUtils.isEmpty(ruleName) ? "" : ruleName;
        }

        public void setRuleName(String ruleName) {
            this.ruleName = ruleName;
        }

        public String getSn() {
            return TextUtils.isEmpty(sn) ? "" : sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getUseRuleOrder() {
            return TextUtils.isEmpty(useRuleOrder) ? "" : useRuleOrder;
        }

        public void setUseRuleOrder(String useRuleOrder) {
            this.useRuleOrder = useRuleOrder;
        }

        public String getUseRuleOrderAmount() {
            return TextUtils.isEmpty(useRuleOrderAmount) ? "" : useRuleOrderAmount;
        }

        public void setUseRuleOrderAmount(String useRuleOrderAmount) {
            this.useRuleOrderAmount = useRuleOrderAmount;
        }

        public double getValueData() {
            return valueData;
        }

        public void setValueData(double valueData) {
            this.valueData = valueData;
        }

        public double getValueDataYuan() {
            return valueDataYuan;
        }

        public void setValueDataYuan(double valueDataYuan) {
            this.valueDataYuan = valueDataYuan;
        }
    }


    /**
     * Holds four boolean options, each paired with a method text (eleven, extract, nextDay,
     * twenty), plus a cashback flag and a shop id, all stored as given.
     */
    public static class ShopShippingMethodBean {

        private boolean cashbackStatus;
        private String elevenMethod;
        private String extractMethod;
        private boolean isEleven;
        private boolean isExtract;
        private boolean isNextDay;
        private boolean isTwenty;
        private String nextDayMethod;
        /**
         * Stored as a String here, while the outer class keeps shopId as an int, so comparing the
         * two needs a conversion.
         */
        private String shopId;
        private String twentyMethod;

        /**
         * All five boolean flags in this bean default to false until set.
         */
        public boolean isCashbackStatus() {
            return cashbackStatus;
        }

        public void setCashbackStatus(boolean cashbackStatus) {
            this.cashbackStatus = cashbackStatus;
        }

        public String getElevenMethod() {
            return TextUtils.isEmpty(elevenMethod) ? "" : elevenMethod;
        }

        public void setElevenMethod(String elevenMethod) {
            this.elevenMethod = elevenMethod;
        }

        public String getExtractMethod() {
            return TextUtils.isEmpty(extractMethod) ? "" : extractMethod;
        }

        public void setExtractMethod(String extractMethod) {
            this.extractMethod = extractMethod;
        }

        public boolean isEleven() {
            return isEleven;
        }

        /**
         * Setter names drop the is prefix: setEleven writes isEleven, and setExtract, setNextDay
         * and setTwenty do the same for their flags.
         */
        public void setEleven(boolean eleven) {
            isEleven = eleven;
        }

        public boolean isExtract() {
            return isExtract;
        }

        public void setExtract(boolean extract) {
            isExtract = extract;
        }

        public boolean isNextDay() {
            return isNextDay;
        }

        public void setNextDay(boolean nextDay) {
            isNextDay = nextDay;
        }

        public boolean isTwenty() {
            return isTwenty;
        }

        public void setTwenty(boolean twenty) {
            isTwenty = twenty;
        }

        public String getNextDayMethod() {
            return TextUtils.isEmpty(nextDayMethod) ? "" : nextDayMethod;
        }

        public void setNextDayMethod(String nextDayMethod) {
            this.nextDayMethod = nextDayMethod;
        }

        public String getShopId() {
            return TextUtils.isEmpty(shopId) ? "" : shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        /**
         * Like the other method texts, an unset twentyMethod reads back as an empty string whether
         * or not isTwenty is true.
         */
        public String getTwentyMethod() {
            return TextUtils.isEmpty(twentyMethod) ? "" : twentyMethod;
        }

        public void setTwentyMethod(String twentyMethod) {
            this.twentyMethod = twentyMethod;
        }
    }
}
