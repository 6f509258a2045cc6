/*
 * Touch handler for the floating screenshot thumbnail: tap, sideways swipe or vertical drag. A
 * gesture locks to vertical (dragState 1) or horizontal (dragState 2) on its first valid move and
 * stays there until the next down. Moves shift the owner's window params by 30% of each finger
 * step and, for upward drags, drive the share arc and tip text. On up, a tap opens the screenshot,
 * a horizontal drag removes the view, and a vertical drag either animates back or plays the share
 * animation. Most of the state it changes lives on the owner ScreenshotAnimator.
 */
package com.huawei.screenrecorder;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

import com.huawei.screenrecorder.screenshot.DeviceFlags;
import com.huawei.screenrecorder.screenshot.HwLog;
import com.huawei.screenrecorder.screenshot.RecorderReporter;
import com.huawei.screenrecorder.screenshot.ScreenRecorderUtil;

class ThumbnailTouchListener implements View.OnTouchListener {

    private float lastX;
    private float lastY;
    private float downX;
    private float downY;
    /**
     * -1 undecided, 1 vertical, 2 horizontal; reset to -1 on every down.
     */
    private int dragState;
    /**
     * prevX/prevY and lastX/lastY hold the same values after every event: prev feeds the per-step
     * deltas, last the totals measured from the down point.
     */
    private float prevX;
    private float prevY;
    /**
     * Y of the previous move, used only for the direction test.
     */
    private float prevTouchY;
    /**
     * Direction of the last vertical step larger than 10 px; smaller steps leave it unchanged, so
     * slight jitter at the end of a drag does not flip it.
     */
    private boolean movingUp;
    /**
     * 35 dp converted to pixels; scales previewAlpha and decides when an upward release shares.
     */
    private int moveThreshold;
    final ScreenshotAnimator owner;

    /**
     * Upward travel beyond this shows the arc view; stays 0 if the constructor returns early on a
     * null context or resources.
     */
    private int clickDistance;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent == null) {
            HwLog.logError("ThumbnailsAnimation", "onTouch event is null");
            return false;
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragState = -1;
                downX = motionEvent.getRawX();
                downY = motionEvent.getRawY();
                lastX = downX;
                lastY = downY;
                prevX = lastX;
                prevY = downY;
                prevTouchY = downY;
                // Holding the thumbnail removes pending message 102; only a cancel reposts it,
                // with a 3 s delay.
                owner.handler.removeMessages(102);
                // Armed so that the first entry into the share zone during this drag animates the
                // colour.
                owner.canAnimateDefaultColor = true;
                break;

            case MotionEvent.ACTION_MOVE:
                float currentRawX = motionEvent.getRawX();
                float currentRawY = motionEvent.getRawY();
                float currentRawYDistance = currentRawY - prevTouchY;
                final float defaultDraftDistance = 10.0f;

                //  Vertical move default draft distance
                if (currentRawYDistance > defaultDraftDistance) {
                    movingUp = false;
                } else if (currentRawYDistance < -defaultDraftDistance) {
                    movingUp = true;
                } else {
                    HwLog.logDebug("ThumbnailsAnimation", "distance is too short, ignore");
                }
                // Updated on every move, so the direction follows each step rather than the total
                // travel.
                prevTouchY = currentRawY;

                // Once horizontal the gesture never turns vertical, and vice versa; both checks
                // get the current and previous points.
                if (((dragState != 2) && (ScreenshotAnimator.isVerticalFlingValid(owner, currentRawX, currentRawY, prevX, prevY)))) {
                    dragState = 1;
                    // Per-step scaling: a 100 px finger step shifts the window 30 px, and the int
                    // cast truncates each step, so a 3 px step gives 0.
                    owner.windowParams.y += (int)((currentRawY - prevY) * 0.3f);
                    // lastY is still the previous point here, since it is updated at the end of
                    // the move. Car devices never show the arc.
                    if (((lastY - downY) < -clickDistance) && !DeviceFlags.isCarDevice) {
                        owner.arcView.setBaseHeight(owner.screenshotHeight);
                        owner.arcView.setVisibility(View.VISIBLE);
                        float shareAnimationThreshold = 0.3f;
                        // Worked example: with moveThreshold 105 px (35 dp at density 3), 350 px
                        // of upward travel gives 350*0.3/105 = 1.0, the point where the arc turns
                        // active.
                        owner.previewAlpha = (Math.abs(lastY - downY) * shareAnimationThreshold) / moveThreshold;
                        if (owner.previewAlpha >= 1.0f) {
                            owner.arcColorActive = true;
                            // canAnimateDefaultColor makes the colour animation run once when
                            // entering the active zone. It is cleared right after.
                            if (owner.canAnimateDefaultColor) {
                                owner.animateBackgroundColor(
                                    owner.defaultBackgroundColor, owner.arcViewColor, false);
                            }
                            owner.canAnimateDefaultColor = false;
                            owner.tipsTextView.setTextColor(owner.context.getColor(R.color.text_up_color));
                            owner.tipsTextView.setText(owner.context.getResources().getString(R.string.global_videorecord_share));
                            owner.arcView.setProgress(owner.previewAlpha);
                            owner.tipsTextView.setAlpha(1.0f);

                        } else {
                            // Below full progress the colour animation is re-armed, and an active
                            // arc animates back toward the default colour.
                            owner.canAnimateDefaultColor = true;
                            if (owner.arcColorActive) {
                                owner.animateBackgroundColor(
                                    owner.arcViewColor, owner.defaultBackgroundColor, false);
                            }
                            owner.tipsTextView.setText(owner.context.getResources().getString(R.string.global_videorecord_share));
                            owner.tipsTextView.setVisibility(View.VISIBLE);
                            owner.tipsTextView.setTextColor(owner.context.getColor(R.color.arc_view_color_normal));
                            owner.arcView.setProgress(owner.previewAlpha);
                            // Tip alpha is progress plus 0.8, so the tip is already mostly opaque
                            // at the start of the zone.
                            owner.tipsTextView.setAlpha(owner.previewAlpha + 0.8f);
                        }
                    } else {
                        // Short upward drags, downward drags and car devices hide the arc and
                        // clear the tip.
                        owner.arcView.setVisibility(View.GONE);
                        owner.tipsTextView.setText("");
                    }
                    owner.windowManager.updateViewLayout(owner.screenshotLayout, owner.windowParams);

                } else if ((dragState != 1) && ScreenshotAnimator.isHorizontalFlingValid(owner, currentRawX, currentRawY, prevX, prevY)) {
                    dragState = 2;
                    // Same 30% scaling as the vertical case; the compound assignment narrows the
                    // float sum back to int.
                    owner.windowParams.x += (currentRawX - prevX) * 0.3f;
                    owner.windowManager.updateViewLayout(owner.screenshotLayout, owner.windowParams);
                } else {
                    HwLog.logInfo("ThumbnailsAnimation", "updateActionMove do nothing");
                }
                // Both point pairs advance even when neither branch moved the window.
                prevX = currentRawX;
                prevY = currentRawY;
                lastX = currentRawX;
                lastY = currentRawY;
                break;

            case MotionEvent.ACTION_UP:
                boolean isConsumeEvent = false;
                // Once the thumbnail is detached, the up event is consumed with no action.
                if (!owner.screenshotLayout.isAttachedToWindow()) {
                    isConsumeEvent = true;
                } else {
                    float noMoveClickActionCriticalValue = 3.0f;
                    // A tap allows at most 3 px of total travel on each axis, measured from down
                    // to the last move, whatever dragState is.
                    if ((Math.abs(downY - lastY) <= noMoveClickActionCriticalValue)
                        && (Math.abs(downX - lastX) <= noMoveClickActionCriticalValue) ) {
                        HwLog.logInfo("ThumbnailsAnimation", " no move click");
                        ScreenshotAnimator.openScreenshot(owner);
                        isConsumeEvent = true;
                    } else {
                        if (dragState == 2) {
                            // lastX >= downX counts as a rightward swipe, and isRightSide picks
                            // the exit. A swipe toward the thumbnail's own edge removes it
                            // directly. A swipe away restores lastWindowY and sets a long slide
                            // animation style first; both exits remove with mode 1.
                            if (lastX >= downX) {
                                // flinging to right
                                if (owner.isRightSide) {
                                    HwLog.logInfo("ThumbnailsAnimation", "left removeView");
                                    RecorderReporter.reportRemoveDirection(owner.context, "left");
                                    owner.removeView(owner.screenshotLayout, 1);
                                    isConsumeEvent = true;
                                } else {
                                    owner.windowParams.y = owner.lastWindowY;
                                    owner.windowParams.windowAnimations = R.style.Animation_ScreenShotLongRight;
                                    // Without a window manager the view stays and the up is not
                                    // consumed, so onTouch returns false.
                                    if (owner.windowManager != null) {
                                        owner.windowManager.updateViewLayout(owner.screenshotLayout, owner.windowParams);
                                        HwLog.logInfo("ThumbnailsAnimation", "right removeView");
                                        RecorderReporter.reportRemoveDirection(owner.context, "right");
                                        owner.removeView(owner.screenshotLayout, 1);
                                        isConsumeEvent = true;
                                    } else {
                                        HwLog.logInfo("ThumbnailsAnimation", "horizontalAnimation mWindowManager is null");
                                    }
                                }
                            } else {
                                // flinging to left
                                if (owner.isRightSide) {
                                    owner.windowParams.y = owner.lastWindowY;
                                    owner.windowParams.windowAnimations = R.style.Animation_ScreenShotLongLeft;
                                    if (owner.windowManager != null) {
                                        owner.windowManager.updateViewLayout(owner.screenshotLayout, owner.windowParams);
                                        RecorderReporter.reportRemoveDirection(owner.context, "right");
                                        HwLog.logInfo("ThumbnailsAnimation", "right removeView");
                                        owner.removeView(owner.screenshotLayout, 1);
                                        isConsumeEvent = true;
                                    } else {
                                        HwLog.logInfo("ThumbnailsAnimation", "horizontalAnimation mWindowManager is null");
                                    }
                                } else {
                                    HwLog.logInfo("ThumbnailsAnimation", "left removeView");
                                    RecorderReporter.reportRemoveDirection(owner.context, "left");
                                    owner.removeView(owner.screenshotLayout, 1);
                                    isConsumeEvent = true;
                                }
                            }
                        } else if (dragState == 1) {
                            // vertical flinging
                            if ((!movingUp) || ((lastY - downY) * 0.3f >= -moveThreshold) || DeviceFlags.isCarDevice) {
                                // The snap-back animator runs a 0 to 1 fraction over 300 ms, and
                                // its update listener gets the current y and lastWindowY as start
                                // and end.
                                int startY = owner.windowParams.y;
                                int endY = owner.lastWindowY;
                                ValueAnimator translationAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                                int translationSlowMoveAnimDuration = 300;
                                translationAnimator.setDuration(translationSlowMoveAnimDuration);
                                translationAnimator.setInterpolator(new DecelerateInterpolator());
                                translationAnimator.addUpdateListener(value ->
                                    owner.updateTranslationAnimation(startY, endY, translationAnimator, value));
                                translationAnimator.addListener(new PreviewAnimatorListener(owner));
                                owner.fadeAnimator = translationAnimator;
                                owner.fadeAnimator.start();
                            } else  {
                                ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                                int translationFastMoveAnimDuration = 300;
                                animator.setDuration(translationFastMoveAnimDuration);
                                // With no context, neither the colour animator nor the share
                                // animation starts.
                                if (owner.context == null) {
                                    HwLog.logError("ThumbnailsAnimation", "createShareAnimation mContext is null");
                                } else {
                                    int endColor = owner.context.getColor(R.color.arc_view_color);
                                    animator.addUpdateListener(new ShareAnimationUpdateListener(this, endColor));
                                    Animation shareAnim = AnimationUtils.loadAnimation(owner.context,
                                        R.anim.animator_scale_screenshot_share);
                                    if (shareAnim == null) {
                                        HwLog.logError("ThumbnailsAnimation", "addShareAnimListener shareAnim is null");
                                    } else {
                                        // setFillAfter keeps the scaled state after the animation
                                        // ends; SlideUpAnimationListener handles the end.
                                        shareAnim.setFillAfter(true);
                                        shareAnim.setAnimationListener(new SlideUpAnimationListener(this));
                                        owner.previewLayout.startAnimation(shareAnim);
                                    }
                                    animator.start();
                                }
                            }
                            // Every vertical release is consumed, whichever branch ran.
                            isConsumeEvent = true;
                        } else {
                            HwLog.logInfo("ThumbnailsAnimation", "other situtation");
                            isConsumeEvent = true;
                        }
                    }
                }

                if (isConsumeEvent) {
                    return true;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // Reposting happens only on cancel; a normal up leaves message 102 removed.
                owner.handler.sendEmptyMessageDelayed(102, 3000L);
                HwLog.logInfo("ThumbnailsAnimation", "updateViewLayout ACTION_CANCEL");
                break;

            default:
                break;
        }
        return false;
    }

    ThumbnailTouchListener(ScreenshotAnimator owner, Context context) {
        final float initialValue = 0.0f;

        this.owner = owner;
        dragState = -1;
        prevX = initialValue;
        prevY = initialValue;
        prevTouchY = initialValue;
        movingUp = false;

        int moveThresholdDp = 35;
        // Uses owner.context and is computed before the null checks, so it is set even when the
        // constructor returns early.
        moveThreshold = ScreenRecorderUtil.dpToPx(owner.context, moveThresholdDp);
        if (context == null) {
            HwLog.logError("ThumbnailsAnimation", "GestureListener context is null! return");
            return;
        }
        Resources res = context.getResources();
        if (res == null) {
            HwLog.logError("ThumbnailsAnimation", "GestureListener resources is null! return");
            return;
        }

        clickDistance = res.getDimensionPixelSize(R.dimen.screenshot_preview_move_click_distance);
    }
}
