/*
 * A plain serializable bean of configuration values, with a getter and setter for each field and a
 * toString that lists all of them. No method checks or converts anything. Every setter stores its
 * argument exactly as given, and every getter returns the stored value, so a field never set reads
 * as null. The exception is the int carriage, which reads as 0.
 */
package com.fenlaza.base.model;

import java.io.Serializable;
import java.util.List;

public class ConfigData implements Serializable {
    private String bannerTime;
    /**
     * This is the only primitive field, so the bean cannot tell an unset carriage apart from an
     * explicit 0.
     */
    private int carriage;
    private String city7f;
    private String citys;
    private String configDate;
    private String detailTime;
    private String distance;
    private String domain;
    private String h5Domain;
    private String historyOrder;
    private String localDate;
    private String poster;
    /**
     * For Java serialization to work, the list instance stored here must itself be serializable,
     * as ArrayList is. List as a declared type is not.
     */
    private List<String> companySnList;


    public String getBannerTime() {
        return this.bannerTime;
    }

    public void setBannerTime(String bannerTime) {
        this.bannerTime = bannerTime;
    }

    public int getCarriage() {
        return this.carriage;
    }

    public void setCarriage(int carriage) {
        this.carriage = carriage;
    }

    public String getCity7f() {
        return this.city7f;
    }

    public void setCity7f(String city7f) {
        this.city7f = city7f;
    }

    public String getCitys() {
        return this.citys;
    }

    public void setCitys(String citys) {
        this.citys = citys;
    }

    public String getConfigDate() {
        return this.configDate;
    }

    public void setConfigDate(String configDate) {
        this.configDate = configDate;
    }

    public String getDetailTime() {
        return this.detailTime;
    }

    public void setDetailTime(String detailTime) {
        this.detailTime = detailTime;
    }

    public String getDistance() {
        return this.distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDomain() {
        return this.domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getH5Domain() {
        return this.h5Domain;
    }

    public void setH5Domain(String h5Domain) {
        this.h5Domain = h5Domain;
    }

    public String getHistoryOrder() {
        return this.historyOrder;
    }

    public void setHistoryOrder(String historyOrder) {
        this.historyOrder = historyOrder;
    }

    public String getLocalDate() {
        return this.localDate;
    }

    public void setLocalDate(String localDate) {
        this.localDate = localDate;
    }

    public String getPoster() {
        return this.poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    /**
     * Returns the stored list itself, so a caller that changes the returned list also changes this
     * object's state.
     */
    public List<String> getCompanySnList() {
        return companySnList;
    }

    /**
     * Keeps the given reference, null included. Later changes the caller makes to that list show
     * through this object.
     */
    public void setCompanySnList(List<String> companySnList) {
        this.companySnList = companySnList;
    }

    @Override
    public String toString() {
        // Null fields print inside quotes, so with only carriage set to 3 the output starts
        // "ConfigData{bannerTime='null', carriage=3". That looks the same as a field that holds
        // the text "null".
        return "ConfigData{" +
                "bannerTime='" + bannerTime + '\'' +
                ", carriage=" + carriage +
                ", city7f='" + city7f + '\'' +
                ", citys='" + citys + '\'' +
                ", configDate='" + configDate + '\'' +
                ", detailTime='" + detailTime + '\'' +
                ", distance='" + distance + '\'' +
                ", domain='" + domain + '\'' +
                ", h5Domain='" + h5Domain + '\'' +
                ", historyOrder='" + historyOrder + '\'' +
                ", localDate='" + localDate + '\'' +
                ", poster='" + poster + '\'' +
                ", companySnList=" + companySnList +
                '}';
    }
}
