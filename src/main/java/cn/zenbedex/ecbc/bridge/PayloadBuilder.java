package cn.zenbedex.ecbc.bridge;

import cn.zenbedex.blackbox.SdkConfig;
import cn.zenbedex.ecbc.MetricsFactory.RecordCollector;
import cn.zenbedex.ecbc.encoding.DigestUtil;
import cn.zenbedex.ecbc.encoding.Logger2;
import cn.zenbedex.ecbc.encoding.SymmetricEncryptor;
import cn.zenbedex.ecbc.http.TaskExecutor;
import cn.zenbedex.ecbc.sensor.SensorMonitor;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 组装行为数据，加密后发送到 SdkConfig 的上报地址。
 * 密钥取 appKey 的短摘要，向量取本次会话标识（SdkConfig.getEndpoint）的短摘要，会话标识随包明文发送。
 */
public class PayloadBuilder {
    public static final String MOTION_SAMPLES = "motionSamples";
    public static final String SENSOR_READINGS = "sensorReadings";
    public static final String CODE_TIME_RECORDS = "codeTimeRecords";
    public static final String SNAPSHOTS = "snapshots";
    public static final String MARKERS = "markers";
    public static final String LABEL_PAIRS = "labelPairs";
    public static final String SESSION = "session";
    public static final String DATA = "data";

    void build() {
        RecordCollector records = RecordCollector.getInstance();
        try {
            JSONObject data = new JSONObject();
            // Sensor entries go in first under their own keys. A sensor key equal to one of the
            // record keys below is overwritten.
            Map sensors = SensorMonitor.getInstance().getData();
            if (sensors != null) {
                for (Iterator iter = sensors.entrySet().iterator(); iter.hasNext();) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    data.put((String) entry.getKey(), entry.getValue());
                }
            }
            data.put(MOTION_SAMPLES, records.motionSamplesToJson());
            data.put(SENSOR_READINGS, records.sensorReadingsToJson());
            data.put(CODE_TIME_RECORDS, records.codeTimeRecordsToJson());
            data.put(SNAPSHOTS, records.snapshotsToJson());
            data.put(MARKERS, records.markersToJson());
            data.put(LABEL_PAIRS, records.labelPairsToJson());
            // Records are cleared once serialized, before encryption and sending. If either of
            // those fails, the cleared records are lost.
            records.reset();

            String session = SdkConfig.getEndpoint();
            JSONObject body = new JSONObject();
            body.put(SESSION, session);
            body.put(DATA, SymmetricEncryptor.encrypt(data.toString(),
                    DigestUtil.shortHexDigest(session), DigestUtil.shortHexDigest(SdkConfig.appKey)));
            // No callback is passed, so the outcome of the send is not observed here.
            TaskExecutor.execute(SdkConfig.getFullConfig(), body.toString(), null);
        } catch (Exception e) {
            // Any failure, JSON errors included, is only logged and never retried.
            Logger2.e(e.toString());
        }
    }
}
