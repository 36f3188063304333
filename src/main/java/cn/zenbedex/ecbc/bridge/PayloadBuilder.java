package cn.zenbedex.ecbc.bridge;

import cn.zenbedex.blackbox.SdkConfig;
import cn.zenbedex.ecbc.MainThreadRunner.StringDecoder;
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
class PayloadBuilder {

    void build() {
        RecordCollector records = RecordCollector.getInstance();
        try {
            JSONObject data = new JSONObject();
            Map sensors = SensorMonitor.getInstance().getData();
            if (sensors != null) {
                for (Iterator iter = sensors.entrySet().iterator(); iter.hasNext();) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    data.put((String) entry.getKey(), entry.getValue());
                }
            }
            data.put(StringDecoder.STRING_1, records.motionSamplesToJson());
            data.put("touch", records.sensorReadingsToJson());
            data.put(StringDecoder.STRING_2, records.codeTimeRecordsToJson());
            data.put(StringDecoder.STRING_3, records.snapshotsToJson());
            data.put(StringDecoder.STRING_4, records.markersToJson());
            data.put("page", records.labelPairsToJson());
            records.reset();

            String session = SdkConfig.getEndpoint();
            JSONObject body = new JSONObject();
            body.put("eid", session);
            body.put("data", SymmetricEncryptor.encrypt(data.toString(),
                    DigestUtil.shortHexDigest(session), DigestUtil.shortHexDigest(SdkConfig.appKey)));
            TaskExecutor.execute(SdkConfig.getFullConfig(), body.toString(), null);
        } catch (Exception e) {
            Logger2.e(e.toString());
        }
    }
}
