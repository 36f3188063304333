package com.tencent.lbssearch.object.param;

/**
 * Stand-in for the Tencent search SDK's POI query: a keyword within a city (or beyond it, if auto-extended).
 */
public class SearchParam {
    public final String keyword;
    public final Region region;

    public SearchParam(String keyword, Region region) {
        this.keyword = keyword;
        this.region = region;
    }

    public static class Region {
        public final String city;
        public boolean autoExtend = true;

        public Region(String city) {
            this.city = city;
        }

        public Region autoExtend(boolean autoExtend) {
            this.autoExtend = autoExtend;
            return this;
        }
    }
}
