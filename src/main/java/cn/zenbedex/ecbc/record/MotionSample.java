/*
 * Holds an integer type, two float coordinates and a long timestamp, and turns them into a
 * four-entry JSONObject. sameAs lets callers compare two samples on position and time. Key names
 * come from a Base64-and-XOR helper for three keys and from a hex helper for the timestamp key.
 */
package cn.zenbedex.ecbc.record;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采样对象 包含"坐标X轴坐标Y轴时间戳"和“类型”
 */
public class MotionSample {
    private int type;
    private float x;
    private float y;
    private long timestamp;

    public MotionSample(int type, float x, float y, long timestamp) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.timestamp = timestamp;
    }

    /**
     * Float coordinates are widened to double by put. org.json rejects NaN or infinite doubles
     * with JSONException. That exception is printed, and the returned object then lacks that key
     * and every key after it.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(decodeBase64Xor("OB8="), type);
            json.put(decodeBase64Xor("NA=="), x);
            json.put(decodeBase64Xor("NQ=="), y);
            json.put(decodeHex("3b", 86), timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * type is not compared. s must be non-null. Floats use ==, so a NaN coordinate never matches,
     * even against itself, and 0.0 equals -0.0.
     */
    public boolean sameAs(MotionSample s) {
        return this.x == s.x && this.y == s.y && this.timestamp == s.timestamp;
    }
    // 十六进制串转字节后做链式异或解码
    private static String decodeHex(String text,int iv){
        try {
            byte[] bytes=new byte[text.length()/2];
            char[] chars = text.toCharArray();
            for (int i = 0; i < bytes.length; i++) {
                int byteIdx = 2 * i;
                bytes[i] = (byte) (("0123456789abcdef".indexOf(chars[byteIdx]) << 4) | "0123456789abcdef".indexOf(chars[byteIdx + 1]));
            }
            // With a two-character input, as in toJson, only one byte exists. The chaining loop
            // never runs, so iv has no effect on the result.
            byte b = (byte) (0x1e ^ iv);
            bytes[0]=(byte)(0x4f ^ bytes[0]);
            byte lastIv = bytes[0];
            for (int i = 1; i < bytes.length; i++) {
                byte k = bytes[i];
                bytes[i] = (byte)(b ^ lastIv ^ bytes[i]);
                lastIv = k;
            }
            String res=new String(bytes,"utf-8");
            return res;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    // Base64 解码后与固定密钥循环异或
    private static String decodeBase64Xor(String text){
        try {
            byte[] decoded=android.util.Base64.decode(text,0);
            byte[] result=new byte[decoded.length];
            byte[] key="LfuaV".getBytes();
            for (int i=0;i<decoded.length;i++){
                result[i]=(byte)(decoded[i]^key[i%key.length]);
            }
            String res=new String(result,"utf-8");
            return res;
        }catch (Exception e){
        }
        return null;
    }
}
