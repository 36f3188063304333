package cn.zenbedex.ecbc.bridge;

/**
 * 记录应用是否有页面在前台
 */
public class ForegroundMonitor {

    private static final ForegroundMonitor INSTANCE = new ForegroundMonitor();

    /**
     * volatile because lifecycle calls write it and clipboard callbacks read it, possibly on other
     * threads.
     */
    private volatile boolean foreground;

    public static ForegroundMonitor getInstance() {
        return INSTANCE;
    }

    public void onForeground() {
        foreground = true;
    }

    public void onBackground() {
        foreground = false;
    }

    public boolean isForeground() {
        return foreground;
    }
}
