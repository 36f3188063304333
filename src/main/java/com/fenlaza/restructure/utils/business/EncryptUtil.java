package com.fenlaza.restructure.utils.business;

import android.util.Base64;

import com.fenlaza.main.utils.MmkvHelper;
import com.fenlaza.restructure.entity.JdOssKeyEntity;
import com.fenlaza.restructure.http.HttpUtils;
import com.zhouyou.http.network.response.DefaultObserver;
import com.zhouyou.http.network.response.DefaultResponse;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 对象存储密钥：从服务端取回（各字段以 password 为密钥 AES 加密）存入 MMKV "jdOssKey"，用时解密
 */
public class EncryptUtil {
    /**
     * Cache key in MMKV; getJdOssKey writes under it and getJdOssKeyEntity reads it, so both must
     * use the same name.
     */
    private static final String KEY_JD_OSS = "jdOssKey";

    public static void getJdOssKey(Object tag) {
        HttpUtils.getInstance().getJdOssKey(tag, new DefaultObserver<DefaultResponse<JdOssKeyEntity>>() {
            @Override
            public void onRequestSuccess(DefaultResponse<JdOssKeyEntity> result) {
                // A response without data leaves the previously cached entity untouched.
                if (result.getData() != null) {
                    MmkvHelper.getInstance().putObject(KEY_JD_OSS, (Object) result.getData());
                }
            }

            // Failures and errors only log, so the last cached key stays in use.
            @Override
            public void onRequestFail(String state, String msg, DefaultResponse<JdOssKeyEntity> result) {
                MyUtils.showLogE("getJdOssKey fail:" + msg);
            }

            @Override
            public void onRequestError(String errMsg, Throwable e) {
                MyUtils.showLogE("getJdOssKey error:" + errMsg);
            }
        });
    }

    public static JdOssKeyEntity getJdOssKeyEntity() {
        // Reads only the cached copy and makes no network call.
        return MmkvHelper.getInstance().getObject(KEY_JD_OSS, JdOssKeyEntity.class);
    }

    /**
     * AES/ECB/PKCS5Padding 解密 Base64 密文，失败返回 ""
     */
    public static String aesDecrypt(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 bytes are used directly. As AES requires, they must be 16, 24 or 32
            // bytes long. Any other length fails init and returns "".
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            // Base64 is decoded with NO_WRAP. The decoded bytes must be whole 16-byte blocks with
            // valid padding, or the result is "".
            return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            MyUtils.showLogE("aesDecrypt error:" + e.getMessage());
            return "";
        }
    }
}
