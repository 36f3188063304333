package com.facebook.react;

import android.app.Application;

import java.util.ArrayList;

/**
 * Stand-in for the PackageList that React Native's autolinking generates from the npm packages of the JS project.
 * That project is not in this repository, so it links no package.
 */
public class PackageList {
    private final Application application;

    public PackageList(ReactNativeHost reactNativeHost) {
        this(reactNativeHost.getApplication());
    }

    public PackageList(Application application) {
        this.application = application;
    }

    public ArrayList<ReactPackage> getPackages() {
        return new ArrayList<>();
    }
}
