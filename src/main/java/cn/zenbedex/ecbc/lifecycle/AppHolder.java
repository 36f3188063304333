package cn.zenbedex.ecbc.lifecycle;

import android.app.Application;

public class AppHolder {
    private static Application app;

    public static void setApp(Application application){
        if (AppHolder.app == null){
            AppHolder.app = application;
        }
    }

    public static Application getApp(){
        return app;
    }
}
