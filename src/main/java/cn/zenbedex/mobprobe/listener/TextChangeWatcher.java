package cn.zenbedex.mobprobe.listener;

import android.text.Editable;
import android.text.TextWatcher;

import cn.zenbedex.mobprobe.app.ThreadHelper;
import cn.zenbedex.mobprobe.util.DecryptUtils;

class TextChangeWatcher implements TextWatcher {
    private String lastText = DecryptUtils.dd("");

    TextChangeWatcher() {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (ListenerHooker.isEnabled() && s != null && !this.lastText.equals(s.toString()) && s.length() != 0) {
            long time = System.currentTimeMillis();
            ThreadHelper.postToWorker(new TextChangeRunnable(this, s, time));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (ListenerHooker.isEnabled() && s != null) {
            this.lastText = s.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
