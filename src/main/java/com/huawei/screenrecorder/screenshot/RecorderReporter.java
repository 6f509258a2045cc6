package com.huawei.screenrecorder.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.huawei.android.app.HiEventEx;
import com.huawei.android.app.HiViewEx;
import com.huawei.android.os.BuildEx;
import com.huawei.bd.Reporter;
import com.huawei.screenrecorder.activities.SurfaceControlEx;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the user's actions to the platform analytics, the way RespondTimeReportHelper reports
 * its times, and takes the screen images the thumbnail and the guide are drawn from.
 */
public class RecorderReporter {
    private static final String TAG = "RecorderReporter";

    private RecorderReporter() {
    }

    public static void reportSoundMode(Context context, String mode) {
        report(context, "SOUND_MODE", mode);
    }

    public static void reportSoundMode(Context context, String sharedMode, String mode) {
        report(context, "SHARED_MODE", sharedMode, "SOUND_MODE", mode);
    }

    public static void reportNoneMode(Context context, String event) {
        report(context, "EVENT", event);
    }

    public static void reportSystemMode(Context context, String event) {
        report(context, "EVENT", event);
    }

    public static void reportMicMode(Context context, String event) {
        report(context, "EVENT", event);
    }

    public static void reportShowTouches(Context context, String state) {
        report(context, "SHOW_TOUCHES", state);
    }

    public static void reportMoreSettingsClick(Context context) {
        report(context, "EVENT", "screenrecorder_more_settings");
    }

    public static void reportRemoveDirection(Context context, String direction) {
        report(context, "REMOVE_DIRECTION", direction);
    }

    public static void reportEvent(Context context, String event) {
        report(context, "EVENT", event);
    }

    public static void reportClickEvent(Context context, String event) {
        report(context, "EVENT", event);
    }

    public static void reportShareEvent(Context context, String event) {
        report(context, "EVENT", event);
    }

    public static void reportPause(Context context, String event) {
        report(context, "EVENT", event);
    }

    public static void reportResume(Context context, String event) {
        report(context, "EVENT", event);
    }

    /**
     * @param duration the recorded time in milliseconds
     * @param size the file size, left out when null
     */
    public static void reportVideoDuration(Context context, String duration, String size) {
        report(context, "VIDEO_DURATION", duration, "VIDEO_SIZE", size);
    }

    /**
     * Sends key/value pairs as one JSON event: to HiView from EMUI SDK 25 on, to Reporter below.
     * A null value leaves its key out.
     */
    private static void report(Context context, String... keyValues) {
        if (context == null) {
            HwLog.logError(TAG, "report context is null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                jsonObject.put(keyValues[i], keyValues[i + 1]);
            }
            String jsonMsg = jsonObject.toString();
            if (BuildEx.VERSION.EMUI_SDK_INT >= 25) {
                HiEventEx hiEvent = HiViewEx.byJson(RespondTimeReportHelper.HIDEP_EVENT_ID, jsonMsg);
                HiViewEx.report(hiEvent.putAppInfo(context));
            } else {
                Reporter.e(context, RespondTimeReportHelper.BD_EVENT_ID, jsonMsg);
            }
        } catch (JSONException e) {
            HwLog.logError(TAG, "report catch JSONException !");
        }
    }

    /**
     * Captures the screen at the given scale of the display's real size.
     *
     * @param scale for example 0.25f gives a quarter-size image
     * @param useIdentityTransform true to capture without the display's rotation applied
     * @return the capture, or null when it fails
     */
    public static Bitmap takeScreenshot(Context context, float scale, boolean useIdentityTransform) {
        if (context == null) {
            return null;
        }
        WindowManager windowManager = context.getSystemService(WindowManager.class);
        if (windowManager == null) {
            return null;
        }
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        int width = (int) (metrics.widthPixels * scale);
        int height = (int) (metrics.heightPixels * scale);
        int rotation = useIdentityTransform ? Surface.ROTATION_0 : display.getRotation();
        HwLog.logInfo(TAG, "takeScreenshot " + width + "x" + height + " rotation " + rotation);
        return SurfaceControlEx.screenshot(new Rect(), width, height, rotation);
    }

    /**
     * Software box blur of src into dst, for when the blur engine is missing. src and dst may be
     * the same bitmap; dst must be mutable and as large as src.
     */
    public static void blurImage(Context context, Bitmap src, Bitmap dst, int radius) {
        if (src == null || dst == null || radius <= 0) {
            return;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] temp = new int[pixels.length];
        // A horizontal pass, then a vertical one.
        boxBlur(pixels, temp, width, height, radius, width, 1);
        boxBlur(temp, pixels, height, width, radius, 1, width);
        dst.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * Averages each line of `length` pixels over a window of 2 * radius + 1, clamped at the ends.
     * `step` moves along a line, `lineStep` from one line to the next.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int lineStep, int step) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0;
                int r = 0;
                int g = 0;
                int b = 0;
                int count = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int color = in[base + k * step];
                    a += color >>> 24;
                    r += (color >> 16) & 0xff;
                    g += (color >> 8) & 0xff;
                    b += color & 0xff;
                    count++;
                }
                out[base + i * step] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }

    /**
     * Draws a translucent colour over a copy of the bitmap. The copy is a new bitmap, since the
     * callers recycle the input.
     */
    public static Bitmap addBlackBoard(Bitmap src, int color) {
        if (src == null) {
            return null;
        }
        Bitmap board = src.copy(Bitmap.Config.ARGB_8888, true);
        if (board != null) {
            new Canvas(board).drawColor(color);
        }
        return board;
    }
}
