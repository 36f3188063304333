package com.weltetia.sdk.uuid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public final class Request {
    static final String SLOT = "weltetia_uuid";
    private final Context context;
    private final boolean reGenerate;

    public Request(Context context, boolean reGenerate) {
        // Keeps the application context when there is one, so a request does not hold on to an
        // Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.reGenerate = reGenerate;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 把本地保存的标识读入缓存
     */
    public void initSlot() {
        // UuidCache.prepare must have run first, otherwise getInstance() returns null here. Keys
        // already in the cache win over stored ones. Every stored value goes in as text through
        // String.valueOf.
        SharedPreferences slot = context.getSharedPreferences(SLOT, Context.MODE_PRIVATE);
        Map<String, String> cache = UuidCache.getInstance().cache;
        for (Map.Entry<String, ?> entry : slot.getAll().entrySet()) {
            if (!cache.containsKey(entry.getKey())) {
                cache.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }

    /**
     * 缓存的uuid无效时是否重新生成
     */
    public boolean shouldReGenerate() {
        return reGenerate;
    }
}
