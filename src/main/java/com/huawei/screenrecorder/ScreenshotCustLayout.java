/*
 * Root frame layout of the screenshot thumbnail window; it tracks attach state, orientation and
 * locale. Orientation flips, locale changes and screen-off are turned into a synthetic back key
 * for the registered key listener, so setOnKeyListener must be called for those paths to act.
 * Attaching sets layoutState to 2, records orientation and locale and builds a hardware layer.
 * Detaching resets layoutState to 0 and, through the animation-end listener, runs the stopping
 * state's stop.
 */
package com.huawei.screenrecorder;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.screenrecorder.screenshot.HwLog;
import com.huawei.screenrecorder.screenshot.WindowUtil;

import java.util.Locale;

public class ScreenshotCustLayout extends FrameLayout {

    /**
     * 0 before attach and after detach, 2 while attached; setLayoutState can write any other
     * value.
     */
    private int layoutState = 0;

    private CallbackTarget animationEndListener;

    private Locale locale;

    private View.OnKeyListener keyListener = null;

    /**
     * Orientation seen at attach time, compared in onConfigurationChanged to detect a flip.
     */
    private boolean landscape = false;

    public ScreenshotCustLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getLayoutState() {
        return layoutState;
    }

    public void setLayoutState(int layoutState) {
        HwLog.logInfo("ScreenshotCustLayout", "setLayoutState = " + layoutState);
        this.layoutState = layoutState;
    }

    public void setAnimationEndListener(CallbackTarget animationEndListener) {
        this.animationEndListener = animationEndListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Set before the null checks, so the state reads attached even when an early return skips
        // the rest.
        layoutState = 2;
        Context context = getContext();
        if (context == null) {
            HwLog.logError("ScreenshotCustLayout", "onAttachedToWindow context is null");
            return;
        }
        Resources res = context.getResources();
        if (res == null) {
            HwLog.logError("ScreenshotCustLayout", "onAttachedToWindow resources is null");
            return;
        }
        Configuration configuration = res.getConfiguration();
        if (configuration == null){
            HwLog.logError("ScreenshotCustLayout", "onAttachedToWindow configuration is null");
            return;
        }
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscape = true;
        } else {
            landscape = false;
        }
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // The locale is kept so onConfigurationChanged can tell a language change from other
        // configuration changes.
        locale = getContext().getResources().getConfiguration().locale;

        // View.buildLayer throws IllegalStateException when the view is not attached; it is caught
        // and logged so attaching goes on.
        try {
            buildLayer();
        } catch (IllegalStateException e) {
            HwLog.logError("ScreenshotCustLayout", "onAttachedToWindow buildLayer happened exception!!");
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        if (newConfig == null) {
            HwLog.logError("ScreenshotCustLayout", "onConfigurationChanged, newConfig is null");
            return;
        }
        super.onConfigurationChanged(newConfig);

        HwLog.logDebug("ScreenshotCustLayout", " onConfigurationChanged:" + newConfig.orientation);
        // Example: attached in landscape with a new portrait config sets landscapeChanged;
        // attached in portrait with a new landscape config sets portraitChanged; portrait to
        // another non-landscape value sets neither.
        boolean landscapeChanged = ((landscape) && (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE));
        boolean portraitChanged = (!landscape) && (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        boolean localeChange = !java.util.Objects.equals(locale, newConfig.locale);
        if (landscapeChanged || portraitChanged || localeChange) {
            if (keyListener != null) {
                // The KeyEvent argument is null, so the listener has only the key code to act on.
                keyListener.onKey(this, KeyEvent.KEYCODE_BACK, null);
            }
            // landscape is not updated here and keeps its attach-time value: attached in
            // landscape, every later non-landscape configuration fires again.
            locale = newConfig.locale;
        }
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        //  Screen off, close screenshot immediately.
        if ((screenState == View.SCREEN_STATE_OFF) && keyListener != null) {
            keyListener.onKey(this, KeyEvent.KEYCODE_BACK, null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        layoutState = 0;
        if (animationEndListener == null) {
            HwLog.logError("ScreenshotCustLayout", "onDetachedFromWindow mAnimationEndListener is null");
            return;
        }
        // The listener carries the callback bridge, context and window name captured when it was
        // set.
        RecordCallbackBridge callback = animationEndListener.callback;
        Context context = animationEndListener.context;
        String name = animationEndListener.name;
        HwLog.logInfo("StopingState", "onAnimationEnd unapplyAndRemoveView");
        // Stop sequence on the state captured by the listener: unapply the window first, then the
        // thumbnail stops counting as shown (it still reports attached here), then the stop ends.
        WindowUtil.unapply(context, name);
        callback.state.screenshotView = null;
        StoppingState.stopAndKillProcess(callback.state);
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener l) {
        // A null listener is ignored, so an existing listener cannot be cleared through this
        // method.
        if (l == null) {
            return;
        }
        keyListener = l;
        super.setOnKeyListener(l);
    }
}
