package com.fenlaza.main.bean;

public class PlanCountBean {

    /**
     * routePlanCount : 12
     * routePlanMaxCount : 112
     */
    public int routePlanCount; //已经规划数量
    /**
     * Remaining capacity is routePlanMaxCount - routePlanCount. With the sample above, that is 112
     * - 12 = 100.
     */
    public int routePlanMaxCount;//最大可规划数量
}
