/*
 * Process-wide cache that maps string keys to ViewModel instances through a static map, with a
 * lazily created singleton. The static put, get and remove helpers create the map on first use
 * through initMap, so they work even if init was never called. init and clearModel both empty the
 * map, and init also creates it when it is missing.
 */
package com.fenlaza.main.ui;

import androidx.lifecycle.ViewModel;

import java.util.HashMap;
import java.util.Map;

/**
 * viewmodel缓存
 */

public class ViewModelCache extends ViewModel {

    private static ViewModelCache modelCache;

    /**
     * viewModel缓存的map
     */
    public static Map<String, ViewModel> viewModelMap;

    public static ViewModelCache getInstance() {
        // Double-checked creation: the lock is taken only while no instance exists yet.
        if (modelCache == null) {
            synchronized (ViewModelCache.class) {
                if (modelCache == null) {
                    modelCache = new ViewModelCache();
                }
            }
        }
        return modelCache;
    }

    /**
     * 初始化viewModelMap
     */
    public void init() {
        // After init the map always exists and is empty, whether it was new or already filled.
        if (viewModelMap == null) {
            viewModelMap = new HashMap<>( 1);
        } else {
            viewModelMap.clear();
        }
    }

    private static void initMap() {
        if (viewModelMap == null) {
            viewModelMap = new HashMap<>( 1);
        }
    }

    /**
     * 保存ViewModel
     *
     * @param key       唯一键值
     * @param viewModel 要保存的ViewModel
     */
    public static void putViewModel(String key, ViewModel viewModel) {
        initMap();
        viewModelMap.put(key, viewModel);
    }

    /**
     * 移除ViewModel
     *
     * @param key 唯一键值
     */
    public static void removeViewModel(String key) {
        initMap();
        viewModelMap.remove(key);
    }

    /**
     * 获取ViewModel
     *
     * @param key 唯一键值
     */
    public static ViewModel getViewModel(String key) {
        initMap();
        // Returns null when the key has no entry.
        return viewModelMap.containsKey(key) ? viewModelMap.get(key) : null;
    }

    /**
     * 销毁所有的ViewModel
     */
    public static void clearModel() {
        // Does nothing if no map has been created yet.
        if (viewModelMap != null) {
            viewModelMap.clear();
        }
    }
}
