package com.hss01248.photoouter;

import java.io.File;

/**
 * Stand-in for PhotoOut (photos from the camera or album, a device): a request is started with a type and a
 * callback; each picture handed back for it (onActivityResult with the picture's path) reaches the callback.
 * There is no cropping or compressing here, so the picture is its own compressed copy.
 */
public class PhotoUtil {
    private static PhotoUtil current;
    private int type;
    private PhotoCallback callback;

    public static PhotoUtil cropCameraPic(boolean crop, boolean compress) {
        return new PhotoUtil();
    }

    public void start(int type, PhotoCallback callback) {
        this.type = type;
        this.callback = callback;
        current = this;
    }

    public static void onActivityResult(String path, int quality) {
        PhotoUtil request = current;
        if (request == null) {
            return;
        }
        if (path != null && new File(path).isFile()) {
            request.callback.onSuccessSingle(path, path, request.type);
        } else {
            request.callback.onFail("no picture: " + path, null, request.type);
        }
    }
}
