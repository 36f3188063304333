package cn.zenbedex.captchalib.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import cn.zenbedex.captchalib.TdProbe;
import cn.zenbedex.captchalib.device.CaptchaSession;
import cn.zenbedex.captchalib.device.ResponseKeys;
import cn.zenbedex.captchalib.util.Base64Codec;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ReportBuilder {

    private static final String KEY_ALGORITHM = decodeBase64Xor("");
    private static final String CHARSET = decodeXor("", 14);
    private static final String CIPHER_TRANSFORMATION = decodeBase64Xor("");
    private static final String ENCRYPT_KEY = decodeXor("", 13);
    private static final String IV = decodeXor("", 114);
    private static final String PREFIX = decodeBase64Xor("");

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService("");
        if (connectivityManager != null) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                Network[] networks = connectivityManager.getAllNetworks();
                NetworkInfo networkInfo;
                for (Network network : networks) {
                    networkInfo = connectivityManager.getNetworkInfo(network);
                    if (networkInfo != null && networkInfo.isConnected()) {
                        return true;
                    }
                }
            } else {
                @SuppressWarnings("deprecation")
                NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
                for (NetworkInfo networkInfo : networkInfos) {
                    if (networkInfo != null && networkInfo.isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static Map buildReport(CaptchaSession session) {

        Map params = new HashMap(8);

        String deviceId = ReportBuilder.buildNonce(session.getClientIp());
        session.setDeviceId(deviceId);

        String tencentId = null;
        String code;
        try {
            code = aesEncrypt((PREFIX + ResponseKeys.KEY_TIMESTAMP).getBytes(), ENCRYPT_KEY, IV);
        } catch (Exception e) {
            e.printStackTrace();
            code = null;
        }
        //deviceInfo
        SecureRandom random = new SecureRandom();
        byte[] bytes1 = new byte[7], bytes2 = new byte[8];
        random.nextBytes(bytes1);
        random.nextBytes(bytes2);
        String deviceInfo = code + decodeXor("", 93) + session.getDeviceId() + decodeBase64Xor("") + session.getClientIp()
                + decodeBase64Xor("") + session.getErrorDetail();

        String data = session.getChallengeType() + decodeXor("", 8) + decodeBase64Xor("") + decodeXor("", 113) + mapCodeValue(session.getMode());

        String signDate;
        try {
            signDate = md5Hex((deviceInfo + decodeBase64Xor("") + data).getBytes(decodeBase64Xor("")));
        } catch (Exception e) {
            e.printStackTrace();
            signDate = null;
        }
        String columnTd4 = session.getDeviceId().substring(session.getDeviceId().indexOf(decodeBase64Xor("")) + 1);
        String columnScatterMd5Key = decodeXor("", 12) + columnTd4.substring(10, 18);
        String columnIv = decodeBase64Xor("");
        String sign = null;
        String deviceIdSub = null;
        String randomHex = null;
        String columnTd3 = null;
        try {
            String signatureContent = signDate + decodeBase64Xor("") + decodeBase64Xor("")
                    + decodeBase64Xor("") + decodeBase64Xor("") + decodeBase64Xor("") + decodeBase64Xor("");
            sign = aesEncrypt(signatureContent.getBytes(), columnScatterMd5Key, columnIv);
            deviceIdSub = aesEncrypt(decodeXor("", 109).getBytes(), columnScatterMd5Key, columnIv);
            randomHex = bytesToHex(bytes1);
            columnTd3 = aesEncrypt(("" + randomHex).getBytes(), columnScatterMd5Key, columnIv);
            tencentId = md5Hex(columnTd3.getBytes()) + bytesToHex(bytes2);

        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put(decodeXor("", 18), deviceInfo);
        params.put(decodeBase64Xor(""), data);
        params.put(decodeXor("", 99), sign);
        params.put(decodeBase64Xor(""), deviceIdSub);
        params.put(decodeXor("", 73), ResponseKeys.KEY_DEVICE_ID);
        params.put(decodeBase64Xor(""), columnTd3);
        params.put(decodeBase64Xor(""), tencentId);
        params.put(decodeBase64Xor(""), randomHex + decodeBase64Xor("") + TdProbe.getEid());
        params.put(decodeBase64Xor(""), String.valueOf(session.getStatusCode()));

        return params;
    }

    public static String buildNonce(String ip) {
        String token = "";
        if (!(TextUtils.isEmpty(ip))) {
            SecureRandom random = new SecureRandom();
            byte[] noice = new byte[7];
            random.nextBytes(noice);
            String ips = ip.replace(decodeXor("", 102), "");
            token = ips + decodeBase64Xor("") + System.currentTimeMillis() + decodeBase64Xor("") + bytesToHex(noice);
        }
        return token;
    }

    private static String aesEncrypt(byte[] source, String key, String iv) throws Exception {
        if (source == null || key == null) {
            return "";
        }
        byte[] keyBytes = key.getBytes(CHARSET);
        SecretKeySpec skey = new SecretKeySpec(keyBytes, KEY_ALGORITHM);
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes(CHARSET));
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, skey, ivSpec);
        byte[] encodedBytes = Base64Codec.encode(cipher.doFinal(source));
        return new String(encodedBytes, CHARSET).replace(decodeBase64Xor(""), "");
    }

    public static String md5Hex(byte[] src) {
        if (src == null) {
            return "";
        }
        try {

            MessageDigest l_digest = MessageDigest.getInstance(decodeBase64Xor(""));
            l_digest.reset();
            l_digest.update(src);
            byte[] md5sum = l_digest.digest();
            BigInteger bigInt = new BigInteger(1, md5sum);
            String output = bigInt.toString(16).toLowerCase();
            if (output == null) {
                return "";
            }
            while (output.length() < 32) {
                output = decodeBase64Xor("") + output;
            }
            return output;
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    private static String bytesToHex(byte[] bt) {
        if (bt != null) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < bt.length; i++) {
                String hexStr = Integer.toHexString(bt[i] & 0xFF);
                if (hexStr.length() == 1) {
                    hexStr = "" + hexStr;
                }
                builder.append((hexStr.toUpperCase()));
            }
            return builder.toString();
        }
        return "";
    }

    public static Map buildDeviceParams(CaptchaSession session) {
        Map params = new HashMap(5);
        params.put(decodeBase64Xor(""), session.getDeviceId());
        params.put(decodeXor("", 78), session.getErrorDetail());
        params.put(decodeXor("", 113), decodeBase64Xor(""));
        params.put(decodeBase64Xor(""), decodeXor("", 23));
        params.put(decodeBase64Xor(""), session.getClientIp());
        return params;
    }

    public static String decodeXor(String data, int keyInt) {
        try {
            int ch = data.length() / 2;
            char[] buf2 = data.toCharArray();
            byte[] buf = new byte[ch];
            for (int i = 0; i < ch; i++) {
                int poz = i * 2;
                buf[i] = (byte) ((("").indexOf(buf2[poz]) << 4) | ("").indexOf(buf2[poz + 1]));
            }
            byte key = (byte) (keyInt ^ 0x8);
            byte prev = (byte) (buf[0] ^ 0x7C);
            byte cur;
            buf[0] = prev;
            for (int i = 1; i < ch; i++) {
                cur = buf[i];
                buf[i] = (byte) (prev ^ buf[i] ^ key);
                prev = cur;
            }
            return new String(buf, "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static String decodeBase64Xor(String str) {
        try {
            byte[] buf = Base64.decode(str, 0);
            int blen = buf.length;
            byte[] kb = "".getBytes();
            int klen = kb.length;
            for (int i = 0; i < blen; i++) {
                buf[i] = (byte) (buf[i] ^ kb[i % klen]);
            }
            return new String(buf, "");
        } catch (Exception ex) {
            return null;
        }
    }

    private static int mapCodeValue(int code) {
        switch (code) {
            case 1:
                return 1;
            case 2:
                return 4;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 5;
        }
        return 1;
    }
}
