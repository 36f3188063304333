package cn.zenbedex.ecbc.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import cn.zenbedex.ecbc.MetricsFactory.RecordCollector;
import cn.zenbedex.ecbc.bridge.ForegroundMonitor;
import cn.zenbedex.ecbc.lifecycle.AppHolder;
import cn.zenbedex.ecbc.lifecycle.ThreadUtils;
import cn.zenbedex.ecbc.record.CodeTimeSnapshot;

/**
 * 监听剪贴板，应用在前台时每次复制记录内容长度和时间
 */
public class ClipboardHook implements ClipboardManager.OnPrimaryClipChangedListener {

    private final ClipboardManager manager;

    private ClipboardHook(ClipboardManager manager) {
        this.manager = manager;
    }

    /**
     * Each call adds another listener, so call it once. Nothing is installed if the service is
     * missing.
     */
    public static void install() {
        ClipboardManager manager = (ClipboardManager) AppHolder.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.addPrimaryClipChangedListener(new ClipboardHook(manager));
        }
    }

    @Override
    public void onPrimaryClipChanged() {
        // Clipboard changes are ignored while no page is in the foreground.
        if (!ForegroundMonitor.getInstance().isForeground()) {
            return;
        }
        ClipData clip = manager.getPrimaryClip();
        // Only the length of the first item is kept, never its text. An empty or non-text clip
        // counts as length 0.
        CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText();
        // Length and time are taken on the calling thread; only the storing moves to the worker.
        final CodeTimeSnapshot snapshot = new CodeTimeSnapshot(text == null ? 0 : text.length(), System.currentTimeMillis());
        ThreadUtils.runOnWorker(new Runnable() {
            @Override
            public void run() {
                RecordCollector.getInstance().add(snapshot);
            }
        });
    }
}
