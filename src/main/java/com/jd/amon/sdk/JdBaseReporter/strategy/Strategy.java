/*
 * Keeps the reporting policy: per-network upload intervals and size thresholds, a flow-control
 * count and window, a batch interval and size, the network types allowed to report, and
 * per-channel entries keyed "chId-typeId". The constructor seeds defaults, restores entries from
 * the SharedPreferences cache and derives the realtime flags. updateStrategy takes the server
 * reply, caches its data object and applies its top-level numbers through applyOuterParams. When
 * the entry data differs from the last applied copy, it merges the parsed entries and notifies the
 * registered IStrategyChange listeners. Query methods such as getIntervalFor, shouldReport and
 * isEnabledFor read this state.
 */
package com.jd.amon.sdk.JdBaseReporter.strategy;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jd.amon.sdk.JdBaseReporter.ReportSdk;
import com.jd.amon.sdk.JdBaseReporter.entity.StategyEntity;
import com.jd.amon.sdk.JdBaseReporter.storage.ReportDbHelper;
import com.jd.amon.sdk.JdBaseReporter.utils.Logger2;
import com.jd.amon.sdk.JdBaseReporter.utils.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报策略
 * 包括：
 * 1.上报频率
 * 2.数据限流
 */

public class Strategy {

    /**
     * 上次有效原始数据
     **/
    private String lastRawData = "";
    /**
     * 上次有效分channel策略数据
     **/
    private String lastStrategyData = "";
    /**
     * 写本地共享文件
     **/
    private Context context;
    /**
     * 策略（各个Channel）
     **/
    private ConcurrentHashMap<String, StategyEntity> entities = new ConcurrentHashMap<>();
    /**
     * 数据流控条数
     **/
    private long limitCount = 0;
    /**
     * 数据流控时间间隔
     **/
    private long limitInterval = 0;

    private long cacheInterval = 0L;
    /**
     * 未知网络类型时的上报间隔，默认1800
     **/
    public long defaultInterval = 0L;
    /**
     * 未知网络类型时的数据量阈值
     **/
    private long defaultSize = 0L;
    /**
     * 上报间隔
     **/
    private long reportInterval = 0;
    /**
     * 上报数据量
     **/
    private long reportSize = 0L;
    /**
     * 实时 判断位
     **/
    private boolean realtime = false;
    /**
     * 非实时 判断位
     **/
    private boolean nonRealtime = false;
    /**
     * 网络类型对应的最小数据量
     **/
    private HashMap<String, Long> sizeMap;
    /**
     * 网络类型对应上报的最小间隔
     **/
    private HashMap<String, Long> intervalMap;

    /**
     * Holds the network type names on which reporting is allowed, matched against
     * NetUtils.getNetworkType in isReportNetwork; it starts as just "wifi".
     */
    private List<String> reportNetworks;

    /**
     * Filled by addChangeListener; each listener is called in insertion order after an update that
     * changes the entry data.
     */
    private final LinkedList<IStrategyChange> listeners;

    public Strategy(Context context) {
        // Keeps the application context when one is available, so the stored context does not pin
        // the caller's context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        intervalMap = new HashMap<>();
        sizeMap = new HashMap<>();
        // enterNet always carries the wifi value, both here and whenever applyOuterParams sets
        // wifi.
        intervalMap.put("enterNet", 30L);
        intervalMap.put("wifi", 30L);
        intervalMap.put("5g", 1800L);
        intervalMap.put("4g", 1800L);
        intervalMap.put("3g", 1800L);
        intervalMap.put("2g", 1800L);

        sizeMap.put("enterNet", 1L);
        sizeMap.put("wifi", 1L);
        sizeMap.put("5g", 1L);
        sizeMap.put("4g", 1L);
        sizeMap.put("3g", 1L);
        sizeMap.put("2g", 1L);

        defaultInterval = 1800;
        defaultSize = 1;
        // These two seeds are replaced only when a reply contains reportInt or reportSize.
        reportInterval = 1000;
        reportSize = 1800;

        reportNetworks = new ArrayList<>();
        reportNetworks.add("wifi");
        //检测本地是否存在策略缓存
        loadLocal();
        // Runs after loadLocal so the flags reflect the restored entries. It only ever switches
        // flags on, and updateStrategy does not call it again.
        computeFlags();
        listeners = new LinkedList<>();
    }

    /**
     * Reads key as a string and parses key2 instead when key is missing or empty; default_value
     * covers anything that is not a plain digit string. Example: {"wifiInt":"45"} gives 45, while
     * {"wifiInt":"4.5"} gives the default.
     */
    private long readLong(JSONObject config, String key, String key2, long default_value) {
        String value = !"".equals(config.optString(key)) ? config.optString(key) : key2;
        Long result = parseLongOrDefault(value, default_value);
        return result;
    }

    /**
     * "-5" fails isNumeric and yields the default. Spaces pass isNumeric, which trims only its own
     * copy, but the untrimmed string makes parseLong throw, so " 45" also yields the default. So
     * do an empty string and a digit string too long for a long.
     */
    private Long parseLongOrDefault(String value, long default_value) {
        Long result = 0l;
        if (isNumeric(value)) {
            try {
                result = Long.parseLong(value);
            } catch (Exception e) {
                e.printStackTrace();
                result = default_value;
            }
        } else {
            result = default_value;
        }
        if (result < 0) result = default_value;
        return result;
    }

    /**
     * 解析服务器返回的实体数据:列表型数据
     *
     * @param data 解析数据
     * @return 实体
     */
    private HashMap<String, StategyEntity> parseEntities(JSONObject data) {
        // Flattens {chId: {typeId: {rt, ret, param}}} into keys "chId-typeId". Example:
        // {"1":{"7":{"ret":"1","rt":"0"}}} yields key "1-7" with ret "1", rt "0" and param "",
        // since optString returns "" for a missing field. A type whose value is not an object is
        // skipped.
        HashMap<String, StategyEntity> temp = new HashMap<String, StategyEntity>();
        if (data == null) return temp;
        Logger2.debug("更新内存中HashMap的数据");
        JSONArray keys = data.names();
        if (keys == null) return temp;
        int count = keys.length();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                String key1 = keys.optString(i, "");
                JSONObject lineInfo = data.optJSONObject(key1);
                JSONArray lineKeys = lineInfo.names();
                // An empty channel object has null names and is passed over.
                if (lineKeys == null) continue;
                int length = lineKeys.length();
                if (length > 0) { //存在策略
                    for (int j = 0; j < length; j++) {
                        String lineKey = lineKeys.optString(j, "");
                        JSONObject json = lineInfo.optJSONObject(lineKey);
                        String key = key1 + "-" + lineKey;
                        StategyEntity entity = new StategyEntity();
                        if (json != null) {
                            entity.rt = json.optString("rt");
                            entity.ret = json.optString("ret");
                            entity.param = json.optString("param");
                            temp.put(key, entity);
                        }
                    }
                }
            }
        }

        return temp;
    }

    /**
     * 解析服务器返回的实体数据：非列表型数据
     *
     * @param outer 返回数据
     */
    private void applyOuterParams(JSONObject outer) {
        Logger2.debug("更新内存中外部参数");
        // A non-zero wifiInt sets wifi and enterNet and resets defaultInterval to that value. Each
        // non-zero cellular interval then raises defaultInterval if it is larger. Example: wifiInt
        // 60 with g4Int 900 gives 900. Without wifiInt, the old defaultInterval is the starting
        // point. A missing, zero or non-numeric value leaves the map entry unchanged, because the
        // constructor seeded every key.
        long wifi = readLong(outer, "wifiInt", "0", 0);
        if (wifi != 0) {
            intervalMap.put("wifi", wifi);
            intervalMap.put("enterNet", wifi);
            defaultInterval = wifi;
        } else {
            if (!intervalMap.containsKey("wifi")) {
                intervalMap.put("wifi", 30L);
                intervalMap.put("enterNet", 30L);
            }
        }

        long g5 = readLong(outer, "g5Int", "0", 0L);
        if (g5 != 0) {
            intervalMap.put("5g", g5);
            if (g5 > defaultInterval) defaultInterval = g5;
        } else {
            if (!intervalMap.containsKey("5g")) intervalMap.put("5g", 1800L);
        }

        long g4 = readLong(outer, "g4Int", "0", 0L);
        if (g4 != 0) {
            intervalMap.put("4g", g4);
            if (g4 > defaultInterval) defaultInterval = g4;
        } else {
            if (!intervalMap.containsKey("4g")) intervalMap.put("4g", 1800L);
        }

        long g3 = readLong(outer, "g3Int", "0", 0L);
        if (g3 != 0) {
            intervalMap.put("3g", g3);
            if (g3 > defaultInterval) defaultInterval = g3;
        } else {
            if (!intervalMap.containsKey("3g")) intervalMap.put("3g", 1800L);
        }

        long g2 = readLong(outer, "g2Int", "0", 0L);
        if (g2 != 0) {
            intervalMap.put("2g", g2);
            if (g2 > defaultInterval) defaultInterval = g2;
        } else {
            if (!intervalMap.containsKey("2g")) intervalMap.put("2g", 1800L);
        }

        // Sizes work the other way: wifiSz resets defaultSize, and each smaller cellular size
        // lowers it. No g5Sz key is read, so the 5g threshold stays at its seeded 1.
        long wifi0 = readLong(outer, "wifiSz", "0", 0L);
        if (wifi0 != 0) {
            sizeMap.put("wifi", wifi0);
            sizeMap.put("enterNet", wifi0);
            defaultSize = wifi0;
        } else {
            if (!sizeMap.containsKey("wifi")) {
                sizeMap.put("wifi", 1L);
                sizeMap.put("enterNet", 1L);
            }
        }

        long g4_0 = readLong(outer, "g4Sz", "0", 0L);
        if (g4_0 != 0) {
            sizeMap.put("4g", g4_0);
            if (g4_0 < defaultSize) defaultSize = g4_0;
        } else {
            if (!sizeMap.containsKey("4g")) sizeMap.put("4g", 1L);
        }

        long g3_0 = readLong(outer, "g3Sz", "0", 0L);
        if (g3_0 != 0) {
            sizeMap.put("3g", g3_0);
            if (g3_0 < defaultSize) defaultSize = g3_0;
        } else {
            if (!sizeMap.containsKey("3g")) sizeMap.put("3g", 1L);
        }

        long g2_0 = readLong(outer, "g2Sz", "0", 0L);
        if (g2_0 != 0) {
            sizeMap.put("2g", g2_0);
            if (g2_0 < defaultSize) defaultSize = g2_0;
        } else {
            if (!sizeMap.containsKey("2g")) sizeMap.put("2g", 1L);
        }

        // On every update, limitCnt and limitInt fall back to 20 and 60 when absent, while
        // reportInt and reportSize keep their previous values. optInt gives 0 for a present but
        // non-numeric value.
        limitCount = outer.has("limitCnt") ? outer.optInt("limitCnt") : 20;
        limitInterval = outer.has("limitInt") ? outer.optInt("limitInt") : 60;
        if (outer.has("reportInt")) reportInterval = outer.optInt("reportInt");
        if (outer.has("reportSize")) reportSize = outer.optInt("reportSize");
        if (outer.has("reportNet")) {
            try {
                JSONArray array = outer.optJSONArray("reportNet");
                if (array != null) {
                    // A present reportNet array replaces the whole list, and "enterNet" is
                    // appended whenever "wifi" is listed.
                    reportNetworks.clear();
                    for (int i = 0; i < array.length(); i++) {
                        reportNetworks.add(array.getString(i));
                    }
                    if (reportNetworks.contains("wifi")) {
                        reportNetworks.add("enterNet");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Logger2.getLogger().e("Strategy", "parseOuter", e);
                ReportSdk.getReportsdk().reportChannelException("策略解析出错", e);
            }
        }
    }

    /**
     * 读取本地缓存策略
     */
    private void loadLocal() {
        // Only the per-channel entries are restored; intervals, sizes, limits and report networks
        // keep the constructor defaults until updateStrategy applies a reply. lastRawData stays
        // empty, so the first reply after startup is applied even if it matches the cache.
        entities.putAll(parseEntities(readCachedData()));
    }

    private JSONObject readCachedData() {
        // Shares the preference file and key with saveLocal, which stores the reply's data object;
        // the entries sit under that object's "strategy" member.
        SharedPreferences preferences = context.getSharedPreferences("shooter_strategyInfo", Context.MODE_PRIVATE);
        String rawString = preferences.getString("strategy", "");
        Logger2.debug("read strategy: " + rawString);
        // A missing cache or unparseable JSON gives null, which parseEntities turns into an empty
        // map.
        if (TextUtils.isEmpty(rawString)) return null;
        JSONObject response = null;
        try {
            response = new JSONObject(rawString);
        } catch (JSONException e) {
            e.printStackTrace();
            Logger2.getLogger().e("Strategy", "readData", e);
            ReportSdk.getReportsdk().reportChannelException("读取本地缓存策略失败", e);
            return null;
        }
        JSONObject data = response.optJSONObject("strategy");
        return data;
    }

    private boolean isNumeric(String str) {
        //去除空格
        str = str.trim();
        // "*" lets the empty string match, so blank input counts as numeric here.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) {
            return true;
        } else {
            return false;
        }
    }

    private void saveLocal(String string) {
        SharedPreferences sp = context.getSharedPreferences("shooter_strategyInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("strategy", string);
        // commit writes synchronously on whichever thread calls updateStrategy, and its result is
        // ignored.
        editor.commit();
    }

    public void addChangeListener(IStrategyChange listener) {
        if (listener != null)
            listeners.add(listener);
    }

    /**
     * Until a reply carries reportNet, only "wifi" qualifies.
     */
    public boolean isReportNetwork() {
        String netType = NetUtils.getNetworkType(context);
        if (reportNetworks.contains(netType)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false for null or empty input, JSON that does not parse, a missing data object, or
     * data without a strategy object. Returns true when the data is unchanged or the entries are
     * applied.
     */
    public boolean updateStrategy(String result) {
        boolean done = false;
        if (!TextUtils.isEmpty(result)) {
            JSONObject response1;
            JSONObject response = null;
            try {
                response = new JSONObject(result);
                response1 = response.optJSONObject("data");
            } catch (JSONException e) {
                Logger2.logException("策略解析出错", e);
                ReportSdk.getReportsdk().reportChannelException("策略解析出错", e);

                return false;
            }
            if (response1 == null) return false;
            String rawData = response1.toString();
            // An identical data object returns before caching, applying outer values or notifying
            // listeners.
            if (lastRawData.equals(rawData)) {
                Logger2.debug("策略未发生变化");
                return true;
            }
            // The reply is cached and its outer values applied before the strategy check. A reply
            // that lacks strategy is therefore still stored and applied, even though false is
            // returned.
            saveLocal(rawData);
            Logger2.debug("更新SharedPreferences数据");
            applyOuterParams(response1);
            lastRawData = rawData;
            JSONObject data = response1.optJSONObject("strategy");
            if (data != null) {
                String data0 = data.toString();
                // Outer values can change while the entry data stays the same; in that case
                // listeners are not notified.
                if (lastStrategyData.equals(data0)) return true;
                // putAll merges, so entries dropped from a newer reply stay in memory until the
                // next start reloads the cache, and the realtime flags are not recomputed.
                entities.putAll(parseEntities(data));
                lastStrategyData = data0;
                for (IStrategyChange listener : listeners) {
                    listener.notifyStrategyChange();
                }
                return true;
            } else {
                Logger2.debug("no strategy found in response");
                return false;
            }
        }

        return done;
    }

    public long getReportInterval() {
        return reportInterval;
    }

    /**
     * Shortcut for channel "1"; it is the same as getEntity(key1, "1").
     */
    public StategyEntity getEntity(String key1) {
        return entities.get("1-" + key1);
    }

    /**
     * 策略按"chId-typeId"保存，getEntity(typeId)即chId为1的策略
     */
    public StategyEntity getEntity(String typeId, String chId) {
        return entities.get(chId + "-" + typeId);
    }

    /**
     * Window from limitInt: 0 before any reply is applied, and 60 when a reply omits it.
     */
    public long getTimeSlice() {
        return limitInterval;
    }

    /**
     * Count from limitCnt: 0 before any reply is applied, and 20 when a reply omits it.
     */
    public long getMaxReportCount() {
        return limitCount;
    }

    public void removeChangeListener(IStrategyChange listener) {
        if (listener != null)
            listeners.remove(listener);
    }

    public long getReportSize() {
        return reportSize;
    }

    public boolean isEnabledFor(String key1) {
        StategyEntity entity = getEntity(key1);
        // Only channel "1" is consulted. ret is "" when the reply had no ret field, so such an
        // entry counts as disabled.
        return entity != null && entity.ret.equals("1");
    }

    public void computeFlags() {
        if (this.entities != null) {
            for (Map.Entry<String, StategyEntity> entryM : entities.entrySet()) {
                StategyEntity s = entryM.getValue();
                if (s.ret.equals("1")) {
                    if (s.rt.equals("1")) {
                        realtime = true;
                    } else nonRealtime = true;
                }
            }
        }
    }

    public boolean isRealtimeFor(String key1) {
        // Type "1" is treated as realtime without consulting any entry.
        if (key1.equals("1")) {
            return true;
        }
        StategyEntity entity = getEntity(key1);
        return entity != null && entity.rt.equals("1");
    }

    public boolean getNonRealtime() {
        return nonRealtime;
    }

    /**
     * 查db中数据量是否达到该网络类型的阈值
     *
     * @return true: 达到阈值
     */
    public synchronized boolean shouldReport(String networkType) {
        // Compares the database totalSize against the threshold for the exact network type.
        // Unknown types and a threshold of 0 never trigger, unlike getSizeThreshold, which falls
        // back to defaultSize. Example: on "4g" with the seeded threshold 1, a totalSize of 1 or
        // more returns true.
        if (networkType == null) return false;
        if (sizeMap == null) return false;
        if (sizeMap.containsKey(networkType)) {
            if (0 == sizeMap.get(networkType)) return false;
            return ReportDbHelper.getInstance(context).totalSize() >= sizeMap
                    .get(networkType);
        }
        return false;
    }

    public synchronized long getSizeThreshold(String networkType) {
        if (sizeMap.containsKey(networkType)) return sizeMap.get(networkType);
        return defaultSize;
    }

    /**
     * Any type name outside the seeded keys gets defaultInterval.
     */
    public synchronized long getIntervalFor(String networkType) {
        if (intervalMap.containsKey(networkType)) {
            return intervalMap.get(networkType);
        } else {
            Logger2.debug("unknow 网络类型下上报的频率为：" + defaultInterval);
        }
        return defaultInterval;
    }


    /**
     * Implemented by components that must react when updateStrategy merges changed entry data.
     */
    public interface IStrategyChange {
        void notifyStrategyChange();
    }
}
