/*
 * Wraps an Activity, keeping it as a strong context and also through a weak reference. It also
 * keeps the activity as its InstallCallback listener when the activity implements that interface;
 * otherwise listener stays null. getColor resolves a color resource against the activity's current
 * theme.
 */
package ohos.ohos.ohos.ohos.ohos;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

public class ContextHolder {
    public Activity activity;
    public Context context;
    public WeakReference<Context> contextRef;
    public InstallCallback listener;

    public ContextHolder(Activity activity) {
        this.context = activity;
        this.contextRef = new WeakReference<>(this.context);
        this.activity = activity;
        if (activity instanceof InstallCallback) {
            this.listener = (InstallCallback) activity;
        }
    }

    public int getColor(int resId) {
        return this.context.getResources().getColor(resId, this.context.getTheme());
    }
}
