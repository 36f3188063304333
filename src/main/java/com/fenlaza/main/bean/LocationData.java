/*
 * Wrapper whose single locationData field holds an address, a title and coordinates as strings.
 */
package com.fenlaza.main.bean;

public class LocationData {

    public DataBean locationData;

    public class DataBean{
        public String address;
        public String title;
        public String latitude;
        public String longitude;

    }
}
