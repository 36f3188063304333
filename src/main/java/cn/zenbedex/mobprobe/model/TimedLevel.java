/*
 * Pairs an integer level with a timestamp and turns both into a two-key JSON object.
 */
package cn.zenbedex.mobprobe.model;

import cn.zenbedex.mobprobe.util.DecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TimedLevel {

    private int level;
    private long time;

    public TimedLevel(int level, long time) {
        this.level = level;
        this.time = time;
    }

    /**
     * put takes the int and long values without error here; the catch only prints a trace and
     * returns the object as built so far.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(DecryptUtils.dd("bA=="), level);
            json.put(DecryptUtils.dd("dA=="), time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
