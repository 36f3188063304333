package com.weltetia.sdk.perfmonitor.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 目录节点：n名称，s大小，d是否目录，sd子节点
 */
public class FileDirEntity {
    public String n;
    public long s;
    public int d;
    public List<FileDirEntity> sd;

    /**
     * Recursive over sd. A null sd leaves out "sd", an empty list gives []. A null n leaves out
     * "n".
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("n", n).put("s", s).put("d", d);
            if (sd != null) {
                JSONArray children = new JSONArray();
                for (FileDirEntity child : sd) {
                    children.put(child.toJson());
                }
                json.put("sd", children);
            }
        } catch (JSONException ignored) {
        }
        return json;
    }
}
