/*
 * Handler that, on MSG_RECORD_ANR, requests resource use for the recorder from a class found by
 * reflection, then schedules the next request. A failure in any reflection step is logged, and the
 * next request is still scheduled. Other message codes only log.
 */
package com.huawei.screenrecorder;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.screenrecorder.screenshot.HwLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class ResourceKeepAliveHandler extends Handler {
    final RealScreenRecorder recorder;

    ResourceKeepAliveHandler(RealScreenRecorder realScreenRecorder) {
        this.recorder = realScreenRecorder;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == RealScreenRecorder.MSG_RECORD_ANR) {
            // Ask PowerKit through reflection to keep resources for the recorder, then renew before the lease ends
            try {
                // The class is looked up by name, so the code still runs where that class is
                // absent: ClassNotFoundException falls into the catch below.
                Class<?> instanceClass = Class.forName("com.huawei.android.pgmng.plug.PowerKit");
                Method getInstanceMethod = instanceClass.getMethod("getInstance");
                if (getInstanceMethod != null) {
                    // getInstance is static, so the receiver passed to invoke is ignored.
                    Object instanceObject = getInstanceMethod.invoke(instanceClass);
                    Method applyForResourceMethod = instanceClass
                            .getMethod("applyForResourceUse", Context.class, String.class, Integer.TYPE, Long.TYPE, String.class);
                    if (applyForResourceMethod != null && instanceObject != null) {
                        applyForResourceMethod.invoke(instanceObject, this.recorder.mContext, "com.huawei.screenrecorder", 65535, 1800000L, "user_save_screenrecorder_video");
                    }
                }
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException | IllegalArgumentException | SecurityException e) {
                HwLog.logError("RealScreenRecord", "applyForResourceUse , Exception");
            }
            if (this.recorder.mEncodeHandler != null) {
                // The next request goes out 1680000 ms later, 120000 ms short of the 1800000
                // passed above, and only while mEncodeHandler is non-null; it is sent through
                // mTimeoutHandler.
                this.recorder.mTimeoutHandler.sendEmptyMessageDelayed(RealScreenRecorder.MSG_RECORD_ANR, 1680000L);
            }
        } else {
            HwLog.logInfo("RealScreenRecord", "do nothing in handleMessage");
        }

        super.handleMessage(msg);
    }
}
