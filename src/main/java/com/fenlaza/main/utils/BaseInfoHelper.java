/*
 * Sets up the BaseInfo SDK with fixed answers for its privacy, foreground and density checks. App
 * identity comes from the context and Tools, and the privacy callback turns down every record
 * request. A separate call starts an OAID request whose listener does nothing with the result.
 * Both entry points catch any Throwable, so an SDK failure never reaches the caller.
 */
package com.fenlaza.main.utils;

import android.content.Context;

import com.jd.android.sdk.oaid.OaidInfo;
import com.jd.android.sdk.oaid.OaidInfoRequestListener;
import com.weltetia.sdk.baseinfo.BaseInfo;
import com.weltetia.sdk.baseinfo.BaseInfoConfig;
import com.weltetia.sdk.baseinfo.IBackForegroundCheck;
import com.weltetia.sdk.baseinfo.IBuildConfigGetter;
import com.weltetia.sdk.baseinfo.IDensityRelateCheck;
import com.weltetia.sdk.baseinfo.IPrivacyCheck;
import com.weltetia.sdk.baseinfo.IPrivacyInfoCallback;
import com.fenlaza.common.utils.Tools;

public class BaseInfoHelper {
    /**
     * The context is captured as final so that the build-config getter can read the package name
     * and version each time the SDK asks for them.
     */
    public static void initBaseInfoSDK(final Context context) {
        try {
            BaseInfo.init(new BaseInfoConfig.Builder()
                    .setContext(context)
                    .setPrivacyCheck(new IPrivacyCheck() {
                        @Override
                        public boolean isUserAgreed() {
                            // Consent is always reported as given, whatever the app's own
                            // agreement state is.
                            return true;
                        }
                    })
                    .setBackForegroundCheck(new IBackForegroundCheck() {
                        @Override
                        public boolean isAppForeground() {
                            return true;
                        }
                    }).setDensityRelateCheck(new IDensityRelateCheck() {
                        @Override
                        public boolean isOriginalCall() {
                            return true;
                        }
                    })
                    .setBuildConfigGetter(new IBuildConfigGetter() {
                        @Override
                        public String getPackageName() {
                            return context.getPackageName();
                        }

                        @Override
                        public String getVersionName() {
                            // Version name and code are read through Tools at call time rather
                            // than fixed when the config is built.
                            return Tools.getVersionName(context);
                        }

                        @Override
                        public int getVersionCode() {
                            return Tools.getVersionCode(context);
                        }

                        @Override
                        public String getAppName() {
                            // The app name is a fixed display string and is not read from
                            // resources.
                            return "酒骑士";
                        }
                    })

                    .setPrivacyInfoCallback(new IPrivacyInfoCallback() {
                        @Override
                        public String getUserPin() {
                            return "";
                        }

                        @Override
                        public boolean isNeedRecord(String appId, String keyId, String cloudBoxDesc, long saveTime) {
                            // Returns false for every appId and keyId pair, which turns down each
                            // record request.
                            return false;
                        }
                    })

                    .build(), false);
        } catch (Throwable e) {
            // SDK initialization errors are ignored
        }


    }

    public static void requestOAID() {
        try {
            BaseInfo.startRequestOaidInfo(new OaidInfoRequestListener() {

                @Override
                public void onResult(OaidInfo oaidInfo) {
                }
            });
        } catch (Throwable e) {
            // OAID request errors are ignored
        }
    }


}
