package com.hjq.permissions;

import android.Manifest;

/**
 * Stand-in for XXPermissions' Permission (com.github.getActivity:XXPermissions, not served): the permission names.
 */
public final class Permission {
    public static final String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    public static final String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String ACCESS_BACKGROUND_LOCATION = Manifest.permission.ACCESS_BACKGROUND_LOCATION;
    public static final String CAMERA = Manifest.permission.CAMERA;
    public static final String MANAGE_EXTERNAL_STORAGE = Manifest.permission.MANAGE_EXTERNAL_STORAGE;
}
