package cn.zenbedex.mobprobe;

import cn.zenbedex.mobprobe.util.DecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class InitReporter implements Runnable {

    @Override
    public void run() {
        JSONObject json = new JSONObject();
        try {
            json.put(DecryptUtils.dd("aXNsYXN0"), DecryptUtils.dd("MQ=="));
            json.put(DecryptUtils.dd("c2RrdmVyc2lvbg=="), DecryptUtils.dd("MS4yLjA="));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Probe.report(json.toString());
    }
}
