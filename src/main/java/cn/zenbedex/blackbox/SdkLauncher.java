/*
 * Starts an external SDK and reads a string back from it purely through reflection, so every
 * class, method and key name here is an encoded literal that the two private decoders turn back
 * into text at run time. Neither entry point keeps state, and both print and swallow every
 * Throwable, so a missing SDK never reaches the caller.
 */
package cn.zenbedex.blackbox;

import android.content.Context;
import android.util.Base64;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class SdkLauncher {
	
    /**
     * 通过反射初始化SDK
     */
	public static void init(Context ctx, String primaryParam, String secondaryParam) {
		// The map keys and the class and method names all come from decoders that return null on
		// failure; any exception this causes lands in the catch below.
		try {
			Map<String, String> customPublicParams = new HashMap<String, String>();
			customPublicParams.put(decodeBase64("CismHRYiJSk7DRY="), primaryParam);
			customPublicParams.put(decodeBase64("HiU5CBo+"), secondaryParam);
			
			Class<?> sdkClass = Class.forName(decodeBase64("GSR6HRw+HS4hB10xFC4mBho0VDk8DB88VAwZKBQ1FD4="));
			Method initMethod = sdkClass.getDeclaredMethod(decodeHex("7a0e6e134d2d5031770e7313751268", 77), Context.class, String.class, Map.class);
			
			String initArgument = decodeBase64("Cjg7DQYzDiM7Bw==");
			// The receiver is null, so the looked-up method must be static; it gets the
			// application context rather than ctx itself.
			initMethod.invoke(null, ctx.getApplicationContext(), initArgument, customPublicParams); //无返回值
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
    /**
     * 通过反射获取SDK信息，失败时返回空串
     */
	public static String getSdkInfo(Context ctx) {
		// Stays empty unless the invoke and the String cast both succeed; a null returned by the
		// invoked method is passed on as null.
		String sdkInfo = "";
		try {
		    Class<?> infoClass = Class.forName(decodeHex("701b234138403143205860176f1d79007f0d35502e5d275d65356e39483b4321", 82));
		    Method infoMethod = infoClass.getDeclaredMethod(decodeBase64("FSQRHxY+Dg=="), Context.class);
		    sdkInfo = (String) infoMethod.invoke(null, ctx);
		} catch (Throwable e) {
		    e.printStackTrace();
		}
		return sdkInfo;
	}
	
    //解码
    private static String decodeHex(String hexString, int seed) {
        try {
            int byteLen = hexString.length() / 2;
            String data = hexString;
            char[] dataCh = data.toCharArray();
            int dataLen = dataCh.length;
            byte[] temp = new byte[dataLen / 2];
            for (int i = 0; i < temp.length; i++) {
                temp[i] = (byte) ("0123456789abcdef".indexOf(dataCh[i * 2]) << 4 | "0123456789abcdef"
                        .indexOf(dataCh[i * 2 + 1]));
            }

            byte b = (byte) (seed ^ 0x44);

            // 每个字节与前一个原始字节及种子异或
            temp[0] = (byte) (temp[0] ^ 0x13);
            byte last = temp[0];
            for (int i = 1; i < byteLen; i++) {
                byte current = temp[i];
                temp[i] = (byte) (temp[i] ^ last ^ b);
                last = current;
            }

            String ret = new String(temp, "utf-8");
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
    
    private static String decodeBase64(String value) {
        try {
            byte[] decoded = Base64.decode(value, Base64.DEFAULT);
            byte[] xorKey = "zJTisP".getBytes();
            int decodedLen = decoded.length;
            int keyLen = xorKey.length;
            // Each byte is XORed with the key byte at its index modulo the key length; invalid
            // Base64 makes decode throw, and the method returns null without logging.
            for (int i = 0; i < decodedLen; i++) {
                decoded[i] = (byte) (decoded[i] ^ xorKey[i % keyLen]);
            }
            return new String(decoded, "utf-8");
        } catch (Exception e) {
        }
        return null;
    }
}
