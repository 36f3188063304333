/*
 * Holds one timestamped set of four float sensor readings and turns it into a JSON object with
 * short keys.
 */
package cn.zenbedex.mobprobe.model;

import cn.zenbedex.mobprobe.util.DecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sensor信息
 */
public class SensorWindow {

    private float first;
    private float second;
    private float third;
    private float fourth;
    private long time;

    public SensorWindow(float first, float second, float third, float fourth, long time) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.time = time;
    }

    /**
     * If put throws JSONException, for example on a NaN or infinite float, the error is printed
     * and the object is returned holding only the keys added before it.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(DecryptUtils.dd("bWk="), first);
            json.put(DecryptUtils.dd("bWE="), second);
            json.put(DecryptUtils.dd("c2k="), third);
            json.put(DecryptUtils.dd("cw=="), fourth);
            json.put(DecryptUtils.dd("dA=="), time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Matches on third, first, second and time with exact ==, so a window whose compared fields
     * include a NaN never matches. A null argument throws NullPointerException.
     */
    public boolean sameAs(SensorWindow window) {
        return this.third == window.third
            && this.first == window.first
            && this.second == window.second
            && this.time == window.time;
    }
}
