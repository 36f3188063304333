/*
 * A rider id with a latitude and longitude as doubles and an address.
 */
package com.fenlaza.main.bean;

public class RiderLocationBean {

    public String riderId;
    public double latitude;
    public double longitude;
    public String address;
}
