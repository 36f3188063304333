/*
 * Holds one sensor reading, three axis values and a timestamp, parsed from strings and written out
 * as a JSON object.
 */
package cn.zenbedex.mobprobe.sensor;

import cn.zenbedex.mobprobe.util.DecryptUtils;
import cn.zenbedex.mobprobe.util.FormatUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 传感器的一条记录：x、y、z三个轴的数值和时间戳。
 */

public class SensorRecord {
    private float x;
    private float y;
    private float z;
    private long timestamp;

    /**
     * A string that is not a valid number throws NumberFormatException.
     */
    public SensorRecord(String timestamp, String x, String y, String z) {
        this.x = Float.parseFloat(x);
        this.y = Float.parseFloat(y);
        this.z = Float.parseFloat(z);
        this.timestamp = Long.parseLong(timestamp);

    }

    /**
     * Order is timestamp, x, y, z; fewer than four elements throws ArrayIndexOutOfBoundsException,
     * and extra elements are ignored.
     */
    public SensorRecord(String[] ts){
        this(ts[0],ts[1],ts[2],ts[3]);
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Axis values pass through FormatUtils.formatFloat, but the timestamp is stored as the
            // raw long; on JSONException the object is returned partly filled.
            jsonObject.put(DecryptUtils.dd("eA=="), FormatUtils.formatFloat(x));
            jsonObject.put(DecryptUtils.dd("eQ=="),FormatUtils.formatFloat(y));
            jsonObject.put(DecryptUtils.dd("eg=="),FormatUtils.formatFloat(z));
            jsonObject.put(DecryptUtils.dd("dA=="),this.timestamp);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
