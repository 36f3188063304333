/*
 * Classifies the active connection as Wi-Fi, 2G, 3G, 4G, other or unknown and returns one of six
 * labels decoded once at class load. It also offers closeQuietly. The lookup reads the Context
 * stored in AppContextHolder, so SdkInitializer.init must have run first. Without it getContext
 * returns null, the call throws, and the catch returns the unknown label.
 */
package cn.zenbedex.captchalib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Base64;

import cn.zenbedex.captchalib.appinfo.AppContextHolder;

import java.io.Closeable;
import java.io.IOException;

public class NetworkUtil {
	/**
	 * Callers receive these instances, so they can compare results against them.
	 */
	public static final String networkWifi = decodeBase64Xor(
			"");
	public static final String network2G = decodeHexXor(
			"",20);
	public static final String network3G = decodeBase64Xor(
			"");
	public static final String network4G = decodeBase64Xor(
			"");
	public static final String networkOther = decodeBase64Xor(
			"");
	public static final String networkUnknown = decodeHexXor(
			"", 8);

	public static String getNetworkType2() {
		try {
			// Without ACCESS_NETWORK_STATE the result is unknown; the check passes if either this
			// app or the calling process holds it.
			int result = AppContextHolder.getContext().checkCallingOrSelfPermission(
					"android.permission.ACCESS_NETWORK_STATE");
			if (result == android.content.pm.PackageManager.PERMISSION_GRANTED) {
				ConnectivityManager connectivity = (ConnectivityManager) AppContextHolder.getContext()
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (connectivity != null) {
					NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
					// No active network, or one not available, gives unknown.
					if (activeNetInfo != null && activeNetInfo.isAvailable()) {
						if (ConnectivityManager.TYPE_WIFI == activeNetInfo.getType()) {
							return networkWifi;
						} else {
							// Any active network other than Wi-Fi, e.g. Ethernet, is classified by
							// the telephony radio type rather than by its own type.
							int subType = ((TelephonyManager) AppContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE))
									.getNetworkType();
							// GSM is grouped with 2G and TD-SCDMA with 3G; unlisted values,
							// including unknown and 5G types, give other.
							switch (subType) {
								case TelephonyManager.NETWORK_TYPE_1xRTT:
								case TelephonyManager.NETWORK_TYPE_CDMA:
								case TelephonyManager.NETWORK_TYPE_EDGE:
								case TelephonyManager.NETWORK_TYPE_IDEN:
								case TelephonyManager.NETWORK_TYPE_GPRS:
									return network2G;
								case TelephonyManager.NETWORK_TYPE_HSDPA:
								case TelephonyManager.NETWORK_TYPE_HSPA:
								case TelephonyManager.NETWORK_TYPE_HSUPA:
								case TelephonyManager.NETWORK_TYPE_UMTS:
								case TelephonyManager.NETWORK_TYPE_EVDO_0:
								case TelephonyManager.NETWORK_TYPE_EVDO_A:
								case TelephonyManager.NETWORK_TYPE_EVDO_B:
								case TelephonyManager.NETWORK_TYPE_EHRPD:
								case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
								case TelephonyManager.NETWORK_TYPE_HSPAP:
									return network3G;
								case TelephonyManager.NETWORK_TYPE_LTE:
									return network4G;
								case TelephonyManager.NETWORK_TYPE_GSM:
									return network2G;
								default:
									return networkOther;
							}
						}
					} else {
						return networkUnknown;
					}
				} else {
					return networkUnknown;
				}
			} else {
				return networkUnknown;
			}
		} catch (Throwable e) {
			// Any Throwable, such as a null context or a security exception from getNetworkType,
			// also yields unknown.
			return networkUnknown;
		}
	}
	/**
	 * Ignores a null argument and swallows any IOException from close.
	 */
	public static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException e) {
		}

	}

	/**
	 * Same character pairing as the other helpers. Byte 0 is XORed with 0x76 and each later byte
	 * with the previous undecoded byte and secret ^ 29; the output is read as UTF-8.
	 */
	public static String decodeHexXor(String hexStr, int secret) {
		try {
			byte[] bArr = new byte[hexStr.length() / 2];
			char[] toCharArray = hexStr.toCharArray();
			for (int i = 0; i < bArr.length; i++) {
				bArr[i] = (byte) (("".indexOf(toCharArray[i * 2]) << 4) | "".indexOf(toCharArray[(i * 2) + 1]));
			}
			byte key = (byte) (secret ^ 29);
			bArr[0] = (byte) (bArr[0] ^ 0x76);
			int i2 = bArr[0];
			for (int i3 = 1; i3 < bArr.length; i3++) {
				int i4 = bArr[i3];
				bArr[i3] = (byte) ((bArr[i3] ^ i2) ^ key);
				i2 = i4;
			}
			return new String(bArr, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Base64-decodes, XORs with a repeating key, reads UTF-8 and returns null on any exception.
	 */
	public static String decodeBase64Xor(String xStr) {
		try {
			byte[] data = Base64.decode(xStr, 0);
			byte[] toByteArray = "".getBytes();
			int length = data.length;
			int length2 = toByteArray.length;
			for (int i = 0; i < length; i++) {
				data[i] = (byte) (data[i] ^ toByteArray[i % length2]);
			}
			return new String(data, "utf-8");
		} catch (Exception e) {
			return null;
		}
	}
}
