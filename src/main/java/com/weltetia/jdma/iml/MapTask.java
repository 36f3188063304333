/*
 * Wraps a string map so that subclass work on it can run as a Runnable, for example on the record
 * pool; process is skipped when the map is null.
 */
package com.weltetia.jdma.iml;

import java.util.HashMap;

public abstract class MapTask implements Runnable {
    private HashMap<String, String> params;

    public MapTask(HashMap<String, String> params) {
        this.params = params;
    }

    @Override
    public void run() {
        HashMap<String, String> current = params;
        if (current != null) {
            process(current);
        }
    }

    public abstract void process(HashMap<String, String> map);
}
