package com.google.androids.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the camera preview view (a camera device that cannot run here). While started, takePicture hands
 * the callbacks a JPEG of the preview at the view's size (a grey frame: there is no sensor), on the main thread.
 */
public class CameraView extends FrameLayout {
    private final List<Callback> callbacks = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean opened;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void start() {
        if (!opened) {
            opened = true;
            for (Callback callback : callbacks) {
                callback.onCameraOpened(this);
            }
        }
    }

    public void stop() {
        if (opened) {
            opened = false;
            for (Callback callback : callbacks) {
                callback.onCameraClosed(this);
            }
        }
    }

    public boolean isCameraOpened() {
        return opened;
    }

    public void takePicture() {
        // When not started this returns quietly, whereas the library's CameraView throws
        // IllegalStateException.
        if (!opened) {
            return;
        }
        Bitmap frame = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        new Canvas(frame).drawColor(Color.GRAY);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        byte[] data = jpeg.toByteArray();
        handler.post(() -> {
            for (Callback callback : callbacks) {
                callback.onPictureTaken(this, data);
            }
        });
    }

    public abstract static class Callback {

        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }
}
