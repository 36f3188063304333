/*
 * Parses three axis values and a timestamp from text and serializes them as a JSONObject, with the
 * axes passed through FormatUtils.formatFloat.
 */
package cn.zenbedex.mobprobe.sensor;

import cn.zenbedex.mobprobe.util.DecryptUtils;
import cn.zenbedex.mobprobe.util.FormatUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MotionSample {

    private float x;
    private float y;
    private float z;
    private long timestamp;

    public MotionSample(String timeStamp, String x, String y, String z) {
        // Non-numeric text makes the parse calls throw NumberFormatException, so no sample is
        // built.
        this.x = Float.parseFloat(x);
        this.y = Float.parseFloat(y);
        this.z = Float.parseFloat(z);
        this.timestamp = Long.parseLong(timeStamp);
    }

    /**
     * Expects the order timestamp, x, y, z; extra elements are ignored, and fewer than four throw
     * ArrayIndexOutOfBoundsException.
     */
    public MotionSample(String[] data) {
        this(data[0], data[1], data[2], data[3]);
    }

    public JSONObject toJson() {
        JSONObject data = new JSONObject();
        try {
            data.put(DecryptUtils.dd("eA=="), FormatUtils.formatFloat(this.x));
            data.put(DecryptUtils.dd("eQ=="), FormatUtils.formatFloat(this.y));
            data.put(DecryptUtils.dd("eg=="), FormatUtils.formatFloat(this.z));
            data.put(DecryptUtils.dd("dA=="), this.timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public long getTimestamp() {
        return this.timestamp;
    }
}
