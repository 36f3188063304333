/*
 * Reads stored report records from three priority tables, turns them into one JSON array and
 * deletes them after delivery. selectBatches splits a batch size between the CORE, MEDIUM and
 * NORMAL tables in a ratio of about 5:3:2 and moves any share a table cannot fill to the others.
 * It returns the rows as an array indexed 0, 1, 2 in that order. toJsonArray and deleteSent take
 * the same array, map each index back to its table through storeForLevel, and delete by the keys
 * of each list's first and last entry.
 */
package com.jd.amon.sdk.JdBaseReporter.core.timed;

import com.jd.amon.sdk.JdBaseReporter.ReportSdk;
import com.jd.amon.sdk.JdBaseReporter.entity.KeyValue;
import com.jd.amon.sdk.JdBaseReporter.storage.DataTable;
import com.jd.amon.sdk.JdBaseReporter.storage.ReportDbHelper;
import com.jd.amon.sdk.JdBaseReporter.utils.Logger2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：数据处理类
 */
public class ReportDataResolver {

    private ReportDbHelper store;

    public ReportDataResolver() {
        store = ReportDbHelper.getInstance(ReportSdk.getReportsdk().getContext());
    }

    /**
     * True when every list is null or empty, including for a zero-length array.
     */
    private static boolean isEmpty(ArrayList<KeyValue>[] batchData) {
        boolean isEmpty = true;
        for (ArrayList<KeyValue> list : batchData) {
            isEmpty = isEmpty && (null == list || list.size() <= 0);
        }
        return isEmpty;
    }

    /**
     * Indexes 0, 1 and 2 match the order of the array built by selectBatches; any other index
     * returns null, and callers then skip the delete.
     */
    public DataTable storeForLevel(int level) {
        switch (level) {
            case 0:
                return store.getTable(ReportDbHelper.TableType.CORE);
            case 1:
                return store.getTable(ReportDbHelper.TableType.MEDIUM);
            case 2:
                return store.getTable(ReportDbHelper.TableType.NORMAL);
            default:
                return null;
        }
    }

    public JSONArray toJsonArray(ArrayList<KeyValue>[] batchData, TemplateReporter.ReportCallback callback) {
        JSONArray arr = new JSONArray();
        if (isEmpty(batchData)) {
            return arr;
        }
        for (int i = 0; i < batchData.length; i++) {
            ArrayList<KeyValue> list = batchData[i];

            if (null != list && list.size() > 0) {
                // Stay -1 when the failure happens before the first or last key is parsed, and
                // those values go to deleteRange as they are.
                long firstId = -1;
                long lastId = -1;
                try {
                    for (int j = 0; j < list.size(); j++) {
                        KeyValue keyValue = list.get(j);

                        if (j == 0) {
                            firstId = Long.parseLong(keyValue.getKey());
                        }
                        if (j == list.size() - 1) {
                            lastId = Long.parseLong(keyValue.getKey());
                        }

                        JSONObject json = new JSONObject(keyValue.getValue());
                        arr.put(json);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    // Deletes this table's range between firstId and lastId, calls onFailure once
                    // and stops at this table; records already appended from this and earlier
                    // tables are still returned.
                    Logger2.getLogger().e("ReportDataResolver", "数据格式可能已毁坏，丢弃数据", throwable);
                    DataTable table = storeForLevel(i);
                    if (table != null) {
                        table.deleteRange(firstId, lastId);
                    }
                    callback.onFailure();
                    break;
                }
            }
        }
        return arr;
    }


    /**
     * Called after delivery. For each non-empty list, deletes its table's range between the keys
     * of its first and last entry. A key that fails to parse is printed, and that table's rows are
     * left in place.
     */
    public void deleteSent(ArrayList<KeyValue>[] batchData) {
        long firstId;
        long lastId;
        for (int i = 0; i < batchData.length; i++) {
            firstId = -1;
            lastId = -1;
            ArrayList<KeyValue> list = batchData[i];
            if (null != list && list.size() > 0) {
                try {
                    for (int j = 0; j < list.size(); j++) {
                        KeyValue keyValue = list.get(j);
                        if (j == 0) {
                            firstId = Long.parseLong(keyValue.getKey());
                        }
                        if (j == list.size() - 1) {
                            lastId = Long.parseLong(keyValue.getKey());
                        }
                    }
                    DataTable store = storeForLevel(i);
                    if (null != store) {
                        store.deleteRange(firstId, lastId);
                        if (Logger2.isLogEnabled()) {
                            Logger2.debugWithTag("ReportDataResolver", "上传成功后删除" + store.getTableName() + "的firstId :" + firstId + "lastId :" +
                                    lastId);
                        }
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();

                }
            }
        }
    }

    public ArrayList<KeyValue>[] selectBatches(long batchSize) {
        long batchSizeCore;
        long batchSizeMedium;
        long batchSizeNormal;
        // The shares are about 50%, 30% and the remainder: batchSize 10 gives 5, 3 and 2, and
        // batchSize 7 gives 4 (Math.round lifts 3.5), 2 (from 2.1) and 1.
        batchSizeCore = Math.round(batchSize * 5.0 / 10.0);
        batchSizeMedium = Math.round(batchSize * 3.0 / 10.0);
        batchSizeNormal = batchSize - batchSizeCore - batchSizeMedium;
        DataTable coreStore = store.getTable(ReportDbHelper.TableType.CORE);
        DataTable mediumStore = store.getTable(ReportDbHelper.TableType.MEDIUM);
        DataTable normalStore = store.getTable(ReportDbHelper.TableType.NORMAL);
        long countCore = coreStore.getCurrentSize();
        long countMedium = mediumStore.getCurrentSize();
        long countNormal = normalStore.getCurrentSize();
        // Each branch handles one combination of which tables hold more rows than their share; a
        // table that cannot fill its share sends all it has.
        if (countCore > batchSizeCore && countMedium > batchSizeMedium && countNormal > batchSizeNormal) {
            // every table has enough records for its share
        } else if (countCore <= batchSizeCore && countMedium <= batchSizeMedium && countNormal <= batchSizeNormal) {
            batchSizeCore = countCore;
            batchSizeMedium = countMedium;
            batchSizeNormal = countNormal;
        } else if (countCore > batchSizeCore && countMedium <= batchSizeMedium && countNormal <= batchSizeNormal) {
            // Only core overflows, so it takes whatever the other two leave, capped by its own
            // count: batchSize 10 with counts 30, 1 and 0 gives core 9, medium 1, normal 0.
            batchSizeCore = Math.min(batchSize - (countMedium + countNormal), countCore);
            batchSizeMedium = countMedium;
            batchSizeNormal = countNormal;
        } else if (countCore <= batchSizeCore && countMedium > batchSizeMedium && countNormal <= batchSizeNormal) {
            batchSizeMedium = Math.min(batchSize - (countCore + countNormal), countMedium);
            batchSizeCore = countCore;
            batchSizeNormal = countNormal;
        } else if (countCore <= batchSizeCore && countMedium <= batchSizeMedium && countNormal > batchSizeNormal) {
            batchSizeNormal = Math.min(batchSize - (countCore + countMedium), countNormal);
            batchSizeCore = countCore;
            batchSizeMedium = countMedium;
        } else if (countCore > batchSizeCore && countMedium > batchSizeMedium && countNormal <= batchSizeNormal) {
            // Normal's shortfall goes 5 of 8 parts to core, and medium fills the rest: batchSize
            // 10 with counts 20, 10 and 0 gives core min(5 + round(1.25), 20) = 6, medium min(10 -
            // 0 - 6, 10) = 4, normal 0.
            batchSizeCore = Math.min(batchSizeCore + Math.round((batchSizeNormal - countNormal) * 5.0 / 8.0), countCore);
            batchSizeMedium = Math.min(batchSize - countNormal - batchSizeCore, countMedium);
            batchSizeNormal = countNormal;
        } else if (countCore <= batchSizeCore && countMedium > batchSizeMedium && countNormal > batchSizeNormal) {
            // Core's shortfall goes 3 of 5 parts to medium, and normal takes the rest: batchSize
            // 10 with counts 0, 10 and 10 gives medium 6, normal 4, core 0.
            batchSizeMedium = Math.min(batchSizeMedium + Math.round((batchSizeCore - countCore) * 3.0 / 5.0), countMedium);
            batchSizeNormal = Math.min(batchSize - countCore - batchSizeMedium, countNormal);
            batchSizeCore = countCore;
        } else if (countCore > batchSizeCore && countMedium <= batchSizeMedium && countNormal > batchSizeNormal) {
            // Medium's shortfall goes 5 of 7 parts to core, and normal takes the rest: batchSize
            // 10 with counts 10, 0 and 10 gives core 7, normal 3, medium 0.
            batchSizeCore = Math.min(batchSizeCore + Math.round((batchSizeMedium - countMedium) * 5.0 / 7.0), countCore);
            batchSizeNormal = Math.min(batchSize - countMedium - batchSizeCore, countNormal);
            batchSizeMedium = countMedium;
        } else {
            batchSizeCore = batchSizeMedium = batchSizeNormal = 0;
        }

        if (Logger2.isLogEnabled()) {
            Logger2.debugWithTag("ReportDataResolver", "当前数据库中的数据量 core:" + countCore + " medium:" + countMedium + " normal:" + countNormal);
            Logger2.debugWithTag("ReportDataResolver", "当前上报的数据量 core:" + batchSizeCore + " medium:" + batchSizeMedium + " normal:" + batchSizeNormal);
        }

        // Indexes 0, 1 and 2 hold core, medium and normal, the order that storeForLevel expects.
        final ArrayList<KeyValue>[] result = (ArrayList<KeyValue>[]) new ArrayList[]{
                coreStore.queryEntries(batchSizeCore),
                mediumStore.queryEntries(batchSizeMedium),
                normalStore.queryEntries(batchSizeNormal),
        };

        return result;
    }


}
