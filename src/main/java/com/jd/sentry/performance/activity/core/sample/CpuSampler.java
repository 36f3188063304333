/*
 * Measures system-wide and app CPU usage as whole percentages and writes them into the report. On
 * API 26 and above it runs top once and reads the app's CPU column. Below that it reads /proc/stat
 * and /proc/<pid>/stat twice, 50 ms apart, and derives percentages from the tick differences. The
 * two readings go into two static CpuTicks objects that parseCpuTicks fills in turn, guided by the
 * useFirst flag, which is why collectFromStat is synchronized. Parsing and I/O failures are caught
 * and leave the returned CpuUsage at zero.
 */
package com.jd.sentry.performance.activity.core.sample;

import android.os.Build;
import android.text.TextUtils;

import com.jd.sentry.performance.activity.report.PerformanceReport;
import com.jd.sentry.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class CpuSampler extends ChainSampler {

    /**
     * These are shared tick snapshots. parseCpuTicks overwrites them in place, and collectFromStat
     * also reassigns them to whatever parseCpuTicks returns, which can be null.
     */
    private static CpuTicks firstTicks = new CpuTicks();
    private static CpuTicks secondTicks = new CpuTicks();

    /**
     * Chooses which static snapshot the next parseCpuTicks call fills. It flips after each
     * successful parse.
     */
    private boolean useFirst = true;


    /**
     * 在 top 命令输出的一行中查找包含 CPU 的列，返回该列下标，找不到时返回 -1。
     */
    private int findCpuColumn(String content) {
        // The contains pre-check skips the split for ordinary process rows. The index comes from
        // splitting on runs of whitespace; for example, a header of 'PID USER PR NI VIRT RES SHR S
        // %CPU' gives 8.
        if (content.contains("CPU")) {
            String[] columns = content.split("\\s+");
            for (int i = 0; i < columns.length; i++) {
                if (columns[i].contains("CPU")) {
                    return i;
                }
            }
        }
        return -1;
    }

    private CpuUsage collectFromTop() {

        CpuUsage cpuUsage = new CpuUsage();
        BufferedReader reader = null;
        Process process = null;
        try {
            try {
                // Short pause before running top. An interrupt is only printed, and the sample
                // continues.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Runs top for a single iteration and reads its output line by line. A header line
            // must come before the app's row, or the column is unknown and the row is skipped.
            process = Runtime.getRuntime().exec("top -n 1");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            int cpuColumn = -1;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (TextUtils.isEmpty(line)) {
                    continue;
                }
                int columnIndex = findCpuColumn(line);
                // Any line containing CPU is taken as a header and updates the column index, so a
                // later header overrides an earlier one.
                if (columnIndex != -1) {
                    // 找到 cpu 所在的列
                    cpuColumn = columnIndex;
                    continue;
                }
                // 找到以当前进程 pid 开头的这一行
                if (line.startsWith(String.valueOf(android.os.Process.myPid()))) {
                    if (cpuColumn != -1) {
                        String[] columnArray = line.split("\\s+");
                        // A row too short to hold the CPU column is skipped, and the search goes
                        // on.
                        if (columnArray.length > cpuColumn) {
                            String columnStr = columnArray[cpuColumn];
                            // 百分号
                            if (columnStr.endsWith("%")) {
                                columnStr = columnStr.substring(0, columnStr.lastIndexOf("%"));
                            }
                            // The top value is divided by the core count and rounded up. For
                            // example, '12%' on 8 cores gives 1.5, which becomes 2.
                            float cpuTmp = Float.parseFloat(columnStr) / Runtime.getRuntime().availableProcessors();
                            // This path gives no system-wide figure, so cpuPercent stays 0.
                            cpuUsage.cpuPercent = 0;
                            cpuUsage.appPercent = (int) Math.ceil(cpuTmp);
                            break;
                        }
                    }
                }
            }
        } catch (Throwable t) {
        } finally {
            // Any failure, including a malformed number, ends up here and returns whatever was set
            // so far, usually zeros. The top process is destroyed in every case.
            if (process != null) {
                process.destroy();
            }
        }
        return cpuUsage;
    }

    private CpuTicks parseCpuTicks(String cpuInfo, String myCpuInfo) {
        // readProcStat returns an empty string for an empty file and null on an I/O failure; both
        // end the measurement here.
        if (TextUtils.isEmpty(cpuInfo)) {
            if (Log.LOGSWITCH) {
                if (Log.LOGSWICTH_ACTIVITY) {
                    Log.e("CpuCollector method prase cpuInfo is a null object reference");
                }
            }
            return null;
        }

        // The first /proc/stat line begins with 'cpu' and two spaces. Splitting on a single space
        // therefore leaves an empty token at index 1 and the user time at index 2. Nine tokens are
        // needed to reach index 8.
        String[] cpuInfoOffset = cpuInfo.split(" ");
        if (cpuInfoOffset.length < 9) {
            return null;
        }
        String[] myCpuInfoOffset = myCpuInfo.split(" ");
        // Indices up to 16 are read from the process stat line, so 17 tokens are required.
        if (myCpuInfoOffset.length < 17) {
            return null;
        }
        if (useFirst) {
            firstTicks.user = Long.parseLong(cpuInfoOffset[2]);
            firstTicks.nice = Long.parseLong(cpuInfoOffset[3]);
            firstTicks.system = Long.parseLong(cpuInfoOffset[4]);
            firstTicks.idle = Long.parseLong(cpuInfoOffset[5]);
            firstTicks.iowait = Long.parseLong(cpuInfoOffset[6]);
            // Total sums all seven tick columns, idle included. For example, 100+0+50+800+10+5+5
            // gives 970.
            firstTicks.total = firstTicks.user + firstTicks.nice + firstTicks.system + firstTicks.idle
                    + firstTicks.iowait + Long.parseLong(cpuInfoOffset[7]) + Long.parseLong(cpuInfoOffset[8]);
            // Process busy time sums the four fields at indices 13 to 16.
            firstTicks.busy = (Long.parseLong(myCpuInfoOffset[13])
                    + Long.parseLong(myCpuInfoOffset[14])
                    + Long.parseLong(myCpuInfoOffset[15])
                    + Long.parseLong(myCpuInfoOffset[16]));
            // The flag flips so that the second read of the same measurement lands in the other
            // snapshot and does not overwrite this one.
            useFirst = false;
            return firstTicks;
        } else {
            secondTicks.user = Long.parseLong(cpuInfoOffset[2]);
            secondTicks.nice = Long.parseLong(cpuInfoOffset[3]);
            secondTicks.system = Long.parseLong(cpuInfoOffset[4]);
            secondTicks.idle = Long.parseLong(cpuInfoOffset[5]);
            secondTicks.iowait = Long.parseLong(cpuInfoOffset[6]);
            secondTicks.total = secondTicks.user + secondTicks.nice + secondTicks.system + secondTicks.idle
                    + secondTicks.iowait + Long.parseLong(cpuInfoOffset[7]) + Long.parseLong(cpuInfoOffset[8]);
            secondTicks.busy = (Long.parseLong(myCpuInfoOffset[13])
                    + Long.parseLong(myCpuInfoOffset[14])
                    + Long.parseLong(myCpuInfoOffset[15])
                    + Long.parseLong(myCpuInfoOffset[16]));
            // The flag flips back so the next measurement starts with firstTicks again.
            useFirst = true;
            return secondTicks;
        }
    }

    /**
     * 使用 /proc/stat 与 /proc/${mPid}/stat 读取 cpu信息，间隔 50ms 采样两次，计算该时间段中的CPU使用情况。
     * /proc/stat 首行各列依次为 usr、nice、sys、idle、iowait、irq、softirq，其合集即为 CPU时间。
     * /proc/${mPid}/stat 中第 13~16 列（从 0 开始）为进程在用户态和内核态运行的时间，单位是jiffies。
     *
     * CPU使用率计算方式如下：
     * 系统cpu使用率 = (CPU时间差 - idle时间差) / CPU时间差
     * app cpu使用率 = 进程时间差 / CPU时间差
     */
    private synchronized CpuUsage collectFromStat() {
        // All fields start at 0, and that is what the caller gets if any step fails.
        CpuUsage cpuUsage = new CpuUsage();
        try {
            // A static snapshot can be null after an earlier parse returned null; these checks
            // keep reset from being called on it.
            if (null != firstTicks) {
                firstTicks.reset();
            }
            if (null != secondTicks) {
                secondTicks.reset();
            }
            String cpuInfo = readProcStat();
            String myCpuInfo = readAppProcStat();

            // The returned reference replaces the static field. It is null when parsing rejects
            // the input, which ends the measurement with zeros.
            firstTicks = parseCpuTicks(cpuInfo, myCpuInfo);
            if (firstTicks == null) {
                return cpuUsage;
            }
            long diffIdleReal;
            long diffTotalReal;
            double appPercent;

            try {
                // The 50 ms gap is the measurement window. The tick counters are cumulative, so
                // only their difference across this gap is used.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            cpuInfo = readProcStat();
            myCpuInfo = readAppProcStat();
            secondTicks = parseCpuTicks(cpuInfo, myCpuInfo);
            if (secondTicks == null) {
                return cpuUsage;
            }
            // Worked example: diffTotal 200, diffIdle 150 and diffMyAppBusy 10 give a system usage
            // of ceil(50/200*100) = 25 and an app usage of ceil(0.05*100) = 5.
            long diffIdle = secondTicks.idle - firstTicks.idle;
            long diffTotal = secondTicks.total - firstTicks.total;
            double diffMyAppBusy = secondTicks.busy - firstTicks.busy;
            diffTotalReal = diffTotal;
            diffIdleReal = diffIdle;
            appPercent = diffMyAppBusy / diffTotal;
            // Math.ceil rounds any nonzero fraction up, so 0.4% is reported as 1.
            int cpuUsageReal = (int) Math.ceil((((diffTotalReal - diffIdleReal) / (double) diffTotal) * 100.0D));
            cpuUsage.cpuPercent = cpuUsageReal;
            cpuUsage.appPercent = (int) Math.ceil((appPercent * 100.0D));
        } catch (Exception e) {
            // Exceptions such as a NumberFormatException from parseCpuTicks are swallowed, leaving
            // the zeroed result.
            if (Log.LOGSWITCH) {
                e.printStackTrace();
            }
        }
        return cpuUsage;
    }

    private String readProcStat() {
        BufferedReader memoryBufferReader = null;
        String cpuInfo = null;
        try {
            // Only the first line is read, which is the aggregate cpu row.
            memoryBufferReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1024);
            cpuInfo = memoryBufferReader.readLine();
            // An empty file gives an empty string, and a missing or unreadable file gives null.
            // The finally block still closes the reader on this early return.
            if (cpuInfo == null) {
                return "";
            }
        } catch (FileNotFoundException e) {
            if (Log.LOGSWITCH) {
                if (Log.LOGSWICTH_ACTIVITY) {
                    Log.d("/proc/stat not found");
                }
            }
        } catch (IOException e) {
            if (Log.LOGSWITCH) {
                if (Log.LOGSWICTH_ACTIVITY) {
                    Log.d("open /proc/stat fail");
                }
            }
        } finally {
            if (null != memoryBufferReader) {
                try {
                    memoryBufferReader.close();
                } catch (IOException e) {
                    if (Log.LOGSWITCH) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return cpuInfo;
    }

    private String readAppProcStat() {
        BufferedReader memoryBufferReader = null;
        String myCpuInfo = null;
        try {
            memoryBufferReader = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/" + android.os.Process.myPid() + "/stat")), 1024);
            myCpuInfo = memoryBufferReader.readLine();
            if (myCpuInfo == null) {
                return "";
            }
        } catch (FileNotFoundException e) {
            if (Log.LOGSWITCH) {
                if (Log.LOGSWICTH_ACTIVITY) {
                    Log.d("my application /proc/mPid/stat not found");
                }
            }
        } catch (IOException e) {
            if (Log.LOGSWITCH) {
                if (Log.LOGSWICTH_ACTIVITY) {
                    Log.d("my application /proc/mPid/stat open fail");
                }
            }
        } finally {
            if (null != memoryBufferReader) {
                try {
                    memoryBufferReader.close();
                } catch (IOException e) {
                    if (Log.LOGSWITCH) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return myCpuInfo;
    }

    @Override
    public void collect(PerformanceReport report) {

        CpuUsage usage;
        // API 26 is where the choice switches from the /proc/stat path to the top path.
        if (Build.VERSION.SDK_INT >= 26) {
            usage = collectFromTop();
        } else {
            usage = collectFromStat();
        }

        if (null == usage) {
            return;
        }

        // These assignments overwrite the report's values, so a failed measurement writes 0
        // instead of keeping the previous reading.
        report.cpuPercent = usage.cpuPercent;
        report.appCpuPercent = usage.appPercent;
    }

    /**
     * Holds the result of one measurement, both values as whole percentages.
     */
    class CpuUsage {
        /**
         * 系统整体cpu使用率
         */
        public int cpuPercent;
        /**
         * 指定app的cpu使用率
         */
        public int appPercent;

        @Override
        public String toString() {
            // Serialises to a JSON object with keys cpu and app, and falls back to Object.toString
            // if building the JSON fails.
            try {
                JSONObject object = new JSONObject();
                object.put("cpu", cpuPercent);
                object.put("app", appPercent);
                return object.toString();
            } catch (JSONException e) {
                return super.toString();
            }
        }
    }

    /**
     * Cumulative tick counters from one read of the two stat files. total and busy are sums
     * derived from the raw columns.
     */
    private static class CpuTicks {
        long user;
        long nice;
        long system;
        long idle;
        long iowait;
        long total;
        long busy;

        public void reset() {
            this.user = this.nice = this.system = this.idle = this.iowait = this.total = this.busy = 0;
        }
    }
}
