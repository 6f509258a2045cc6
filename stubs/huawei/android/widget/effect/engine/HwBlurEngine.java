package huawei.android.widget.effect.engine;

import android.graphics.Bitmap;

import com.huawei.android.util.NoExtAPIException;

/**
 * Stand-in for the device platform's HwBlurEngine. A plain device has no blur engine: it answers
 * with NoExtAPIException, as the platform does where the extension is missing.
 */
public class HwBlurEngine {
    public static Bitmap blur(Bitmap bitmap, int radius, int scale) {
        throw new NoExtAPIException("HwBlurEngine.blur");
    }
}
