/*
 * Records one touch, with its int type, x and y position and time, and turns it into a four-key
 * JSON object.
 */
package cn.zenbedex.mobprobe.model;

import cn.zenbedex.mobprobe.util.DecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击事件。
 */
public class TouchEvent {

    private int type;
    private float x;
    private float y;
    private long time;

    public TouchEvent(int type, float x, float y, long time) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.time = time;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(DecryptUtils.dd("dHk="), type);
            json.put(DecryptUtils.dd("eA=="), x);
            json.put(DecryptUtils.dd("eQ=="), y);
            json.put(DecryptUtils.dd("dA=="), time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Compares position and time only, with exact float equality, so two events at the same point
     * and time match whatever their type. A null argument throws NullPointerException.
     */
    public boolean sameAs(TouchEvent event) {
        return (this.x == event.x && this.y == event.y && this.time == event.time);
    }
}
