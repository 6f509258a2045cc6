package ohos.ohos.ohos.ohos.ohos;

import android.util.Log;

/**
 * Logs what ends an AbilityStartRunnable thread instead of letting it end the process.
 */
public class UncaughtExceptionHandlerImpl implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("AbilityProxy", "thread " + thread.getName() + " failed: " + throwable);
    }
}
