/*
 * Holds a string label and value plus optional start and end times and turns them into a
 * four-entry JSONObject. Key names alternate between the hex decoder, used for the first and third
 * keys, and the Base64-and-XOR decoder, used for the second and fourth. Each key is rebuilt on
 * every call.
 */
package cn.zenbedex.ecbc.record;

import org.json.JSONException;
import org.json.JSONObject;

public class LabelPairRecord {
    private String label;
    private String value;
    private Long startTime;
    private Long endTime;

    public LabelPairRecord(String label, String value, Long startTime, Long endTime) {
        this.label = label;
        this.value = value;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * org.json treats a null value in put as removing the key. A null label, value, startTime or
     * endTime therefore leaves that entry out rather than writing a null. A JSONException is
     * printed and the partial object is returned.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(decodeHex("3426", 50), label);
            json.put(decodeBase64Xor("BwY="), value);
            json.put(decodeHex("3b77", 104), startTime);
            json.put(decodeBase64Xor("GAI="), endTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
    // 十六进制串转字节后做链式异或解码
    private static String decodeHex(String text,int iv){
        try {
            // Each pair of hex characters becomes one byte. A trailing odd character is dropped.
            byte[] bytes=new byte[text.length()/2];
            char[] chars = text.toCharArray();
            for (int i = 0; i < bytes.length; i++) {
                int byteIdx = 2 * i;
                bytes[i] = (byte) (("0123456789abcdef".indexOf(chars[byteIdx]) << 4) | "0123456789abcdef".indexOf(chars[byteIdx + 1]));
            }
            // The iv reaches only bytes after the first, through b. The first byte uses its fixed
            // constant alone.
            byte b = (byte) (0x2 ^ iv);
            bytes[0]=(byte)(0x52 ^ bytes[0]);
            byte lastIv = bytes[0];
            for (int i = 1; i < bytes.length; i++) {
                // The original encoded byte is saved before overwriting. The next byte chains on
                // that value, not on the decoded one.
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
            byte[] key="wvaqG".getBytes();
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
