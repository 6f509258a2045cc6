/*
 * Key listener that passes every key event to the owner's onBackKeyPressed and returns true, so
 * the view consumes all keys, not only Back.
 */
package com.huawei.screenrecorder;

import android.view.KeyEvent;
import android.view.View;

public final class RecorderKeyListener implements View.OnKeyListener {

    public final ScreenshotAnimator owner;

    public RecorderKeyListener(ScreenshotAnimator owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent ev) {
        owner.onBackKeyPressed(v, keyCode, ev);

        return true;
    }

}
