package com.jd.android.sdk.coreinfo.entity;

/**
 * ROM信息
 */
public class RomInfo {
}
