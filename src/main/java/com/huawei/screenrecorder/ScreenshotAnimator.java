/*
 * Shows a floating thumbnail after a capture or recording is saved, and a gesture guide while a
 * remaining count is positive. It opens or shares the saved URI when asked. One instance, built by
 * getInstance, inflates its windows once. startAnimation stores the URI and posts message 101 to a
 * main-looper handler. addScreenView takes a quarter-scale capture, stores the full-screen size
 * and window geometry in shared fields, then adds the thumbnail window, the scale window or the
 * full-screen guide; the fling checks, guide margins, onGuideTouch and addScreenshotView read
 * those fields, so it must run first.
 */
package com.huawei.screenrecorder;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.util.NoExtAPIException;
import com.huawei.android.view.WindowManagerEx;
import com.huawei.screenrecorder.screenshot.AppUtils;
import com.huawei.screenrecorder.screenshot.DeviceFlags;
import com.huawei.screenrecorder.screenshot.HwLog;
import com.huawei.screenrecorder.screenshot.PcDisplayUtil;
import com.huawei.screenrecorder.screenshot.ProtectView;
import com.huawei.screenrecorder.screenshot.RecordSettings;
import com.huawei.screenrecorder.screenshot.RecorderReporter;
import com.huawei.screenrecorder.screenshot.RespondTimeReportHelper;
import com.huawei.screenrecorder.screenshot.ScreenRecorderUtil;
import com.huawei.screenrecorder.screenshot.VideoUtils;

import huawei.android.widget.effect.engine.HwBlurEngine;

public class ScreenshotAnimator {
    /**
     * True when the curved-side system property has any non-empty value. It is read once at class
     * load, and addGuideLayout uses it to set the guide window's side display mode.
     */
    public static final boolean curvedSideDisplay = !SystemPropertiesEx.get("ro.config.hw_curved_side_disp", "").isEmpty();
    /**
     * Lazily created singleton. Every window, animator and bitmap field below belongs to this one
     * object.
     */
    private static ScreenshotAnimator instance = null;

    /**
     * Root of the full-screen guide, inflated again on each guide showing. It is null until the
     * first guide, and while it is attached addGestureGuideView refuses to start a second guide.
     */
    FrameLayout guideLayout;
    TextView guideTipsText;
    ArcView guideArcView;
    private LinearLayout guidePreviewLayout;
    private View guideBackgroundLayout;
    private View textViewLayout;
    private LinearLayout userTipsLayout;
    private LinearLayout fingerGestureLayout;
    private AnimatorSet guideAnimatorSet;
    /**
     * Paired flags that limit the guide background to one color change per crossing of the arc
     * threshold. canAnimateDefaultColor allows default-to-arc and arcColorActive allows
     * arc-to-default. animateBackgroundColor clears the flag it has just used, and the guide's
     * update listener sets them again.
     */
    boolean canAnimateDefaultColor = true;
    boolean arcColorActive = false;

    Context context;

    ScreenshotCustLayout screenshotLayout;
    HwImageScaleLinearLayout imageScaleLayout;
    private ImageView scaleImageView;
    /**
     * Quarter-scale capture taken by addScreenView. It is recycled there unless the guide will
     * show; in that case addGestureGuideView recycles it after building its own background.
     */
    private Bitmap thumbnailBitmap;

    Drawable scaleDrawable;
    TextView tipsTextView;
    ImageView shadowBackground;
    ImageView flashMiniView;
    ArcView arcView;
    ImageView previewImageView;
    FrameLayout previewLayout;
    private Uri imageUri;
    /**
     * Pixel height of the quarter-scale capture, paired with screenshotWidth. Both size the arc
     * views and the guide's text area.
     */
    int screenshotHeight;
    boolean isRightSide;

    Handler handler;

    private ValueAnimator flashMiniAnimator;

    /**
     * Copy of windowParams.y taken when the window is first placed, before any later movement.
     */
    int lastWindowY;
    /**
     * Multiplier applied to the arc progress and the tips alpha in updateTranslationAnimation.
     */
    float previewAlpha;

    ValueAnimator fadeAnimator;
    AnimatorSet hideAnimatorSet;
    /**
     * Resolved from resources on each addScreenView. animateBackgroundColor compares its start
     * color with these two to choose which transition flag to clear.
     */
    int arcViewColor;
    int defaultBackgroundColor;

    WindowManager windowManager;
    /**
     * Thumbnail window layout, rebuilt by each addScreenView. The guide margins, fling limits and
     * onGuideTouch read its x, y, width and height, so it must exist before any of them run.
     */
    WindowManager.LayoutParams windowParams;
    private int marginStart;
    private DisplayMetrics displayMetrics;
    /**
     * Estimated full display size: the capture size divided by the 0.25 scale. For example, a 270
     * x 585 capture gives 1080 x 2340.
     */
    private int originalWidth;
    private int originalHeight;
    /**
     * Platform navigation bar height in pixels. It lifts the window in portrait and shifts a
     * right-side window in landscape.
     */
    private int navigationBarHeight;
    private int screenshotWidth;
    /**
     * Window size snapshots, read by the fling limits and used as the guide shadow's minimum size.
     */
    private int windowWidth;
    private int windowHeight;
    Resources resources;

    /**
     * Builds the views once. It inflates the thumbnail and single-image layouts, looks up their
     * children, reads the real display metrics and wires the touch and key listeners. Each failed
     * step is logged and skips the rest of its branch, so later fields may stay null. The handler
     * is created at the end whichever branch ran.
     */
    private ScreenshotAnimator(Context context) {
        this.context = context;
        // Apply the EMUI theme when the system provides it
        int themeStyle = context.getApplicationContext().getResources().getIdentifier("androidhwext:style/Theme.Emui", null, null);
        if (themeStyle != 0) {
            this.context.getApplicationContext().setTheme(themeStyle);
        }

        if (this.context == null) {
            HwLog.logError("ThumbnailsAnimation", "initScreenshotLayout mContext is null! return");
        } else {
            LayoutInflater layoutInflater = this.context.getSystemService(LayoutInflater.class);
            if (layoutInflater == null) {
                HwLog.logError("ThumbnailsAnimation", "initScreenshotLayout layoutInflater is null! return");
            } else {
                View currentInflatedView = layoutInflater.inflate(R.layout.global_screenshot, null);
                // The inflated root must be the custom layout type. Otherwise screenshotLayout
                // stays null and nearly all setup below is skipped.
                if (currentInflatedView instanceof ScreenshotCustLayout) {
                    this.screenshotLayout = (ScreenshotCustLayout) currentInflatedView;
                }

                currentInflatedView = layoutInflater.inflate(R.layout.single_image_scale, null);
                if (currentInflatedView instanceof HwImageScaleLinearLayout) {
                    imageScaleLayout = (HwImageScaleLinearLayout) currentInflatedView;
                }

                if (imageScaleLayout == null) {
                    HwLog.logError("ThumbnailsAnimation", "initScreenshotLayout mImageScaleLayout is null! return");
                } else {
                    scaleImageView = imageScaleLayout.findViewById(R.id.scale_image);

                    if (screenshotLayout != null) {
                        previewLayout = screenshotLayout.findViewById(R.id.global_screenshot_preview_layout);
                        flashMiniView = screenshotLayout.findViewById(R.id.global_screenshot_flash_mini);

                        arcView = screenshotLayout.findViewById(R.id.global_screenshot_arc_view);
                        previewImageView = screenshotLayout.findViewById(R.id.global_screenshot_preview_imageview);

                        shadowBackground = screenshotLayout.findViewById(R.id.shadow_background);
                        // The accessibility description joins two string resources with a comma,
                        // so a screen reader announces both on the shadow view.
                        String contentDescription = this.context.getResources().getString(R.string.recorder_file_saved_toast)
                                + "," + this.context.getResources().getString(R.string.recommend_animation_up);
                        shadowBackground.setContentDescription(contentDescription);
                        tipsTextView = screenshotLayout.findViewById(R.id.global_screenshot_tips_up);

                        // Starts empty. updateTranslationAnimation later changes its color and
                        // alpha during window moves.
                        tipsTextView.setText("");
                        // A focusable layout that has requested focus can receive key events from
                        // the key listener set below.
                        screenshotLayout.setFocusable(true);
                        screenshotLayout.setVisibility(View.VISIBLE);
                        screenshotLayout.requestFocus();

                        if (this.context == null) {
                            HwLog.logError("ThumbnailsAnimation", "setWindowManager mContext is null! return");
                        } else {
                            windowManager = this.context.getSystemService(WindowManager.class);

                            displayMetrics = new DisplayMetrics();

                            if (windowManager == null) {
                                HwLog.logError("ThumbnailsAnimation", "setWindowManager mWindowManager is null! return");
                            } else {
                                Display display = windowManager.getDefaultDisplay();

                                if (display != null) {
                                    // Real metrics cover the whole physical display, including
                                    // system bars, and window positions are computed against them.
                                    // resources is assigned only on this path, so later dimension
                                    // lookups depend on a non-null display.
                                    display.getRealMetrics(displayMetrics);
                                    resources = this.context.getResources();
                                } else {
                                    HwLog.logError("ThumbnailsAnimation", "setWindowManager display is null! return");
                                }
                            }
                        }

                        // Touches on the preview go to a ThumbnailTouchListener, which is given
                        // this instance and the context.
                        ThumbnailTouchListener thumbnailTouchListener = new ThumbnailTouchListener(this, this.context);
                        previewLayout.setOnTouchListener(thumbnailTouchListener);

                        HwLog.logInfo("ThumbnailsAnimation", "setOnKeyListener ");
                        screenshotLayout.setOnKeyListener(new RecorderKeyListener(this));
                    } else {
                        HwLog.logError("ThumbnailsAnimation", "initScreenshotLayout mScreenshotLayout is null! return");
                    }
                }
            }
        }

        // The handler runs on the main looper, so messages posted from any thread, such as the one
        // sent by startAnimation, are handled on the UI thread, where window changes are made.
        handler = new ThumbnailsHandler(this, context.getApplicationContext().getMainLooper());
    }

    /**
     * Collapses the status bar, then opens a share chooser for imageUri and grants the receiver
     * read access. A successful start returns at once. A null URI, a missing target or any other
     * exception falls through to a single error log, and the log text tells which case happened.
     */
    static void shareScreenshot(ScreenshotAnimator screenshotAnimator, Context context) {
        HwLog.logInfo("ThumbnailsAnimation", "shareVideo");

        ScreenRecorderUtil.collapseStatusBar(screenshotAnimator.context);

        String message = "shareVideo, mUri is null";

        if (screenshotAnimator.imageUri != null) {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotAnimator.imageUri);
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                Intent filterShareIntent = Intent.createChooser(shareIntent, "share");
                // NEW_TASK lets a non-activity context start the chooser. CLEAR_TASK clears any
                // existing task it lands in.
                filterShareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                context.startActivity(filterShareIntent);

                return;
            } catch (ActivityNotFoundException e) {
                message = "shareVideo catch ActivityNotFoundException: ";
            } catch (Exception e) {
                message = "shareVideo catch Exception: " + e.getClass();
            }

        }
        HwLog.logError("ThumbnailsAnimation", message);
    }

    /**
     * Re-shows the thumbnail window with a window animation chosen by side. It sets layout state
     * 1, adds the view only if it is not attached, requests focus and re-arms message 102.
     * Failures from the window manager are logged, both inside and around the add.
     */
    static void addScreenshotView(ScreenshotAnimator screenshotAnimator) {
        try {
            screenshotAnimator.windowParams.windowAnimations = screenshotAnimator.isRightSide
                    ? R.style.Animation_ScreenShotLongRight : R.style.Animation_ScreenShotLeftWithoutScaleIn;
            if (screenshotAnimator.screenshotLayout == null) {
                HwLog.logError("ThumbnailsAnimation", "MSG_ADD_VIEW mScreenshotLayout is null");
            } else {
                screenshotAnimator.screenshotLayout.setLayoutState(1);
                screenshotAnimator.screenshotLayout.setVisibility(View.VISIBLE);
                // Adding a view that is already attached throws, so for an attached layout a
                // repeat call only resets focus and the timer.
                if (!screenshotAnimator.screenshotLayout.isAttachedToWindow()) {
                    try {
                        HwLog.logInfo("ThumbnailsAnimation", "mWindowManager.addView mScreenshotLayout  " + screenshotAnimator.screenshotLayout);
                        screenshotAnimator.windowManager.addView(screenshotAnimator.screenshotLayout, screenshotAnimator.windowParams);
                    } catch (WindowManager.BadTokenException | WindowManager.InvalidDisplayException exception) {
                        HwLog.logError("ThumbnailsAnimation", "MSG_ADD_VIEW mScreenshotLayout addView failed catch : " + exception.getClass());
                    } catch (Exception exception) {
                        HwLog.logError("ThumbnailsAnimation", "MSG_ADD_VIEW mScreenshotLayout added to window Exception");
                    }
                }
                screenshotAnimator.screenshotLayout.requestFocus();
                // Removing before re-posting keeps one pending 102, so each call restarts the full
                // 3000 ms delay instead of stacking timers.
                screenshotAnimator.handler.removeMessages(102);
                screenshotAnimator.handler.sendEmptyMessageDelayed(102, 3000);
            }
        } catch (WindowManager.BadTokenException | WindowManager.InvalidDisplayException exception) {
            HwLog.logError("ThumbnailsAnimation", "MSG_ADD_VIEW mScreenshotLayout addView failed catch : " + exception.getClass());
        } catch (Exception exception) {
            HwLog.logError("ThumbnailsAnimation", "MSG_ADD_VIEW mScreenshotLayout added to window Exception");
        }
    }

    /**
     * Builds and shows the full-screen gesture guide over a blurred capture, then plays its demo
     * animation. It caps the font scale and inflates the guide. It captures at 1/8 scale and blurs
     * the result. It places the preview, tips and finger views from windowParams so they line up
     * with the thumbnail, then attaches the window and starts guideAnimatorSet unless one is
     * running. windowParams, the size fields and previewImageView's drawable must already be set
     * by addScreenView.
     */
    private void addGestureGuideView() {
        // An attached guide is already on screen. Returning here stops a second trigger from
        // inflating and adding another full-screen window.
        if (guideLayout != null && guideLayout.isAttachedToWindow()) {
            HwLog.logInfo("ThumbnailsAnimation", "addGestureGuideView gesture guide already running, return");
            return;
        }

        if (context == null) {
            HwLog.logError("ThumbnailsAnimation", "initViewInGuideView context is null");
        } else {
            if (resources != null && resources.getConfiguration() != null) {
                Configuration configuration = resources.getConfiguration();
                // A font scale above 2.0 is capped at 2.0 and written back into the shared
                // resources, so guide text is laid out at no more than twice base size. For
                // example, 3.2 becomes 2.0 and 1.3 is left alone.
                if (configuration != null && configuration.fontScale > 2.0f) {
                    configuration.fontScale = 2.0f;
                    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                }
            }

            LayoutInflater layoutInflater = context.getSystemService(LayoutInflater.class);
            if (layoutInflater == null) {
                HwLog.logError("ThumbnailsAnimation", "initViewInGuideView layoutInflater is null");
            } else {
                View currentInflatedView = layoutInflater.inflate(R.layout.screenshot_user_guide_new, null);

                if (currentInflatedView instanceof FrameLayout) {
                    guideLayout = (FrameLayout) currentInflatedView;
                    guideBackgroundLayout = guideLayout.findViewById(R.id.guide_background_layout);
                    guideTipsText = guideLayout.findViewById(R.id.guide_tips_up);
                    textViewLayout = guideLayout.findViewById(R.id.text_view_layuot);
                    guidePreviewLayout = guideLayout.findViewById(R.id.guide_preview_layout);
                    guideArcView = guideLayout.findViewById(R.id.guide_arc_view);

                    HwLog.logInfo("ThumbnailsAnimation", "mUserGuideLayout.setBackground start");
                    // The background is captured at 0.125 scale, half the linear size of the
                    // thumbnail capture. The blur and the full-screen BitmapDrawable both work on
                    // this small bitmap.
                    Bitmap screenShotBitmap = RecorderReporter.takeScreenshot(context, 0.125f, false);
                    if (screenShotBitmap == null) {
                        HwLog.logError("ThumbnailsAnimation", "screenShotBitmap is null");
                    } else {
                        // A capture that is immutable or not ARGB_8888 is copied into a mutable
                        // ARGB_8888 bitmap and the original is recycled. The local reference then
                        // points at the copy, so the blur and the later recycle act on it.
                        if (!screenShotBitmap.isMutable() || screenShotBitmap.getConfig() != Bitmap.Config.ARGB_8888) {
                            Bitmap argb8888ScreenShotBitmap = screenShotBitmap.copy(Bitmap.Config.ARGB_8888, true);
                            HwLog.logInfo("ThumbnailsAnimation", "copyToARGB888 end");
                            screenShotBitmap.recycle();
                            screenShotBitmap = argb8888ScreenShotBitmap;
                        }

                        boolean isNotchStatusOn = false;
                        if (context != null) {
                            if (Settings.Secure.getInt(context.getContentResolver(), "display_notch_status", 0) != 0) {
                                isNotchStatusOn = true;
                            }
                        }
                        // With the notch setting on and ROTATION_0, the guide's offset view gets
                        // the notch offset as its height and is made visible. setLayoutParams runs
                        // only when the height actually changes.
                        if (isNotchStatusOn && VideoUtils.getNavigationBarRotation(context) == Surface.ROTATION_0) {
                            if (guideLayout == null) {
                                HwLog.logInfo("ThumbnailsAnimation", "updateNotchStatusBackground return layout invalid.");
                            } else {
                                View guideOffsetView = guideLayout.findViewById(R.id.guide_background_offset);
                                if (guideOffsetView != null) {
                                    int notchOffset = ProtectView.getInstance(context).getNotchOffset();

                                    ViewGroup.LayoutParams offsetParams = guideOffsetView.getLayoutParams();
                                    if (offsetParams == null) {
                                        HwLog.logError("ThumbnailsAnimation", "layoutParams is null !!!");
                                    } else {
                                        HwLog.logInfo("ThumbnailsAnimation", "updateNotchStatusBackground notchOffset:" + notchOffset
                                                + " layoutParams.height:" + offsetParams.height);
                                        if (offsetParams.height != notchOffset) {
                                            offsetParams.height = notchOffset;
                                            guideOffsetView.setLayoutParams(offsetParams);
                                        }
                                        guideOffsetView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    HwLog.logInfo("ThumbnailsAnimation", "updateNotchStatusBackground return as offset view invalid.");
                                }
                            }
                        }
                    }

                    // Blurring runs under the class lock, so only one thread blurs at a time. On
                    // success the capture is recycled and replaced by the blurred image with
                    // addBlackBoard's overlay color drawn on it, and the intermediate blur is
                    // recycled too. If the blur API is unavailable, the unblurred capture is used
                    // as is.
                    synchronized (ScreenshotAnimator.class) {
                        int radius = 23;

                        if (context == null || screenShotBitmap == null || radius <= 0.0F) {
                            HwLog.logWarn("ThumbnailsAnimation", "blurImage() parameter is incorrect:" + context + "," + screenShotBitmap + "," + radius);
                        } else
                            try {
                                Bitmap blurImage = HwBlurEngine.blur(screenShotBitmap, radius, 2);

                                if (blurImage != null) {
                                    screenShotBitmap.recycle();
                                    screenShotBitmap = RecorderReporter.addBlackBoard(blurImage, 0x4c262626);
                                    HwLog.logInfo("ThumbnailsAnimation", "addBlackBoard end");
                                    blurImage.recycle();
                                }
                            } catch (NoExtAPIException exception) {
                                HwLog.logError("ThumbnailsAnimation", "HwBlurEngine noExtAPIException !");
                            }

                    }

                    Drawable screenShotBackground = new BitmapDrawable(screenShotBitmap);
                    guideBackgroundLayout.setBackground(screenShotBackground);

                    // The thumbnail bitmap was kept only for this guide and is released once the
                    // background exists. The guide preview reuses previewImageView's rounded
                    // drawable instead.
                    if (thumbnailBitmap != null) {
                        thumbnailBitmap.recycle();
                        thumbnailBitmap = null;
                    }

                    ImageView guidePreviewImageView = guideLayout.findViewById(R.id.guide_preview_imageview);
                    guidePreviewImageView.setImageDrawable(previewImageView.getDrawable());

                    // The guide arc takes the thumbnail's pixel size. The text area takes its
                    // width and 30% of its height; for example, 270 x 585 gives a 270 x 175 text
                    // area.
                    ViewGroup.LayoutParams guideArcParams = guideArcView.getLayoutParams();
                    guideArcParams.width = screenshotWidth;
                    guideArcParams.height = screenshotHeight;
                    guideArcView.setLayoutParams(guideArcParams);

                    ViewGroup.LayoutParams textParams = textViewLayout.getLayoutParams();
                    textParams.width = screenshotWidth;
                    textParams.height = (int) (screenshotHeight * 0.3f);
                    textViewLayout.setLayoutParams(textParams);
                    guideTipsText.setText("");

                    // The shadow's minimum size is the thumbnail window size, shadow padding
                    // included.
                    ImageView guideShadowBackground = guideLayout.findViewById(R.id.shadow_background);
                    guideShadowBackground.setMinimumHeight(windowHeight);
                    guideShadowBackground.setMinimumWidth(windowWidth);

                    userTipsLayout = guideLayout.findViewById(R.id.user_tips_textview_layout);
                    fingerGestureLayout = guideLayout.findViewById(R.id.finger_gesture);

                    // The margins put the guide preview over the thumbnail window. On the right
                    // side, the right margin is the gap from the window's right edge to the
                    // display edge less 3 dp. For example, width 1080 with x 776 and window width
                    // 296 gives 8 px before the dp adjustment.
                    if (isRightSide) {
                        setViewMargins(guidePreviewLayout, 0, windowParams.y + ScreenRecorderUtil.dpToPx(context, 1),
                                displayMetrics.widthPixels - (windowParams.x + windowParams.width) - ScreenRecorderUtil.dpToPx(context, 3), 0);

                        // Rotations 90 and 270 use a second set of offsets below.
                        if (VideoUtils.getNavigationBarRotation(context) != Surface.ROTATION_90
                                && VideoUtils.getNavigationBarRotation(context) != Surface.ROTATION_270) {
                            Rect displaySafeInsets = ScreenRecorderUtil.getDisplaySafeInsets();
                            int notchOffsetRight = isRightSide ? displaySafeInsets.right : displaySafeInsets.left;

                            // The tips box top is the window y plus an eighth of the full height.
                            // Its bottom margin is the full height minus a quarter of it, 16 dp
                            // and the window y. For example, height 2340, y 1400 and 16 dp = 48 px
                            // give top 1692 and bottom 2340 - (585 + 48 + 1400) = 307.
                            setViewMargins(userTipsLayout, notchOffsetRight + ScreenRecorderUtil.dpToPx(context, 24),
                                    windowParams.y + (int) (originalHeight * 0.125f), originalWidth - windowParams.x + ScreenRecorderUtil
                                            .dpToPx(context, 24),
                                    originalHeight - (int) (originalHeight * 0.25f + (ScreenRecorderUtil.dpToPx(context, 16) + windowParams.y)));

                            // The finger icon sits 29 dp plus an eighth of the full height below
                            // the window top. Its right margin is derived from the window x plus 8
                            // dp and an eighth of the full width.
                            setViewMargins(fingerGestureLayout,
                                    0, windowParams.y + ScreenRecorderUtil.dpToPx(context, 29) + (int) (originalHeight * 0.125f),
                                    originalWidth - (windowParams.x + (int) (ScreenRecorderUtil.dpToPx(context, 8) + 0.125f * originalWidth))
                                            - ScreenRecorderUtil.dpToPx(context, 5), 0);
                        } else {
                            setViewMargins(guidePreviewLayout, 0, windowParams.y,
                                    displayMetrics.widthPixels - (windowParams.x + windowParams.width)
                                            - ScreenRecorderUtil.dpToPx(context, 1), 0);

                            setViewMargins(userTipsLayout, ScreenRecorderUtil.dpToPx(context, 24),
                                    windowParams.y + (int) (originalHeight * 0.125f),
                                    originalWidth - windowParams.x + ScreenRecorderUtil.dpToPx(context, 48),
                                    originalHeight - (int) (originalHeight * 0.25f
                                            + (ScreenRecorderUtil.dpToPx(context, 16) + windowParams.y)));

                            setViewMargins(fingerGestureLayout, 0,
                                    windowParams.y + ScreenRecorderUtil.dpToPx(context, 29) + (int) (originalHeight * 0.125f)
                                            - ScreenRecorderUtil.dpToPx(context, 28),
                                    originalWidth - (windowParams.x + (int) (0.1875f * originalWidth)
                                            - ScreenRecorderUtil.dpToPx(context, 20))
                                            + ScreenRecorderUtil.dpToPx(context, 40), 0);
                        }
                    } else {
                        // A left-side window positions the preview by its left and top margins,
                        // equal to windowParams.x and y, with the same 1 dp vertical nudge as the
                        // right side.
                        setViewMargins(guidePreviewLayout, windowParams.x, windowParams.y + ScreenRecorderUtil.dpToPx(context, 1),
                                0, 0);

                        if (VideoUtils.getNavigationBarRotation(context) != Surface.ROTATION_90
                                && VideoUtils.getNavigationBarRotation(context) != Surface.ROTATION_270) {

                            // Finger x is the window x plus 8 dp and an eighth of the full width.
                            // For example, x 24, 8 dp = 24 px and width 1080 give 24 + (int) (24 +
                            // 135) = 183.
                            setViewMargins(fingerGestureLayout, windowParams.x + (int) (ScreenRecorderUtil.dpToPx(context, 8) + originalWidth * 0.125f),
                                    windowParams.y + ScreenRecorderUtil.dpToPx(context, 29) + (int) (originalHeight * 0.125f), 0, 0);

                            Rect displaySafeInsets = ScreenRecorderUtil.getDisplaySafeInsets();
                            int notchOffsetLeft = isRightSide ? displaySafeInsets.right : displaySafeInsets.left;

                            setViewMargins(userTipsLayout,
                                    windowParams.x + (int) (ScreenRecorderUtil.dpToPx(context, 40) + 0.25f * originalWidth),
                                    windowParams.y + (int) (originalHeight * 0.125f), ScreenRecorderUtil.dpToPx(context, 24) + notchOffsetLeft,
                                    originalHeight - (int) (originalHeight * 0.25f + (ScreenRecorderUtil.dpToPx(context, 16) + windowParams.y)));


                        } else {
                            // In rotations 90 and 270, the tips box end margin adds the notch
                            // offset only when ProtectView reports it valid, and 0 otherwise.
                            int guideNotchOffset = 0;
                            if (ProtectView.getInstance(context).isNotchOffsetValid()) {
                                guideNotchOffset = ProtectView.getInstance(context).getNotchOffset();
                            }
                            setViewMargins(guidePreviewLayout, windowParams.x, windowParams.y, 0, 0);

                            // Here the finger starts from 3/16 of the width less 20 dp, and sits
                            // 28 dp higher than in the non-rotated case.
                            setViewMargins(fingerGestureLayout, windowParams.x + (int) (0.1875f * originalWidth) - ScreenRecorderUtil.dpToPx(context, 20),
                                    windowParams.y + ScreenRecorderUtil.dpToPx(context, 29) + (int) (originalHeight * 0.125f)
                                            - ScreenRecorderUtil.dpToPx(context, 28), 0, 0);

                            setViewMargins(userTipsLayout,
                                    windowParams.x + (int) (ScreenRecorderUtil.dpToPx(context, 40) + originalWidth * 0.25f),
                                    windowParams.y + (int) (originalHeight * 0.125f), ScreenRecorderUtil.dpToPx(context, 24) + guideNotchOffset,
                                    originalHeight - (int) (originalHeight * 0.25f + (ScreenRecorderUtil.dpToPx(context, 16) + windowParams.y)));

                        }
                    }
                    // Only a successful inflation reaches this point. A failed capture or blur
                    // still leaves the guide visible, with whatever background was set.
                    guideLayout.setVisibility(View.VISIBLE);
                } else {
                    HwLog.logError("ThumbnailsAnimation", "initViewInGuideView userGuideLayout is null");
                }

            }
        }

        if (guideLayout == null) {
            HwLog.logInfo("ThumbnailsAnimation", "addGestureGuideView failed, mUserGuideLayout is null");
            return;
        }

        // addGuideLayout lets window manager exceptions propagate. They are caught here, so a
        // failed add skips the animation and the touch listener.
        try {
            addGuideLayout();
        } catch (WindowManager.BadTokenException | WindowManager.InvalidDisplayException exception) {
            HwLog.logError("ThumbnailsAnimation", "mUserGuideLayout addView failed catch : " + exception.getClass());
            return;
        } catch (Exception exception) {
            HwLog.logError("ThumbnailsAnimation", "mUserGuideLayout already added to window");
            return;
        }

        String logInfo = " mAnimatorSet start";

        // A started set means the demo is still in progress. It is left running and only the log
        // text changes.
        if (guideAnimatorSet != null && guideAnimatorSet.isStarted()) {
            logInfo = "mAnimationSet is Running !";
        } else {
            guideAnimatorSet = new AnimatorSet();
            // These view animations start at once, outside the AnimatorSet and its 350 ms delay.
            // They scale the preview in with a side-specific animation and fade the blurred
            // background in.
            Animation guidePreviewAnimation = AnimationUtils.loadAnimation(context, isRightSide
                    ? R.anim.animator_scale_screenshot_guide_right : R.anim.animator_scale_screenshot_guide);
            guidePreviewLayout.startAnimation(guidePreviewAnimation);
            Animation guideBackgroundAnimation = AnimationUtils.loadAnimation(context, R.anim.animator_alpha_screenshot_guide);
            guideBackgroundLayout.startAnimation(guideBackgroundAnimation);

            // Preview and finger follow a 2300 ms curve over two dimension values, start then end,
            // end again, then start, so each returns to where it began.
            int animationStartY = resources.getDimensionPixelSize(R.dimen.screenshot_guide_preview_up_start);
            int animationEndY = resources.getDimensionPixelSize(R.dimen.screenshot_guide_preview_up_end);

            ObjectAnimator previewAnimatorY = ObjectAnimator.ofFloat(guidePreviewLayout, "translationY", animationStartY, animationEndY,
                    animationEndY, animationStartY);
            previewAnimatorY.setDuration(2300);
            previewAnimatorY.setStartDelay(0);
            previewAnimatorY.setInterpolator(new AccelerateDecelerateInterpolator());

            ObjectAnimator fingerAnimatorY = ObjectAnimator.ofFloat(fingerGestureLayout, "translationY", animationStartY, animationEndY,
                    animationEndY, animationStartY);
            fingerAnimatorY.setDuration(2300);
            fingerAnimatorY.setStartDelay(0);
            fingerAnimatorY.setInterpolator(new AccelerateDecelerateInterpolator());

            // The finger fades in and out over 1150 ms, half of the 2300 ms motion, so it is
            // already gone while the preview returns.
            ObjectAnimator fingerAlphaAnimation = ObjectAnimator.ofFloat(fingerGestureLayout, "alpha",
                    0.0f, 1.0f, 1.0f, 0.0f);
            fingerAlphaAnimation.setDuration(1150);
            fingerAlphaAnimation.setStartDelay(0);
            fingerAlphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

            // Progress runs 0 to 1, holds at 1, then returns to 0 over 2300 ms. The listener turns
            // each value into arc progress, tips alpha and colors.
            ValueAnimator arcColorUpAnimation = ValueAnimator.ofFloat(0.0f, 1.0f, 1.0f, 0.0f);
            arcColorUpAnimation.setDuration(2300);
            arcColorUpAnimation.setStartDelay(0);
            arcColorUpAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            arcColorUpAnimation.addUpdateListener((animation) -> {
                if (context == null) {
                    HwLog.logError("ThumbnailsAnimation", "addUpdateListener mContext is null");
                } else {
                    float animationAlpha = 0.0f;
                    int arcColor = context.getColor(R.color.arc_view_color);
                    if (animation == null) {
                        HwLog.logError("ThumbnailsAnimation", "addUpdateListener animation is null");
                    } else {
                        Object value = animation.getAnimatedValue();
                        if (value instanceof Float) {
                            animationAlpha = (float) value;
                        }
                        guideArcView.setProgress(animationAlpha);
                        guideTipsText.setAlpha(animationAlpha);

                        int fontSrcColor = context.getColor(R.color.text_up_color);
                        int fontTargetColor = context.getColor(R.color.arc_view_color_normal);
                        // Below the 0.773 threshold, tips alpha is progress + 0.8 with the normal
                        // color. At or above it, alpha is v / 0.227 - 3.40529, a line that is 0 at
                        // v = 0.773 and 1 at v = 1; for example, v = 0.9 gives about 0.56.
                        if (animationAlpha < 0.773d || animationAlpha > 1.0f) {
                            canAnimateDefaultColor = true;
                            // Each drop below the threshold starts one arc-to-default background
                            // animation, because animateBackgroundColor clears arcColorActive
                            // after starting it.
                            if (arcColorActive) {
                                animateBackgroundColor(arcColor, defaultBackgroundColor, true);
                            }
                            guideTipsText.setTextColor(fontTargetColor);
                            guideArcView.setProgress(animationAlpha);
                            guideTipsText.setAlpha(animationAlpha + 0.8f);
                        } else {
                            arcColorActive = true;
                            // Each rise above the threshold starts one default-to-arc animation,
                            // because that call clears canAnimateDefaultColor.
                            if (canAnimateDefaultColor) {
                                animateBackgroundColor(defaultBackgroundColor, arcColor, true);
                            }
                            guideTipsText.setTextColor(fontSrcColor);
                            guideArcView.setProgress(animationAlpha);
                            guideTipsText.setAlpha((float) (animationAlpha / 0.22699999999999998d - 3.4052863436123353d));
                        }
                    }
                }
            });
            arcColorUpAnimation.addListener(new ShareAnimatorListener(this));

            // The fade-in has no delay of its own and lasts 500 ms. The fade-out waits 1150 ms
            // after its group starts, then lasts 500 ms.
            Animator tipsUpAnimator = createTipsAlphaAnimator(0, 1, 500, 0, true);
            Animator tipsDownAnimator = createTipsAlphaAnimator(1, 0, 500, 1150, true);

            // Timing after the set's 350 ms delay works like this. Tips fade in from 300 ms to 800
            // ms. Preview, finger and arc then start together and run 2300 ms, and the fade-out
            // starts with them but waits its own 1150 ms. The demo ends about 350 + 800 + 2300 =
            // 3450 ms after start().
            guideAnimatorSet.play(tipsUpAnimator).after(300);
            guideAnimatorSet.play(previewAnimatorY).after(tipsUpAnimator).after(500);
            guideAnimatorSet.play(arcColorUpAnimation).with(previewAnimatorY).with(fingerAnimatorY).with(fingerAlphaAnimation);
            guideAnimatorSet.play(tipsDownAnimator).with(arcColorUpAnimation);

            guideAnimatorSet.setStartDelay(350);
            // HideAnimatorListener receives the set's end, including the end that follows a cancel
            // from onGuideTouch.
            guideAnimatorSet.addListener(new HideAnimatorListener(this));
            guideAnimatorSet.start();
        }

        HwLog.logInfo("ThumbnailsAnimation", logInfo);
        // The touch listener is set even when the demo was already running, so the guide reacts to
        // touch either way.
        guideLayout.setOnTouchListener(new ScreenshotTouchListener(this));
    }

    /**
     * Animates a window background between two colors over 200 ms. The guide window is the target
     * when isGuideAnimation is true, otherwise the thumbnail window; its WindowManager params go
     * to the update listener, or null for other params. After starting, a start color equal to
     * defaultBackgroundColor clears canAnimateDefaultColor, one equal to arcViewColor clears
     * arcColorActive, and any other only logs. If both colors are equal, the first test wins.
     */
    final void animateBackgroundColor(int colorFrom, int colorTo, boolean isGuideAnimation) {
        WindowManager.LayoutParams animationBackgroundLayoutParams = null;
        if (isGuideAnimation) {
            if (guideLayout.getLayoutParams() instanceof WindowManager.LayoutParams) {
                animationBackgroundLayoutParams = (WindowManager.LayoutParams) guideLayout.getLayoutParams();
            }
        } else if (screenshotLayout.getLayoutParams() instanceof WindowManager.LayoutParams) {
            animationBackgroundLayoutParams = (WindowManager.LayoutParams) screenshotLayout.getLayoutParams();
        }

        ValueAnimator animateBackgroundColor = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        animateBackgroundColor.setDuration(200);
        animateBackgroundColor.addUpdateListener(new ThumbnailsAnimationUpdateListener(this, isGuideAnimation,
                animationBackgroundLayoutParams, animateBackgroundColor));
        animateBackgroundColor.addListener(new PanelAnimationEndListener(this, isGuideAnimation, colorTo));
        animateBackgroundColor.start();

        if (colorFrom == defaultBackgroundColor) {
            canAnimateDefaultColor = false;
        } else if (colorFrom == arcViewColor) {
            arcColorActive = false;
        } else {
            HwLog.logDebug("ThumbnailsAnimation", "Undefined color");
        }
    }

    /**
     * Shows the result of a capture. It refreshes the display metrics and takes a 0.25-scale
     * capture, then derives the full size and the rounded thumbnail drawable. It builds
     * windowParams and places the window at a bottom corner. It then adds the scale window if
     * screenshotLayout was attached; if not, it adds the thumbnail window, or the guide when one
     * is needed and the device is not a car device. A failed capture ends with a toast instead.
     */
    static void addScreenView(ScreenshotAnimator screenshotAnimator) {
        if (screenshotAnimator.windowManager == null) {
            HwLog.logError("ThumbnailsAnimation", "addScreenView mWindowManager is null! return");
        } else {
            Display display = screenshotAnimator.windowManager.getDefaultDisplay();
            // Metrics are refreshed on every call, so a rotation since construction is reflected
            // in the window position.
            display.getRealMetrics(screenshotAnimator.displayMetrics);

            if (screenshotAnimator.screenshotLayout == null) {
                HwLog.logError("ThumbnailsAnimation", "addScreenView mScreenshotLayout is null! return");
            } else {
                // Attachment is sampled before anything changes. It later selects the window
                // animation, the title and which window is added.
                boolean isNotAttached = !screenshotAnimator.screenshotLayout.isAttachedToWindow();
                Bitmap screenShotBitmap = null;
                try {
                    Bitmap capturedBitmap = RecorderReporter.takeScreenshot(screenshotAnimator.context, 0.25f, true);

                    if (capturedBitmap == null) {
                        HwLog.logInfo("ThumbnailsAnimation", "SurfaceControlEx.screenshot return null");
                    } else {
                        // The capture is copied into a mutable ARGB_8888 bitmap and the original
                        // recycled. Exceptions and Errors are logged and leave the bitmap null,
                        // which leads to the toast path.
                        screenShotBitmap = capturedBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        capturedBitmap.recycle();
                        HwLog.logInfo("ThumbnailsAnimation", "screenShotBitmap end");
                    }
                } catch (Exception exception) {
                    HwLog.logError("ThumbnailsAnimation", "screenShot , Exception" + exception.getClass());
                } catch (Error error) {
                    HwLog.logError("ThumbnailsAnimation", "startBlurScreenshotThread Error er");
                }

                screenshotAnimator.thumbnailBitmap = screenShotBitmap;

                if (screenshotAnimator.context == null) {
                    HwLog.logError("ThumbnailsAnimation", "addScreenView mContext is null! return");
                    return;
                }
                screenshotAnimator.defaultBackgroundColor = screenshotAnimator.context.getColor(R.color.default_background_color);
                screenshotAnimator.arcViewColor = screenshotAnimator.context.getColor(R.color.arc_view_color);

                if (screenshotAnimator.thumbnailBitmap == null) {
                    // Without a screenshot only a toast is shown
                    HwLog.logInfo("ThumbnailsAnimation", " makeToast");
                    if (screenshotAnimator.context == null) {
                        HwLog.logError("ThumbnailsAnimation", "makeToast mContext is null");
                    } else {
                        Resources contextResources = screenshotAnimator.context.getResources();
                        if (contextResources != null) {
                            Toast.makeText(PcDisplayUtil.getDisplayContext(screenshotAnimator.context),
                                    contextResources.getString(R.string.recorder_file_saved_toast), Toast.LENGTH_SHORT).show();
                        } else {
                            HwLog.logError("ThumbnailsAnimation", "makeToast resources is null");
                        }
                    }
                    // The layout's own onDetachedFromWindow is invoked directly before returning,
                    // with no window added.
                    screenshotAnimator.screenshotLayout.onDetachedFromWindow();
                    return;
                }

                boolean isNeedGuideAnimation = false;
                screenshotAnimator.screenshotWidth = screenshotAnimator.thumbnailBitmap.getWidth();
                screenshotAnimator.screenshotHeight = screenshotAnimator.thumbnailBitmap.getHeight();

                // The full size comes from dividing by the capture scale; for example, 270 / 0.25
                // = 1080.
                screenshotAnimator.originalWidth = (int) (screenshotAnimator.screenshotWidth / 0.25f);
                screenshotAnimator.originalHeight = (int) (screenshotAnimator.screenshotHeight / 0.25f);
                HwLog.logInfo("ThumbnailsAnimation", "mOriginalWidth = " + screenshotAnimator.originalWidth + "  mOriginalHeight = " + screenshotAnimator.originalHeight);

                ViewGroup.LayoutParams arcViewParams = screenshotAnimator.arcView.getLayoutParams();
                arcViewParams.width = screenshotAnimator.screenshotWidth;
                arcViewParams.height = screenshotAnimator.screenshotHeight;
                screenshotAnimator.arcView.setLayoutParams(arcViewParams);

                if (screenshotAnimator.flashMiniView == null) {
                    HwLog.logError("ThumbnailsAnimation", "isNeedGuideAnimation mScreenshotFlashMini is null");
                } else {
                    screenshotAnimator.flashMiniView.setMinimumWidth(screenshotAnimator.screenshotWidth);
                    screenshotAnimator.flashMiniView.setMinimumHeight(screenshotAnimator.screenshotHeight);

                    Bitmap scaleBitmap = screenshotAnimator.thumbnailBitmap;
                    int scaledWidth = screenshotAnimator.screenshotWidth;
                    int scaledHeight = screenshotAnimator.screenshotHeight;
                    RoundedBitmapDrawable roundedDrawable = null;
                    // The rounded drawable wraps a copy of the capture scaled to its own size,
                    // with 4 dp corners and anti-aliasing.
                    if (scaleBitmap != null) {
                        roundedDrawable = RoundedBitmapDrawableFactory.create(screenshotAnimator.context.getResources(),
                                Bitmap.createScaledBitmap(scaleBitmap, scaledWidth, scaledHeight, true));
                        roundedDrawable.setCornerRadius(ScreenRecorderUtil.dpToPx(screenshotAnimator.context, 4));
                        roundedDrawable.setAntiAlias(true);
                    }
                    screenshotAnimator.scaleDrawable = roundedDrawable;

                    // There are three outcomes. With no drawable, only a log is written. With no
                    // layout or a state other than 2, the preview image shows the drawable and the
                    // guide decision is made. In state 2, the scale window takes the drawable.
                    if (screenshotAnimator.scaleDrawable == null) {
                        HwLog.logError("ThumbnailsAnimation", "ThumbnailsAnimation isNeedGuideAnimation mScaleBitmap is null! return false");
                    } else if (screenshotAnimator.screenshotLayout == null
                            || screenshotAnimator.screenshotLayout.getLayoutState() != 2) {
                        HwLog.logInfo("ThumbnailsAnimation", "mScreenshotLayout.getLayoutState() != ScreenshotCustLayout.STATE_ATTACHED");

                        if (screenshotAnimator.previewImageView != null) {
                            screenshotAnimator.previewImageView.destroyDrawingCache();
                            screenshotAnimator.previewImageView.setImageDrawable(screenshotAnimator.scaleDrawable);
                        }


                        // A positive remaining count keeps thumbnailBitmap for the guide, which
                        // releases it later. Otherwise it is recycled here.
                        if (RecordSettings.getInstance().getThumbnailRemainsTime() > 0) {
                            isNeedGuideAnimation = true;
                        } else {
                            screenshotAnimator.thumbnailBitmap.recycle();
                            screenshotAnimator.thumbnailBitmap = null;
                        }
                    } else {
                        HwLog.logInfo("ThumbnailsAnimation", "mScreenshotLayout.getLayoutState() == ScreenshotCustLayout.STATE_ATTACHED");
                        // In state 2, a 150 ms flash animator shaped by SineInterpolator is handed
                        // to imageScaleLayout. The bitmap is not needed after that and is
                        // recycled.
                        screenshotAnimator.scaleImageView.setImageDrawable(screenshotAnimator.scaleDrawable);

                        SineInterpolator interpolator = new SineInterpolator(screenshotAnimator);
                        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                        valueAnimator.setDuration(150);
                        valueAnimator.addListener(new FlashAnimatorListener(screenshotAnimator));
                        valueAnimator.addUpdateListener(new FlashAlphaUpdateListener(screenshotAnimator, interpolator));

                        screenshotAnimator.flashMiniAnimator = valueAnimator;
                        screenshotAnimator.imageScaleLayout.setScaleAnimation(valueAnimator);
                        screenshotAnimator.thumbnailBitmap.recycle();
                        screenshotAnimator.thumbnailBitmap = null;
                        HwLog.logInfo("ThumbnailsAnimation", "mImageScaleLayout.setScaleAnimation(mScreenshotFlashMiniAnim);");
                    }
                }

                screenshotAnimator.marginStart = screenshotAnimator.resources.getDimensionPixelSize(R.dimen.screenshot_preview_marginstart);
                // The window is not focusable, is laid out in screen without limits and is
                // hardware accelerated. The short-edge cutout mode lets positions reach into a
                // cutout, and top-start gravity makes x and y offsets from the top-left corner.
                screenshotAnimator.windowParams = new WindowManager.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 2036,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_FULLSCREEN
                                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);

                screenshotAnimator.windowParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

                screenshotAnimator.windowParams.gravity = Gravity.TOP | Gravity.START;

                // isRightSide follows the preview's layout direction: an RTL layout puts the
                // thumbnail at the right edge.
                screenshotAnimator.isRightSide = ScreenRecorderUtil.isRtlLayout(screenshotAnimator.previewImageView);

                // A valid notch selects the Small styles, and a window that is already attached
                // gets a style without fade-out. For example, a right-side window that is not
                // attached, with a valid notch, gets ScreenShotRightSmall.
                if (ProtectView.getInstance(screenshotAnimator.context).isNotchOffsetValid()) {
                    screenshotAnimator.windowParams.windowAnimations = isNotAttached ? (screenshotAnimator.isRightSide
                            ? R.style.Animation_ScreenShotRightSmall : R.style.Animation_ScreenShotLeftSmall)
                            : (screenshotAnimator.isRightSide
                            ? R.style.Animation_ScreenShotWithoutFadeOutSmall : R.style.Animation_ScreenShotWithoutFadeOutLeftSmall);
                } else {
                    screenshotAnimator.windowParams.windowAnimations = isNotAttached ? (screenshotAnimator.isRightSide
                            ? R.style.Animation_ScreenShotRight : R.style.Animation_ScreenShotLeft)
                            : (screenshotAnimator.isRightSide
                            ? R.style.Animation_ScreenShotWithoutFadeOut : R.style.Animation_ScreenShotWithoutFadeOutLeft);
                }

                screenshotAnimator.windowParams.setTitle(isNotAttached ? "ScreenshotAnimation" : "ImageScale");

                int left = screenshotAnimator.resources.getDimensionPixelSize(R.dimen.screenshot_preview_shadow_padding_left);
                int top = screenshotAnimator.resources.getDimensionPixelSize(R.dimen.screenshot_preview_shadow_padding_top);
                int right = screenshotAnimator.resources.getDimensionPixelSize(R.dimen.screenshot_preview_shadow_padding_right);
                int bottom = screenshotAnimator.resources.getDimensionPixelSize(R.dimen.screenshot_preview_shadow_padding_bottom);
                int shadowStrokeWidth = screenshotAnimator.resources.getDimensionPixelSize(R.dimen.screenshot_preview_shadow_stroke_width);

                // Window size is the thumbnail size plus shadow padding: twice the left or top
                // padding, twice the stroke, and the right or bottom padding once. For example,
                // width 1080 with left 8, stroke 1 and right 8 gives 270 + 26 = 296.
                screenshotAnimator.windowParams.width =
                        (int) (0.25f * screenshotAnimator.originalWidth + (left * 2 + 2 * shadowStrokeWidth + right));
                screenshotAnimator.windowParams.height =
                        (int) (0.25f * screenshotAnimator.originalHeight + (top * 2 + 2 * shadowStrokeWidth + bottom));

                // getIdentifier returns 0 when the platform dimension is missing.
                // navigationBarHeight then keeps its earlier value, which starts at 0.
                int navigationBarHeightId = screenshotAnimator.context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                if (navigationBarHeightId > 0) {
                    screenshotAnimator.navigationBarHeight = screenshotAnimator.context.getResources().getDimensionPixelSize(navigationBarHeightId);
                }

                int marginBottom = screenshotAnimator.resources.getDimensionPixelSize(R.dimen.screenshot_preview_marginbottom);
                if (ScreenRecorderUtil.isLandscape(screenshotAnimator.context)) {
                    // In landscape a right-side window is placed from the right edge and also
                    // clears the navigation bar height. Its inset is marginStart at ROTATION_90,
                    // otherwise the notch offset when valid, otherwise marginStart. A left-side
                    // window adds the notch offset only when it is valid and the rotation is ROTATION_90.
                    screenshotAnimator.windowParams.x =
                            screenshotAnimator.isRightSide ?
                                    ((VideoUtils.getNavigationBarRotation(screenshotAnimator.context) == Surface.ROTATION_90 ?
                                            (screenshotAnimator.displayMetrics.widthPixels - screenshotAnimator.windowParams.width - screenshotAnimator.marginStart) :
                                            (screenshotAnimator.displayMetrics.widthPixels - screenshotAnimator.windowParams.width - (ProtectView.getInstance(screenshotAnimator.context).isNotchOffsetValid() ? ProtectView.getInstance(screenshotAnimator.context).getNotchOffset() : screenshotAnimator.marginStart)))
                                            - screenshotAnimator.navigationBarHeight) :
                                    ((ProtectView.getInstance(screenshotAnimator.context).isNotchOffsetValid() && VideoUtils.getNavigationBarRotation(screenshotAnimator.context) == Surface.ROTATION_90) ?
                                            (ProtectView.getInstance(screenshotAnimator.context).getNotchOffset() + screenshotAnimator.marginStart)
                                            : screenshotAnimator.marginStart);
                    // Landscape y is the display height minus the thumbnail height, the left
                    // padding and marginBottom. For example, 1080 - 270 - (8 + 40) = 762.
                    screenshotAnimator.windowParams.y = (int) (screenshotAnimator.displayMetrics.heightPixels - screenshotAnimator.originalHeight * 0.25f - (left + marginBottom));
                } else {
                    // Portrait x is marginStart from the near edge, and y lifts the window by 1.7
                    // times the navigation bar height. For example, height 2340, window height 611
                    // and bar 126 give 2340 - 611 - 214 = 1515.
                    screenshotAnimator.windowParams.x = screenshotAnimator.isRightSide
                            ? ((screenshotAnimator.displayMetrics.widthPixels - screenshotAnimator.windowParams.width) - screenshotAnimator.marginStart)
                            : screenshotAnimator.marginStart;
                    screenshotAnimator.windowParams.y = screenshotAnimator.displayMetrics.heightPixels - screenshotAnimator.windowParams.height
                            - (int) (screenshotAnimator.navigationBarHeight * 1.7f);
                }

                HwLog.logInfo("ThumbnailsAnimation", "mWindowLayoutParams.x = " + screenshotAnimator.windowParams.x + "   mWindowLayoutParams.y = " + screenshotAnimator.windowParams.y
                        + "   mWindowLayoutParams.width = " + screenshotAnimator.windowParams.width + "   mWindowLayoutParams.height = " + screenshotAnimator.windowParams.height);

                // Snapshots taken after placement, read by the fling limits and the guide's
                // shadow.
                screenshotAnimator.lastWindowY = screenshotAnimator.windowParams.y;
                screenshotAnimator.windowWidth = screenshotAnimator.windowParams.width;
                screenshotAnimator.windowHeight = screenshotAnimator.windowParams.height;

                // An attached thumbnail means the scale window goes on top. Message 7 follows
                // after 600 ms and 102 after 3000 ms; each is cleared first so only one is
                // pending.
                if (!isNotAttached) {
                    HwLog.logInfo("ThumbnailsAnimation", "windowType == SCALE_TYPE_SINGLE_IMAGE");

                    if (screenshotAnimator.imageScaleLayout == null) {
                        HwLog.logError("ThumbnailsAnimation", "addSingleImage mImageScaleLayout is null");
                    } else {
                        // The message starts generic and is replaced for token and display
                        // failures; any other exception logs it unchanged. Success returns before
                        // the log.
                        String errorMessage = "addSingleImage exception!";
                        try {
                            HwLog.logInfo("ThumbnailsAnimation", "mWindowManager.addView(mImageScaleLayout = " + screenshotAnimator.imageScaleLayout);

                            if (screenshotAnimator.windowManager == null) {
                                HwLog.logError("ThumbnailsAnimation", "addSingleImage mWindowManager is null");
                                return;
                            } else {
                                screenshotAnimator.windowManager.addView(screenshotAnimator.imageScaleLayout, screenshotAnimator.windowParams);
                                screenshotAnimator.handler.removeMessages(7);
                                screenshotAnimator.handler.sendEmptyMessageDelayed(7, 600);
                                screenshotAnimator.handler.removeMessages(102);
                                screenshotAnimator.handler.sendEmptyMessageDelayed(102, 3000);
                                return;
                            }
                        } catch (WindowManager.BadTokenException e) {
                            errorMessage = "addSingleImage failed , start recorder without waiting ! BadTokenException!";
                        } catch (WindowManager.InvalidDisplayException e) {
                            errorMessage = "addSingleImage failed , start recorder without waiting ! InvalidDisplayException!";
                        } catch (Exception exception) {
                            // the generic message is logged below
                        }
                        HwLog.logError("ThumbnailsAnimation", errorMessage);
                    }
                } else {
                    HwLog.logInfo("ThumbnailsAnimation", "windowType != SCALE_TYPE_SINGLE_IMAGE");
                    // The plain thumbnail is used when no guide is needed or on car devices. Only
                    // on a successful add is the respond time reported and messages 104 (400 ms)
                    // and 102 (3000 ms) re-armed.
                    if (!isNeedGuideAnimation || DeviceFlags.isCarDevice) {

                        if (screenshotAnimator.screenshotLayout == null) {
                            HwLog.logError("ThumbnailsAnimation", "showAbbreviatedPicture mScreenshotLayout is null");
                        } else {
                            screenshotAnimator.screenshotLayout.setVisibility(View.VISIBLE);
                            screenshotAnimator.screenshotLayout.setLayoutState(1);

                            if (screenshotAnimator.windowManager == null) {
                                HwLog.logError("ThumbnailsAnimation", "showAbbreviatedPicture mWindowManager is null");
                            } else {
                                try {
                                    screenshotAnimator.windowManager.addView(screenshotAnimator.screenshotLayout, screenshotAnimator.windowParams);
                                    RespondTimeReportHelper.getInstance().reportRespondTime(screenshotAnimator.context, System.currentTimeMillis());
                                    screenshotAnimator.handler.removeMessages(104);
                                    screenshotAnimator.handler.sendEmptyMessageDelayed(104, 400);
                                    HwLog.logInfo("ThumbnailsAnimation", "addViewed = " + screenshotAnimator.screenshotLayout.getLayoutParams().toString());
                                    screenshotAnimator.handler.removeMessages(102);
                                    screenshotAnimator.handler.sendEmptyMessageDelayed(102, 3000);
                                } catch (WindowManager.BadTokenException | WindowManager.InvalidDisplayException exception) {
                                    HwLog.logError("ThumbnailsAnimation", "showAbbreviatedPicture mScreenshotLayout addView failed catch : " + exception.getClass());
                                } catch (Exception exception) {
                                    HwLog.logError("ThumbnailsAnimation", "showAbbreviatedPicture mScreenshotLayout added to window Exception");
                                }
                            }
                        }
                    } else {
                        // Otherwise the full-screen guide is shown instead of the thumbnail, using
                        // the windowParams and bitmap set above.
                        screenshotAnimator.addGestureGuideView();
                    }
                }
            }
        }
    }

    /**
     * Passes a state value to screenshotLayout for type 1. Type 0 does nothing and any other type
     * only logs. The whole call is skipped when imageScaleLayout is null.
     */
    private void setViewState(int animationType, int animationState) {
        if (imageScaleLayout != null) {
            if (animationType == 1) {
                screenshotLayout.setLayoutState(animationState);
            } else if (animationType != 0) {
                HwLog.logInfo("ThumbnailsAnimation", "setViewState, no layoutType matches ,do nothing");
            }
        }
    }

    /**
     * Sends message 103 at once, then posts a DelayedStateRunnable on the guide layout 200 ms
     * later. guideLayout must already be inflated.
     */
    static void delayedShowAnimation(ScreenshotAnimator screenshotAnimator) {
        screenshotAnimator.handler.sendEmptyMessage(103);
        screenshotAnimator.guideLayout.postDelayed(new DelayedStateRunnable(screenshotAnimator), 200);
    }

    /**
     * A fling is vertical when its vertical travel exceeds its horizontal travel. It is accepted
     * only while the window top lies between the screen middle minus half the window height and
     * the bottom minus the window height. For example, height 2340 with window height 611 gives
     * 865 to 1729 inclusive, so y 1515 passes.
     */
    static boolean isVerticalFlingValid(ScreenshotAnimator screenshotAnimator, float startX, float startY, float endX, float endY) {
        if (Math.abs(startX - endX) < Math.abs(startY - endY)) {
            int topPoint = screenshotAnimator.windowParams.y;
            int bottomPoint = screenshotAnimator.displayMetrics.heightPixels;
            if (topPoint < bottomPoint / 2 - screenshotAnimator.windowHeight / 2) {
                HwLog.logInfo("ThumbnailsAnimation", "reach Top limit Y");
            } else if (topPoint > bottomPoint - screenshotAnimator.windowHeight) {
                HwLog.logInfo("ThumbnailsAnimation", "reach Bottom limit Y");
            } else {
                return true;
            }
        } else {
            HwLog.logInfo("ThumbnailsAnimation", "slide Fling X , Y stand still");
        }
        return false;
    }

    /**
     * Equal travel fails here and in isVerticalFlingValid alike. A horizontal fling is accepted
     * only while the window is still on its own half. For example, display width 1080 and window
     * width 296 give 392: a right-side window needs x above it, a left-side one x below it.
     */
    static boolean isHorizontalFlingValid(ScreenshotAnimator screenshotAnimator, float startX, float startY, float endX, float endY) {
        if (Math.abs(startX - endX) <= Math.abs(startY - endY)) {
            HwLog.logInfo("ThumbnailsAnimation", "slid Fling X");
            return false;
        }
        if (screenshotAnimator.isRightSide) {
            if (screenshotAnimator.windowParams.x > screenshotAnimator.displayMetrics.widthPixels / 2 - screenshotAnimator.windowWidth / 2) {
                return true;
            }
        } else if (screenshotAnimator.windowParams.x < screenshotAnimator.displayMetrics.widthPixels / 2 - screenshotAnimator.windowWidth / 2) {
            return true;
        }

        return false;
    }

    /**
     * Hides the thumbnail, cancels the pending 102 and removes the window, then opens imageUri.
     * Non-car devices send ACTION_VIEW through startActivitySafely, and car devices use
     * createPhotosIntent. removeView with type 1 returns early while the guide set is started,
     * leaving the window attached but invisible.
     */
    static void openScreenshot(ScreenshotAnimator screenshotAnimator) {
        HwLog.logInfo("ThumbnailsAnimation", "openTheVideo ");

        ScreenRecorderUtil.collapseStatusBar(screenshotAnimator.context);

        screenshotAnimator.screenshotLayout.setVisibility(View.INVISIBLE);

        screenshotAnimator.handler.removeMessages(102);

        screenshotAnimator.removeView(screenshotAnimator.screenshotLayout, 1);

        String errorMessage = "startActivity failed ";

        try {
            if (!DeviceFlags.isCarDevice) {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                viewIntent.setDataAndType(screenshotAnimator.imageUri, "video/*");
                viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                RecorderReporter.reportClickEvent(screenshotAnimator.context, "screenrecorder_click_view");
                AppUtils.startActivitySafely(screenshotAnimator.context, viewIntent);

                return;
            }

            Intent photosIntent = screenshotAnimator.createPhotosIntent();

            ContextCompat.startActivity(screenshotAnimator.context, photosIntent, null);
            return;
        } catch (ActivityNotFoundException e) {
            errorMessage = "RuntimeException startActivity failed ";
        } catch (Exception e) {
            // the generic message is logged below
        }

        HwLog.logError("ThumbnailsAnimation", errorMessage);
    }

    /**
     * A guide touch ends the demo; touches while the hide set runs do nothing. The preview eases
     * back from its current offsets over 300 ms. The finger fades to 0 and returns to its resting
     * y, the window y plus 29 dp and an eighth of the full height, over 400 ms. Start values come
     * from the live views, so this works at any point in the demo; the touch is always consumed.
     */
    public boolean onGuideTouch(View view, MotionEvent event) {
        if (hideAnimatorSet != null && hideAnimatorSet.isStarted()) {
            return true;
        }

        guideTipsText.setText("");

        float tx = guidePreviewLayout.getTranslationX();
        float ty = guidePreviewLayout.getTranslationY();
        float fingerY = fingerGestureLayout.getY();
        float alpha = fingerGestureLayout.getAlpha();

        hideAnimatorSet = new AnimatorSet();
        ObjectAnimator hideTyObjectAnimator = ObjectAnimator.ofFloat(guidePreviewLayout, "translationY", ty, 0).setDuration(300);
        ObjectAnimator hideTxObjectAnimator = ObjectAnimator.ofFloat(guidePreviewLayout, "translationX", tx, 0).setDuration(300);

        ObjectAnimator fingerHideAlphaObjectAnimator = ObjectAnimator.ofFloat(fingerGestureLayout, "alpha", alpha, 0).setDuration(400);
        ObjectAnimator fingerHideYObjectAnimator = ObjectAnimator.ofFloat(fingerGestureLayout, "y", fingerY,
                windowParams.y + ScreenRecorderUtil.dpToPx(context, 29) + (int) (originalHeight * 0.125f)).setDuration(400);

        hideAnimatorSet.playTogether(hideTxObjectAnimator, hideTyObjectAnimator,
                fingerHideAlphaObjectAnimator, fingerHideYObjectAnimator);
        // Only the 300 ms translationY animator carries AnimatorEndListener, so it fires when the
        // preview is back, before the 400 ms finger animators end.
        hideTyObjectAnimator.addListener(new AnimatorEndListener(this));
        hideAnimatorSet.start();
        // Cancelling the demo clears its started state, which lets a type 1 removeView go ahead.
        if (guideAnimatorSet != null) {
            guideAnimatorSet.cancel();
        }
        return true;
    }

    /**
     * Update step for a window-moving animator. y is interpolated linearly from startValue to
     * endValue and written into the thumbnail window's params; for example, 1515 to 2340 at 0.5
     * gives 1927. If the window was detached mid-move, the translation animator is cancelled
     * instead.
     */
    public void updateTranslationAnimation(int startValue, int endValue, ValueAnimator translationAnimation, ValueAnimator animation) {
        if (screenshotLayout.isAttachedToWindow()) {
            float animationValue = 0.0f;
            if (animation == null) {
                HwLog.logWarn("ThumbnailsAnimation", "createTranslationAnimation() addUpdateListener animation is null");
            } else {
                Object value = animation.getAnimatedValue();
                if (value instanceof Float) {
                    animationValue = (float) value;
                }
                float currentY = (endValue - startValue) * animationValue + startValue;

                ViewGroup.LayoutParams screenLayoutViewParams = screenshotLayout.getLayoutParams();
                if (screenLayoutViewParams instanceof WindowManager.LayoutParams) {
                    ((WindowManager.LayoutParams) screenLayoutViewParams).y = (int) currentY;

                    // Only moves with y increasing drive the arc, whose progress falls as (1 - v)
                    // * previewAlpha. In the last 35 dp the arc and tips take the default colors,
                    // with tips alpha (1 - v) * previewAlpha + 0.8. For example, an 825 px move
                    // with 35 dp = 105 px enters that zone once 1 - v < 0.127.
                    if (startValue < endValue) {
                        if (context == null) {
                            HwLog.logError("ThumbnailsAnimation", "judgeMovePosition mContext is null");
                        } else {
                            if ((1.0f - animationValue) * (endValue - startValue) < ScreenRecorderUtil.dpToPx(context, 35)) {
                                arcView.setArcColor(defaultBackgroundColor);
                                tipsTextView.setTextColor(context.getColor(R.color.arc_view_color_normal));
                                tipsTextView.setAlpha((1.0f - animationValue) * previewAlpha + 0.8f);
                            }
                            arcView.setProgress((1.0f - animationValue) * previewAlpha);
                        }
                    }
                }
                // The layout update runs on every frame, even when the params were of another type
                // and y was not written.
                windowManager.updateViewLayout(screenshotLayout, screenLayoutViewParams);
            }
        } else {
            HwLog.logWarn("ThumbnailsAnimation", "createTranslationAnimation() mScreenshotLayout not AttachedToWindow Animation cancel");
            translationAnimation.cancel();
        }
    }

    /**
     * Every key event is consumed, so other keys do nothing here. Only back removes the thumbnail,
     * and a type 1 removal is still refused while the guide set is started.
     */
    public boolean onBackKeyPressed(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            removeView(screenshotLayout, 1);
        }
        return true;
    }

    /**
     * Adds the guide as a window the size of the real display. Orientation is locked, the screen
     * is kept on, short-edge cutouts are used, and navigation is hidden after the add. On curved
     * side displays the extension params set side display mode 1. Add failures propagate to
     * addGestureGuideView.
     */
    private void addGuideLayout() {
        WindowManager.LayoutParams guideLayoutParams = new WindowManager.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels,
                2036, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        guideLayoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

        guideLayoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED;
        guideLayoutParams.setTitle("com.huawei.screenrecorder:screenshot.guide");

        if (curvedSideDisplay) {
            new WindowManagerEx.LayoutParamsEx(guideLayoutParams).setDisplaySideMode(1);
        }

        if (guideLayout == null) {
            HwLog.logError("ThumbnailsAnimation", "addGuideLayout mUserGuideLayout is null");
        } else {
            if (!guideLayout.isAttachedToWindow()) {
                HwLog.logInfo("ThumbnailsAnimation", "mWindowManager.addVie addGuideLayout  " + guideLayout);
                windowManager.addView(guideLayout, guideLayoutParams);
                guideLayout.setSystemUiVisibility(guideLayout.getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
    }

    /**
     * Builds a fade of the whole tips box from startAlpha to endAlpha, with its own duration and
     * start delay. The listener receives the inner text view and isShowUp.
     */
    private Animator createTipsAlphaAnimator(int startAlpha, int endAlpha, int animationDuration, int startDelay, boolean isShowUp) {
        TextView tipsText = userTipsLayout.findViewById(R.id.user_tips_textview);

        ObjectAnimator tipsAnimator = ObjectAnimator.ofFloat(userTipsLayout, "alpha", startAlpha, endAlpha).setDuration(animationDuration);

        tipsAnimator.addListener(new RecommendAnimationListener(this, isShowUp, tipsText));
        tipsAnimator.setStartDelay(startDelay);
        return tipsAnimator;
    }

    /**
     * Creates the singleton on the first call with a non-null context, and ignores later contexts.
     * A null context never creates it and returns whatever exists, possibly null. synchronized
     * stops two threads from building two instances.
     */
    public static synchronized ScreenshotAnimator getInstance(Context context) {
        if (context == null) {
            return instance;
        }

        if (instance == null) {
            instance = new ScreenshotAnimator(context);
        }
        return instance;
    }

    /**
     * Builds an explicit-component intent with the action string shown, read and write URI grants,
     * NEW_TASK, and the click time in milliseconds as an extra. Data and type are set only when
     * imageUri is non-null.
     */
    private Intent createPhotosIntent() {
        Intent intent = new Intent();
        intent.setClassName("com.huawei.ohos.photos", "com.huawei.ohos.photos.MainAbility");
        intent.setAction("ohos.want.action.viewData");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (imageUri != null) {
            intent.setDataAndType(imageUri, "video/*");
        }
        intent.putExtra("clickThumbnailTime", System.currentTimeMillis());
        return intent;
    }

    /**
     * Removes a window view and updates its layout state. A detached view only gets state 0, and
     * type 1 is refused while the guide set is started. Otherwise state 3 is set before removal.
     * Token and display errors return early; a success or any other exception then lets type 3
     * decrement the remaining count.
     */
    final void removeView(View view, int type) {
        if (view == null) {
            HwLog.logError("ThumbnailsAnimation", "remove null View return");
            return;
        }

        HwLog.logInfo("ThumbnailsAnimation", "remove type:" + type);

        if (!view.isAttachedToWindow()) {
            HwLog.logWarn("ThumbnailsAnimation", "view not attached to window remove cancel");
            setViewState(type, 0);
            return;
        }

        // This refusal changes no state, so the thumbnail stays until the demo ends or is
        // cancelled.
        if (type == 1 && guideAnimatorSet != null && guideAnimatorSet.isStarted()) {
            HwLog.logInfo("ThumbnailsAnimation", "guide animation is started cancel remove");
            return;
        }

        setViewState(type, 3);

        try {
            HwLog.logInfo("ThumbnailsAnimation", "mWindowManager.removeView(view) = " + view);

            if (windowManager == null) {
                HwLog.logError("ThumbnailsAnimation", "removeView mWindowManager is null");
                return;
            }
            windowManager.removeView(view);
        } catch (WindowManager.BadTokenException e) {
            HwLog.logError("ThumbnailsAnimation", "removeView failed , BadTokenException!");
            return;
        } catch (WindowManager.InvalidDisplayException e) {
            HwLog.logError("ThumbnailsAnimation", "removeView failed , InvalidDisplayException!");
            return;
        } catch (Exception e) {
            HwLog.logError("ThumbnailsAnimation", "removeView failed exception!");
        }

        // Counts down the remaining thumbnail showings, the value addScreenView checks (> 0)
        // before keeping a bitmap for the guide.
        if (type == 3) {
            int remainsTime = RecordSettings.getInstance().getThumbnailRemainsTime() - 1;
            RecordSettings.getInstance().setThumbnailRemainsTime(remainsTime);
        }
    }

    /**
     * Margins apply only when the params are MarginLayoutParams; other params leave the view
     * unchanged without a log. requestLayout makes new margins take effect.
     */
    private void setViewMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            marginLayoutParams.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * True while either the thumbnail window or the scale window is attached.
     */
    public boolean isShowing() {
        if (screenshotLayout != null && screenshotLayout.isAttachedToWindow()
                || imageScaleLayout != null && imageScaleLayout.isAttachedToWindow()) {
            return true;
        }
        return false;
    }

    /**
     * A null uri only logs. Otherwise the uri is stored for opening and sharing, the end listener
     * goes to the thumbnail layout, and message 101 is posted to the main-looper handler.
     * screenshotLayout must be non-null here.
     */
    public void startAnimation(Uri uri, CallbackTarget animationEndListener) {
        if (uri == null) {
            HwLog.logError("ThumbnailsAnimation", "startAnimate uri or animationEndListener is null");
        } else {
            HwLog.logInfo("ThumbnailsAnimation", "startAnimate");
            imageUri = uri;
            screenshotLayout.setAnimationEndListener(animationEndListener);

            handler.sendEmptyMessage(101);
            HwLog.logInfo("ThumbnailsAnimation", "sendEmptyMessage(MSG_ADD_ANIMATION_VIEW)");
        }
    }
}
