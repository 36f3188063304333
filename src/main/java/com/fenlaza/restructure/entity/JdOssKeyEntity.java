/*
 * Holds five public string fields directly, with no accessors or checks.
 */
package com.fenlaza.restructure.entity;

public class JdOssKeyEntity {

    public String accessKey;
    public String bucket;
    public String endpoint;
    public String password;
    public String secretKey;
}
