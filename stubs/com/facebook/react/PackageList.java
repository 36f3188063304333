package com.facebook.react;

import android.app.Application;

import java.util.ArrayList;

/**
 * Stand-in for the PackageList that React Native's autolinking generates from the npm packages of the JS project.
 * That project is not in this repository, so it links no package.
 */
public class PackageList {

    public PackageList(ReactNativeHost reactNativeHost) {
    }

    public PackageList(Application application) {
    }

    public ArrayList<ReactPackage> getPackages() {
        // Always empty in this stub, whereas React Native's generated list always starts with
        // MainReactPackage.
        return new ArrayList<>();
    }
}
