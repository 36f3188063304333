package com.tencent.lbssearch.httpresponse;

/**
 * Stand-in for the Tencent search SDK's answer base type.
 */
public class BaseObject {
}
