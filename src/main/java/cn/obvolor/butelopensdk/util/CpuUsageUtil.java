/*
 * A process-wide singleton with synchronized methods. It keeps separate baselines for the machine
 * and for this process, so each rate covers the time since that rate's own previous call. init
 * must run first to set both baselines; relase clears them, so rates read -1 until init runs
 * again.
 */
package cn.obvolor.butelopensdk.util;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * CPU use in percent since the previous reading, from /proc/stat (whole machine) and
 * /proc/self/stat (this process). -1 when /proc cannot be read or before init.
 */
public class CpuUsageUtil {
    private static CpuUsageUtil sInstance;
    private long mLastTotal = -1;
    private long mLastIdle;
    private long mLastTotalForSelf = -1;
    private long mLastSelf;

    public static synchronized CpuUsageUtil getInstance() {
        if (sInstance == null) {
            sInstance = new CpuUsageUtil();
        }
        return sInstance;
    }

    public synchronized void init() {
        long[] cpu = readCpu();
        long self = readSelf();
        // Both baselines start from the same /proc/stat reading; an unreadable file leaves them at
        // -1.
        mLastTotal = mLastTotalForSelf = cpu == null ? -1 : cpu[0];
        mLastIdle = cpu == null ? 0 : cpu[1];
        mLastSelf = self;
    }

    public synchronized void relase() {
        mLastTotal = mLastTotalForSelf = -1;
    }

    public synchronized int getTotalCpuRate() {
        long[] cpu = readCpu();
        // When total jiffies have not risen, returns -1 before dividing, which avoids division by
        // zero; the baseline then stays as it was.
        if (cpu == null || mLastTotal < 0 || cpu[0] <= mLastTotal) {
            return -1;
        }
        // The busy share of the elapsed jiffies: a total rise of 1000 with an idle rise of 250
        // gives 100 * 750 / 1000 = 75.
        int rate = (int) (100 * ((cpu[0] - mLastTotal) - (cpu[1] - mLastIdle)) / (cpu[0] - mLastTotal));
        mLastTotal = cpu[0];
        mLastIdle = cpu[1];
        return rate;
    }

    public synchronized int getCurrentProcessCpuRate() {
        long[] cpu = readCpu();
        long self = readSelf();
        if (cpu == null || self < 0 || mLastTotalForSelf < 0 || cpu[0] <= mLastTotalForSelf) {
            return -1;
        }
        // Divides by the machine's total jiffies across all CPUs, so 50 process jiffies out of
        // 1000 give 5.
        int rate = (int) (100 * (self - mLastSelf) / (cpu[0] - mLastTotalForSelf));
        mLastTotalForSelf = cpu[0];
        mLastSelf = self;
        return rate;
    }

    /** {total jiffies, idle jiffies} of the "cpu" line. */
    private static long[] readCpu() {
        String[] f = readLine("/proc/stat");
        if (f == null || f.length < 5) {
            return null;
        }
        long total = 0;
        for (int i = 1; i < f.length; i++) {
            total += Long.parseLong(f[i]);
        }
        // Field 0 is the "cpu" label, so index 4 is the idle column.
        return new long[]{total, Long.parseLong(f[4])};
    }

    /** utime + stime of this process. */
    private static long readSelf() {
        String[] f = readLine("/proc/self/stat");
        return f == null || f.length < 15 ? -1 : Long.parseLong(f[13]) + Long.parseLong(f[14]);
    }

    private static String[] readLine(String path) {
        try (BufferedReader r = new BufferedReader(new FileReader(path))) {
            return r.readLine().trim().split("\\s+");
        } catch (Exception e) {
            return null;
        }
    }
}
