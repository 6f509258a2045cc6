package com.huawei.screenrecorder.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.huawei.screenrecorder.activities.ScreenshotCallback;

/**
 *  this class provide ability and helper methods for blur screen shot
 *
 */
public class ScreenshotUtil {
    private static final String TAG = "ScreenShotUtil";

    private static ScreenshotUtil instance = null;

    Context context;

    final Object lock = new Object[0];

    BitmapDrawable blurDrawable = null;

    private BitmapBlurThread blurThread;

    private ScreenshotCallback callback = null;

    /**
     * get screen shot
     */
    public void getScreenShot(ScreenshotCallback cb) {
        HwLog.logInfo(TAG ,"getScreenShot");
        // A cached drawable is handed back at once without a new capture. Otherwise the callback
        // is stored, replacing any earlier pending one, and the capture starts after 200 ms unless
        // an earlier one has delivered a drawable by then.
        if (blurDrawable != null) {
            HwLog.logInfo(TAG ,"getScreenShot mBlurDrawable = " + blurDrawable);
            cb.activity.onBlurResult(blurDrawable);
        } else {
            callback = cb;
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one.
            new Handler().postDelayed(new ScreenshotStarter(this), 200);
        }
    }

    static void startBlurThread(ScreenshotUtil util) {
        HwLog.logInfo(TAG ,"startBlurScreenshotThread");
        util.blurThread = new BitmapBlurThread(util);
        util.blurThread.start();
        HwLog.logInfo(TAG ,"mThread started");
    }


    static void notifyBlurResult(ScreenshotUtil util, Bitmap bitmap) {
        // This is called from the blur thread while it holds lock, so the listener below runs off
        // the main thread.
        util.blurThread = null;

        BitmapDrawable drawable = util.blurDrawable;
        Bitmap oldBitmap = (drawable == null) ? null : drawable.getBitmap();

        // The previous bitmap is recycled unless it is the one being installed.
        if ((oldBitmap != null) && (oldBitmap != bitmap)) {
            oldBitmap.recycle();
        }

        if (bitmap != null) {
            util.blurDrawable = new BitmapDrawable(util.context.getResources(), bitmap);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Display display = util.context.getSystemService(WindowManager.class).getDefaultDisplay();
            display.getRealMetrics(displayMetrics);
            // The bounds span the full real display, including the system bars, so the drawable
            // covers the whole screen.
            util.blurDrawable.setBounds(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
        HwLog.logInfo(TAG ,"notifyBlurResult ");

        // callback is never cleared, so it receives this result and any later ones.
        if (util.callback != null) {
            util.callback.activity.onBlurResult(util.blurDrawable);
        }
    }

    private ScreenshotUtil(Context context)
    {
        this.context = context;
    }

    /**
     * return screenShotUtil instance
     * @param context
     * @return  screenShotUtil instance
     */
    public synchronized static ScreenshotUtil getInstance(Context context) {
        // Only the first context is kept, and later calls ignore their argument.
        if (null == instance) {
            instance = new ScreenshotUtil(context);
        }
        return instance;
    }

    /**
     * clear all resource
     */
    public void clearBlurDrawable() {
        // The bitmap is recycled here, so anyone still holding the old drawable must stop drawing
        // it.
        if (blurDrawable != null) {
            Bitmap bitmap = blurDrawable.getBitmap();
            if (bitmap != null) {
                bitmap.recycle();
            }
            blurDrawable = null;
        }
    }

}
