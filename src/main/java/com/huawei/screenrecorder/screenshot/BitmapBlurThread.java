package com.huawei.screenrecorder.screenshot;

import android.graphics.Bitmap;

import com.huawei.android.util.NoExtAPIException;

import huawei.android.widget.effect.engine.HwBlurEngine;

/**
 * the thread to handle bitmap blur
 *
 */
class BitmapBlurThread extends Thread {
    final ScreenshotUtil owner;

    BitmapBlurThread(ScreenshotUtil owner) {
        super();
        this.owner = owner;
        setName("BitmapThread");
    }

    @Override
    public void run() {
        HwLog.logInfo("ScreenShotUtil", "BitmapThread run");
        // Holding owner.lock means only one blur run happens at a time. A run that finds the drawable
        // an earlier run delivered exits, so that drawable is not recycled while it is shown. The
        // interrupt checks here and after rendering let an interrupted run exit without touching
        // blurDrawable.
        synchronized (owner.lock) {
            if (isInterrupted() || owner.blurDrawable != null) {
                return;
            }
            Bitmap bitmap = null;
            try {
                bitmap = RecorderReporter.takeScreenshot(owner.context, 0.125F, false);
                HwLog.logInfo("ScreenShotUtil", "screenShotBitmap end");
            } catch (Exception e) {
                HwLog.logError("ScreenShotUtil", "screenShot , Exception");
            } catch (Error error) {
                HwLog.logError("ScreenShotUtil", "startBlurScreenshotThread Error");
            }

            // A failed capture, including one that threw an Error, still notifies with null so the
            // pending callback gets an answer.
            if (bitmap == null) {
                HwLog.logError("ScreenShotUtil", "start screen shot fail,notify caller");
                ScreenshotUtil.notifyBlurResult(owner, null);
                return;
            }

            // The capture is replaced by a mutable ARGB_8888 copy before blurring, and the
            // original is recycled once it has been copied.
            if ((!bitmap.isMutable()) || (bitmap.getConfig() != Bitmap.Config.ARGB_8888)) {
                Bitmap argbBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                HwLog.logInfo("ScreenShotUtil", "copyToARGB888 end");
                bitmap.recycle();
                bitmap = argbBitmap;
            }
            Bitmap blurBitmap = null;
            try {
                blurBitmap = HwBlurEngine.blur(bitmap, 23, 2);
            } catch (NoExtAPIException noExtAPIException) {
                HwLog.logError("ScreenShotUtil", "HwBlurEngine noExtAPIException !");
                // fallback blur writes its result back into the same bitmap
                RecorderReporter.blurImage(owner.context, bitmap, bitmap, 23);
                blurBitmap = bitmap;
            }
            HwLog.logInfo("ScreenShotUtil", "blurImage end");
            Bitmap drawBoard = blurBitmap;
            if (blurBitmap != null) {
                // 0x4C262626: translucent dark overlay color
                drawBoard = RecorderReporter.addBlackBoard(blurBitmap, 1277568550);
                HwLog.logInfo("ScreenShotUtil", "addBlackBoard end");
                // blurBitmap is recycled after the overlay is drawn, so addBlackBoard must return
                // a bitmap distinct from its input.
                blurBitmap.recycle();
            }
            // After this point, an interrupted run returns without notifying the caller.
            if (isInterrupted()) {
                return;
            }
            ScreenshotUtil.notifyBlurResult(owner, drawBoard);
        }
    }
}
