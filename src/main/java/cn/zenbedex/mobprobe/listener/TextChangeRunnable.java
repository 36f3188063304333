package cn.zenbedex.mobprobe.listener;

import android.text.Editable;

import cn.zenbedex.mobprobe.model.TimedLevel;
import cn.zenbedex.mobprobe.device.ReportCache;

class TextChangeRunnable implements Runnable {
    final TextChangeWatcher watcher;
    final Editable editable;
    final long time;

    TextChangeRunnable(TextChangeWatcher watcher, Editable editable, long time) {
        this.watcher = watcher;
        this.editable = editable;
        this.time = time;
    }

    @Override
    public void run() {
        ReportCache.getInstance().addTimedLevel(new TimedLevel(this.editable.toString().length(), this.time));
    }
}
