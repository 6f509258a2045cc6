/*
 * Immutable holder pairing a RecordCallbackBridge with a Context and a name, all public final
 * fields set once by the constructor.
 */
package com.huawei.screenrecorder;

import android.content.Context;

public final class CallbackTarget  {
    public final RecordCallbackBridge callback;

    public final Context context;

    public final String name;

    public CallbackTarget(RecordCallbackBridge callback, Context context, String name) {
        this.callback = callback;
        this.context = context;
        this.name = name;
    }
}
