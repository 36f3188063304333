package cn.zenbedex.mobprobe;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import cn.zenbedex.mobprobe.device.ReportCache;
import cn.zenbedex.mobprobe.config.ServerConfig;
import cn.zenbedex.mobprobe.app.ActivityTracker;
import cn.zenbedex.mobprobe.app.ApplicationHolder;
import cn.zenbedex.mobprobe.app.ThreadHelper;
import cn.zenbedex.mobprobe.listener.ListenerHooker;
import cn.zenbedex.mobprobe.http.HttpDispatcher;
import cn.zenbedex.mobprobe.sensor.SensorCollector;
import cn.zenbedex.mobprobe.util.AesEncryptor;
import cn.zenbedex.mobprobe.util.DecryptUtils;
import cn.zenbedex.mobprobe.util.DeviceIdGenerator;
import cn.zenbedex.mobprobe.util.ProbeLog;
import cn.zenbedex.mobprobe.util.StreamUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Probe {
	static int retryCount;
	private static volatile boolean initialized;
    private static final long RETRY_DELAY_MS = 3000l;
    private static final Runnable retryTask = new RetryTask();
    private static String activityName = null, appKey = null;

    private Probe() {
    }

    /**
     * 获取activity name
     */
	public static String getActivityName() {
		return activityName;
	}

    /**
     * 获取deviceId
     */
	public static String getEvenId() {
        return DeviceIdGenerator.getDeviceId();
    }


    /**
	 * 初始化监听器
	 */
	public static void init(Application app, String appKey) {
		if (!initialized) {
            Probe.appKey = appKey;
            ProbeLog.info(DecryptUtils.dd("YmVnaW4gaW5pdC4uLg=="));
			ApplicationHolder.setApplication(app);
			HttpDispatcher.init();
			ListenerHooker.initReflection();
            app.registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
			ProbeLog.enabled = true;
			initialized = true;
            ProbeLog.info(DecryptUtils.dd("ZmluaXNoIGluaXQuLi4="));
		}
	}

    /**
	 * 配置Host
	 */
	public static void setHost(String host) {
		ServerConfig.setBaseUrl(host);
	}

	/**
	 * 启动数据采集数据
	 */
	public static String start(Activity activity) {
		if (!initialized) {
			throw new IllegalStateException(DecryptUtils.dd("cGxlYXNlIGluaXQgZmlyc3Q="));
		}
        if(activity == null) {
            throw new IllegalStateException(DecryptUtils.dd("YWN0aXZpdHkgaXMgbnVsbA=="));
        }
        activityName = activity.getLocalClassName();
		reset();
       	SensorCollector.getInstance().start();
        ListenerHooker.enable();
        scheduleRetry();
		return DeviceIdGenerator.getDeviceId();
	}

	/**
	 * 上传最后一批数据并停止采集
	 */
	public static void stop() {
		stop(true);
	}

    /**
	 * 停止数据采集
	 */
	public static void stop(boolean flush) {
		if (!initialized) {
            throw new IllegalStateException(DecryptUtils.dd("cGxlYXNlIGluaXQgZmlyc3Q="));
		}
        ProbeLog.debugIfEnabled(DecryptUtils.dd("c3RvcCAlcw=="), flush);
        if(flush && ReportCache.getInstance().hasRoom()) {
            ThreadHelper.postToWorker(new InitReporter());
        }
        SensorCollector.getInstance().stop();
        ListenerHooker.disable();
		ThreadHelper.removeFromWorker(retryTask);
        activityName = null;
	}

    static void scheduleRetry() {
        ThreadHelper.postToWorkerDelayed(retryTask, RETRY_DELAY_MS);
    }

    private static void reset() {
        ThreadHelper.removeFromWorker(retryTask);
        retryCount = 0;
        ReportCache.getInstance().clear();
        SensorCollector.getInstance().stop();
        DeviceIdGenerator.refresh();
    }

    static void report(String expand) {
        Map<String, JSONArray> sensorData = SensorCollector.getInstance().getRecords();
        JSONArray AData = null, GData = null;
        if(sensorData != null) {
            AData = sensorData.get(DecryptUtils.dd("YWNj"));
            GData = sensorData.get(DecryptUtils.dd("Z3ly"));
        }
        JSONArray CData = ReportCache.getInstance().windowsToJson();
        JSONArray DData = ReportCache.getInstance().touchEventsToJson();
        JSONArray EData = ReportCache.getInstance().timedLevelsToJson();
        if(AData == null) {
            AData = new JSONArray();
        }
        if(GData == null) {
            GData = new JSONArray();
        }
        if(AData.length() > 0 || GData.length() > 0 || CData.length() > 0 || DData.length() > 0 || EData.length() > 0) {
            ReportCache.getInstance().clear();
            JSONObject json = new JSONObject();
            try {
                json.put(DecryptUtils.dd("YQ=="), AData);
                json.put(DecryptUtils.dd("Zw=="), GData);
                json.put(DecryptUtils.dd("aQ=="), EData);
                json.put(DecryptUtils.dd("cw=="), CData);
                json.put(DecryptUtils.dd("dA=="), DData);
                json.put(DecryptUtils.dd("ZWlk"), DeviceIdGenerator.getDeviceId());
                if(!TextUtils.isEmpty(expand)) {
                    json.put(DecryptUtils.dd("ZXhwYW5k"), expand);
                }
                byte[] payload = AesEncryptor.encrypt(StreamUtils.gzip(json.toString()
                        .getBytes(DecryptUtils.dd("VVRGLTg="))));
                if(payload != null && payload.length > 0) {
                    HttpDispatcher.post(ServerConfig.getProfileUrl() + appKey, payload, new ReportCallback());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
