package com.fenlaza.restructure.manager;

import android.text.TextUtils;

import com.fenlaza.main.bean.LoginEntity;
import com.fenlaza.main.utils.MmkvHelper;

/**
 * 当前登录的骑手，存入 MMKV，重启后仍在
 */
public class LoginManager {
    private static final String KEY_LOGIN_ENTITY = "loginEntity";
    /**
     * volatile is needed so double-checked locking never hands out a partly built instance.
     */
    private static volatile LoginManager instance;
    private LoginEntity entity;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Loads from MMKV on first access and caches in memory. If nothing is stored, it stays null
     * and is read again on the next call.
     */
    public synchronized LoginEntity getEntity() {
        if (entity == null) {
            entity = MmkvHelper.getInstance().getObject(KEY_LOGIN_ENTITY, LoginEntity.class);
        }
        return entity;
    }

    public synchronized void setEntity(LoginEntity entity) {
        this.entity = entity;
        // Memory and storage are updated together. The cast picks the Object overload of
        // putObject.
        MmkvHelper.getInstance().putObject(KEY_LOGIN_ENTITY, (Object) entity);
    }

    public String getAccessToken() {
        LoginEntity loginEntity = getEntity();
        return loginEntity != null ? loginEntity.accessToken : "";
    }

    /**
     * Logged in means a non-empty accessToken. With no entity, this is false.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getAccessToken());
    }

    /**
     * Clears both copies, so the next getEntity reads storage again.
     */
    public synchronized void clear() {
        entity = null;
        MmkvHelper.getInstance().remove(KEY_LOGIN_ENTITY);
    }
}
