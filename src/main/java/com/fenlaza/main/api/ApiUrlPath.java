/*
 * Shared API constants: a version string, the send code path and two hash route fragments with
 * ids.
 */
package com.fenlaza.main.api;

public class ApiUrlPath {
    public final static String Version = "2.1.3";
    public final static String AppSendCode = "/api/app/auth/sendCode";

    public final static String CUSTOMSERVICE = "#/publicizeAndRule?id=19";
    public final static String CUSTOMPRIVACYPOLICY = "#/publicizeAndRule?id=20";
}
