/*
 * Measures this process's CPU share on each tick and hands it to the callback as a percentage. On
 * API level 26 and above it runs top once and reads the CPU column from this process's row. Below
 * that it reads /proc/stat and /proc/<pid>/stat and turns the tick deltas between two samples into
 * a percentage. The /proc path keeps its open files and previous tick counts in fields, and
 * onStart clears the counts so the first sample after each start only records a baseline.
 */
package com.weltetia.wireless.jdsdk.perfmonitor.sampling;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;

public class CpuSampler extends PeriodicTask {
    private CpuCallback callback;
    /**
     * Opened on the first /proc sample and rewound with seek(0) on later ones, like statFile.
     */
    private RandomAccessFile procStatFile;
    /**
     * Process user plus system ticks from the previous /proc sample; null until a baseline is
     * taken.
     */
    private Long lastProcTicks;

    private RandomAccessFile statFile;
    /**
     * Sum of the seven whole-system counters from the previous /proc sample; null until a baseline
     * is taken.
     */
    private Long lastTotalTicks;

    public interface CpuCallback{
        void onCpuUsage(float usage);
    }


    public CpuSampler(Context context, long startDelayMs, long intervalMs, CpuCallback callback) {
        super(context, startDelayMs, intervalMs);
        this.callback = callback;
    }

    /**
     * Returns the position of the first whitespace-separated token containing "CPU", such as a
     * %CPU header, or -1 when there is none; sampleTop uses it to find the header row.
     */
    private int parseCpuIndex(String line) {
        if (!line.contains("CPU")) {
            return -1;
        }
        String[] splited = line.split("\\s+");
        for (int i = 0; i < splited.length; i += 1) {
            String ele = splited[i];
            if (ele.contains("CPU")) {
                return i;
            }
        }
        return -1;
    }

    private float sampleTop() {

        float score = 0;
        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            process = Runtime.getRuntime().exec("top -n 1");
            // 获取命令执行后的结果
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            int cpuIndex = -1;
            while ((line = bufferedReader.readLine()) != null) {
                line = line.trim();
                if (TextUtils.isEmpty(line)) {
                    continue;
                }
                int tempIndex = parseCpuIndex(line);
                if (tempIndex != -1) {
                    cpuIndex = tempIndex;
                    continue;
                }
                // A row for this process is a line beginning with its pid; such rows are skipped
                // until a header has set cpuIndex.
                if (line.startsWith(String.valueOf(android.os.Process.myPid()))) {
                    if (cpuIndex == -1) {
                        continue;
                    }
                    String[] param = line.split("\\s+");
                    if (param.length <= cpuIndex) {
                        continue;
                    }
                    String cpu = param[cpuIndex];
                    if (cpu.endsWith("%")) {
                        cpu = cpu.substring(0, cpu.lastIndexOf("%"));
                    }
                    // Divides top's figure by the core count, so 12% on 8 cores gives 1.5.
                    float rate = Float.parseFloat(cpu) / Runtime.getRuntime().availableProcessors();
                    score = rate;
                    // Stops at the first matching row, so only one value is reported.
                    break;
                }
            }
        } catch (IOException e) {
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
            }
            if (process != null) {
                process.destroy();
            }
        }
        // Stays 0 when top fails, no header is found or no row matches.
        return score;
    }

    private float sampleProcStat() {
        float score = 0;
        try {
            // Reuses the open files, rewinding them so readLine sees the first line again.
            if (statFile != null && procStatFile != null) {
                statFile.seek(0);
                procStatFile.seek(0);
            } else {
                statFile = new RandomAccessFile("/proc/stat", "r");
                procStatFile = new RandomAccessFile("/proc/" + android.os.Process.myPid() + "/stat", "r");
            }
            String cpuInfos = statFile.readLine();
            String procInfos = procStatFile.readLine();

            // The first line of /proc/stat starts with "cpu" and two spaces, so splitting on one
            // space leaves an empty token at index 1 and the counters start at index 2.
            String[] cpuInfoArray = cpuInfos.split(" ");
            String[] procInfoArray = procInfos.split(" ");

            // Adds user, nice, system, idle, iowait, irq and softirq.
            long totalTicks = Long.parseLong(cpuInfoArray[2])
                    + Long.parseLong(cpuInfoArray[3]) + Long.parseLong(cpuInfoArray[4])
                    + Long.parseLong(cpuInfoArray[5]) + Long.parseLong(cpuInfoArray[6])
                    + Long.parseLong(cpuInfoArray[7]) + Long.parseLong(cpuInfoArray[8]);

            // Fields 14 and 15 of the process stat line, utime and stime, sit at indices 13 and
            // 14.
            long procTicks = Long.parseLong(procInfoArray[13]) + Long.parseLong(procInfoArray[14]);

            // The first sample after start only stores a baseline and returns 0.
            if (lastTotalTicks == null && lastProcTicks == null) {
                lastTotalTicks = totalTicks;
                lastProcTicks = procTicks;
                return score;
            }
            // Share of all ticks since the previous sample spent in this process; 30 process ticks
            // out of 600 total gives 5.0.
            score = (float) (procTicks - lastProcTicks) / (totalTicks - lastTotalTicks) * 100;
            lastTotalTicks = totalTicks;
            lastProcTicks = procTicks;
        } catch (Exception e) {
        }
        // A read or parse error returns 0 and leaves the baselines unchanged.
        return score;
    }

    @Override
    void onStart(){
        // Clearing both baselines makes the next /proc sample a fresh baseline instead of a delta
        // spanning the stopped time.
        lastProcTicks = null;
        lastTotalTicks = null;
    }

    @Override
    void sample() {
        float score;
        // API level 26 and above read top; older levels read /proc.
        if (Build.VERSION.SDK_INT >= 26) {
            score = sampleTop();
        } else {
            score = sampleProcStat();
        }
        if (callback != null){
            callback.onCpuUsage(score);
        }
    }
}
