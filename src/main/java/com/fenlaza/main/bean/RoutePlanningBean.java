/*
 * Result of a route planning task: a task id and an int status, with a list of planned waybill
 * entries.
 */
package com.fenlaza.main.bean;

import java.util.List;

public class RoutePlanningBean {

    /**
     * taskId : 10e6e954d1d34a2ba9d8486090500220
     * taskStatus : 0
     * list : [{"waybillCode":"...","collectLongitude":"...","collectLatitude":"...","riderId":"...","status":"0"}]
     */

    public String taskId;
    public int taskStatus;
    public List<ListBean> list;

    public class ListBean {

        public String waybillCode;
        /**
         * Coordinates and status are strings here, unlike the double coordinates in PlanListBean.
         */
        public String collectLongitude;
        public String collectLatitude;
        public String riderId;
        public String status;
    }
}
