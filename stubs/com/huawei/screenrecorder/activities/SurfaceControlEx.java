package com.huawei.screenrecorder.activities;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.view.Surface;

/**
 * Stand-in for the screen compositor's display API (SurfaceControlEx). Mirror displays are a
 * system privilege a plain device does not grant: createDisplay gives a bare token and the display
 * calls change nothing. screenshot gives what a device without the compositor's capture gives: a
 * blank ARGB bitmap of the asked size, nothing drawn on it.
 */
public class SurfaceControlEx {
    public static IBinder createDisplay(String name, boolean secure) {
        return new Binder();
    }

    public static void destroyDisplay(IBinder displayToken) {
    }

    public static void openTransaction() {
    }

    public static void closeTransaction() {
    }

    public static void setDisplaySurface(IBinder displayToken, Surface surface) {
    }

    public static void setDisplayProjection(IBinder displayToken, int orientation, Rect layerStackRect, Rect displayRect) {
    }

    public static void setDisplayLayerStack(IBinder displayToken, int layerStack) {
    }

    public static Bitmap screenshot(Rect sourceCrop, int width, int height, int rotation) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }
}
