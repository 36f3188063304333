/*
 * Holds one gyroscope sample with the same layout as the accelerometer type: four parsed fields
 * and a JSON form whose key names are stored encoded. Both are built from the same fields array,
 * so they share one field order.
 */
package cn.zenbedex.ecbc.sensor;

import android.util.Base64;

import cn.zenbedex.ecbc.encoding.RandomUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Gyroscope {

	private float x;

	private float y;

	private float z;

	private long timestamp;

	public Gyroscope(String[] data) {
		this(data[0], data[1], data[2], data[3]);
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			// Each key is decoded with its own seed, so a literal and its seed must change
			// together or a different key results.
			json.put(decodeHex("60", 8), RandomUtils.formatFloat(x));
			json.put(decodeHex("61", 127), RandomUtils.formatFloat(y));
			json.put(decodeHex("62", 18), RandomUtils.formatFloat(z));
			json.put(decodeBase64("Kw=="), timestamp);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}

	public long getTimestamp() {
		return timestamp;
	}

	private static String decodeHex(String hexString, int seed) {
		try {
			int byteLen = hexString.length() / 2;
			String data = hexString;
			char[] dataCh = data.toCharArray();
			int dataLen = dataCh.length;
			byte[] temp = new byte[dataLen / 2];
			for (int i = 0; i < temp.length; i++) {
				temp[i] = (byte) ("0123456789abcdef"
						.indexOf(dataCh[i * 2]) << 4 | "0123456789abcdef"
						.indexOf(dataCh[i * 2 + 1]));
			}

			// The seed argument is XORed with a class-specific constant to get the mask used on
			// every byte after the first.
			byte b = (byte) (seed ^ 0x62);

			// 每个字节与前一个原始字节及种子异或
			temp[0] = (byte) (temp[0] ^ 0x18);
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
			// With this six-byte key, decoded byte 7 is XORed with key byte 1, since 7 % 6 = 1.
			byte[] xorKey = "_RGWmw".getBytes();
			int decodedLen = decoded.length;
			int keyLen = xorKey.length;
			for (int i = 0; i < decodedLen; i++) {
				decoded[i] = (byte) (decoded[i] ^ xorKey[i % keyLen]);
			}
			return new String(decoded, "utf-8");
		} catch (Exception e) {
		}
		return null;
	}

	public Gyroscope(String timestamp, String x, String y, String z) {
		// The timestamp is parsed as a long and the axes as floats; malformed text throws
		// NumberFormatException to the caller.
		this.x = Float.parseFloat(x);
		this.y = Float.parseFloat(y);
		this.z = Float.parseFloat(z);
		this.timestamp = Long.parseLong(timestamp);
	}

}
