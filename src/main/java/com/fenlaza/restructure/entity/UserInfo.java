/*
 * Holds rider login details in public fields; implementing Serializable lets Java serialization
 * write and restore it whole.
 */
package com.fenlaza.restructure.entity;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public String riderId;
    public String riderName;
    public String mobile;
    public String orderReceivingAt;
    public int pushInApp;
    public String accessToken;
    public int clientType;
    public String loginStatus;
}
