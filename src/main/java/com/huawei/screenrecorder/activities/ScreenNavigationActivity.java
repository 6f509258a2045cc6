/*
 * Full-screen guide shown before screen recording, drawn over a blurred screenshot. onCreate sets
 * up the window and display scale and requests the screenshot; the first blur result builds the
 * views in initView. initView also registers the navigation bar observer and the layout listener,
 * and both call updateLayout to pad the page around bars, cutouts and insets for the current
 * rotation. The views are null until that first build, so updateLayout must not run before it.
 * onResume and onPause pair the local receiver for the finish action, and every pause reports the
 * guide as not confirmed and finishes the activity.
 */
package com.huawei.screenrecorder.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.view.WindowManagerEx;
import com.huawei.screenrecorder.AccessibilityDelegateFactory;
import com.huawei.screenrecorder.R;
import com.huawei.screenrecorder.screenshot.AppUtils;
import com.huawei.screenrecorder.screenshot.HwLog;
import com.huawei.screenrecorder.screenshot.PcDisplayUtil;
import com.huawei.screenrecorder.screenshot.ScreenRecorderUtil;
import com.huawei.screenrecorder.screenshot.ScreenshotUtil;
import com.huawei.screenrecorder.screenshot.VideoUtils;

import java.util.Locale;

public class ScreenNavigationActivity extends Activity {
    private static final String TAG = "ScrNavActivity";

    /**
     * Last blur received; initView uses it as the page background and falls back to black when it
     * is null.
     */
    private BitmapDrawable blurDrawable;

    private RelativeLayout navigationLayout;

    private LinearLayout micChangeView;

    private LinearLayout timeChangeView;

    private TextView timerView;

    private TextView timeChangeMessage;

    private TextView micChangeMessage;

    private ImageView startVerticalLine;

    private ImageView endVerticalLine;

    private TextView moreSettingsView;

    /**
     * Set in initView. Besides sizing the two lines, these heights feed the margin and max-height
     * arithmetic for the two messages.
     */
    private int startVerticalLineHeight;

    private int endVerticalLineHeight;

    private TextView finalButton;

    /**
     * Makes only the first blur result build the views; onCreate resets it.
     */
    private boolean isScreenShotCallbackSuccess = false;

    /**
     * Created along with the activity, so it posts onto the thread that constructed it, normally
     * the main thread.
     */
    private Handler handler = new Handler();

    /**
     * Set by initView and read by GlobalLayoutListener to post RotateRunnable.
     */
    ViewGroup contentView = null;

    /**
     * Last rotation tracked by GlobalLayoutListener. It is written only there; initView and
     * updateLayout use their own local value and parameter.
     */
    int rotation = 0;

    /**
     * Registered on navigationbar_is_min in initView and unregistered in onPause and onDestroy.
     */
    private ContentObserver navigationBarObserver = new NavigationBarObserver(this, new Handler());

    private FinishReceiver finishReceiver = new FinishReceiver(this, null);

    /**
     * The view work is posted to handler, so it runs on the handler's thread whatever thread calls
     * in.
     */
    public void onBlurResult(BitmapDrawable blurDrawable) {
        this.blurDrawable = blurDrawable;
        handler.post(() -> {
            HwLog.logInfo(TAG, "notifyBlurResult mIsScreenShotCallbackSuccess = " + isScreenShotCallbackSuccess);
            // Later results only replace blurDrawable, which takes effect on the next initView,
            // for example after a configuration change.
            if (!isScreenShotCallbackSuccess) {
                isScreenShotCallbackSuccess = true;
                initView();
            }
        });
    }

    // Caps the font scale and lowers the density when the screen is larger than the configured default size.
    private void applyDisplayScale() {
        Configuration config = getResources().getConfiguration();
        // scaledDensity below uses the capped value; for example, density 3 with font scale 2.5
        // gives 3 × 2 = 6.
        if (config.fontScale > 2) {
            config.fontScale = 2;
        }
        DisplayMetrics dm = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // targetDpi starts at the stable density. If the default size parses but the device is not
        // larger, densityDpi is still capped at the stable density.
        int targetDpi = DisplayMetrics.DENSITY_DEVICE_STABLE;
        int defaultDensityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE;
        int[] defaultScreenSize = new int[] {0, 0};
        String screenSizeProperty = SystemPropertiesEx.get("ro.config.default_screensize");
        // When the property is null or either number fails to parse, a zero stays in the array and
        // the check below sets targetDpi to 0, so the density is left alone.
        if (screenSizeProperty != null) {
            try {
                String[] parts = screenSizeProperty.split(",");
                defaultScreenSize[0] = Integer.parseInt(parts[0]);
                defaultScreenSize[1] = Integer.parseInt(parts[1]);
            } catch (NumberFormatException e) {
                HwLog.logError("ScreenRecorderUtil", "parse screenSizes config exception");
            }
        }

        // Example with a stable density of 480 and a default of "1080,1920": the default diagonal
        // is about 2203, and 2203 / 480 is about 4.59 inches. A 1600x2560 device has a diagonal of
        // about 3019, so targetDpi is 658.
        if (defaultScreenSize[0] == 0 || defaultScreenSize[1] == 0) {
            targetDpi = 0;
        } else {
            int deviceShort = Math.min(width, height);
            int defaultShort = Math.min(defaultScreenSize[0], defaultScreenSize[1]);
            // Only a device whose short side is longer than the default's gets a diagonal-based
            // density; a smaller or equal one keeps the stable density as its cap.
            if (deviceShort > defaultShort) {
                double defaultDiagonal = Math.sqrt(Math.pow(defaultScreenSize[0], 2) + Math.pow(defaultScreenSize[1], 2));
                double deviceDiagonal = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
                // The default screen's diagonal in inches, kept as a double so it is not truncated.
                double defaultDiagonalInches = defaultDiagonal / defaultDensityDpi;
                targetDpi = (int) (deviceDiagonal / defaultDiagonalInches);
            }
        }
        // The density can only be lowered here, never raised.
        if (targetDpi > 0) {
            if (config.densityDpi > targetDpi) {
                config.densityDpi = targetDpi;
            }
        }
        dm.scaledDensity = dm.density * config.fontScale;
        // Applied to the base context's resources, so dimension and string lookups after this call
        // see the new scale.
        getBaseContext().getResources().updateConfiguration(config, dm);
    }

    /**
     * Builds the whole page. It runs on the first blur result and again on every configuration
     * change, so each run replaces the content view and reapplies every setting.
     */
    private void initView() {
        setContentView(R.layout.activity_screen_guide);
        navigationLayout = findViewById(R.id.navigation);
        micChangeView = navigationLayout.findViewById(R.id.mic_change_view);
        timeChangeView = navigationLayout.findViewById(R.id.time_change_view);
        timerView = navigationLayout.findViewById(R.id.timer_view);
        timeChangeMessage = navigationLayout.findViewById(R.id.time_change_message);
        micChangeMessage = navigationLayout.findViewById(R.id.mic_change_message);
        startVerticalLine = navigationLayout.findViewById(R.id.start_vertical_line);
        endVerticalLine = navigationLayout.findViewById(R.id.end_vertical_line);
        moreSettingsView = navigationLayout.findViewById(R.id.more_settings);
        // Only devices with the finger_joint property set show the clickable tutorial text. Others
        // hide the view but keep its space in the layout.
        boolean isSupportFinger = SystemPropertiesEx.getBoolean("ro.config.finger_joint", false);
        HwLog.logInfo(TAG, "isSupportFinger = " + isSupportFinger);
        if (isSupportFinger) {
            String textStr = ScreenRecorderUtil.getStringSafely(this, R.string.more_settings_description);
            String recorderStr = ScreenRecorderUtil.getStringSafely(this, R.string.more_settings_screen_recorder);
            // The description is a format string that takes the recorder name. For example, "See
            // %s" with "Screen recorder" gives "See Screen recorder", and the span covers indices
            // 4 to 19.
            String fullText = String.format(Locale.ENGLISH, textStr, recorderStr);
            int startIndex = fullText.indexOf(recorderStr);
            // If the name is not found in the formatted text, the view keeps its layout text with
            // no link.
            if (startIndex >= 0) {
                int endIndex = startIndex + recorderStr.length();
                SpannableString spannableString = new SpannableString(fullText);
                ClickableSpan clickableSpan = new MotionTutorialSpan(this);
                spannableString.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                moreSettingsView.setText(spannableString);
                moreSettingsView.setMovementMethod(LinkMovementMethod.getInstance());
                // The transparent highlight hides the tap background that LinkMovementMethod would
                // otherwise draw.
                moreSettingsView.setHighlightColor(Color.TRANSPARENT);
                moreSettingsView.setContentDescription(fullText.replace(">", ","));
            }
        } else {
            moreSettingsView.setVisibility(View.INVISIBLE);
        }
        // This local variable shadows the field; only landscape versus the other rotations matters
        // here.
        int rotation = VideoUtils.getNavigationBarRotation(this);
        // In landscape both lines are always resized, and only the start line has an aging
        // variant.
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            int id;
            if (AppUtils.isNeedSuitableForAging(this)) {
                id = R.dimen.start_vertical_line_aging_land_height;
            } else {
                id = R.dimen.start_vertical_line_land_height;
            }
            startVerticalLineHeight = ScreenRecorderUtil.getDimenOffsetSafely(this, id);
            endVerticalLineHeight = ScreenRecorderUtil.getDimenOffsetSafely(this, R.dimen.end_vertical_line_land_height);
            ViewGroup.LayoutParams startParams = startVerticalLine.getLayoutParams();
            ViewGroup.LayoutParams endParams = endVerticalLine.getLayoutParams();
            startParams.height = startVerticalLineHeight;
            endParams.height = endVerticalLineHeight;
            startVerticalLine.setLayoutParams(startParams);
            endVerticalLine.setLayoutParams(endParams);
        } else {
            // In portrait without aging, the fields take these dimen values but the lines keep
            // their layout heights. With aging, both heights are replaced and applied.
            startVerticalLineHeight = ScreenRecorderUtil.getDimenOffsetSafely(this, R.dimen.start_vertical_line_height);
            endVerticalLineHeight = ScreenRecorderUtil.getDimenOffsetSafely(this, R.dimen.end_vertical_line_height);
            if (AppUtils.isNeedSuitableForAging(this)) {
                startVerticalLineHeight = ScreenRecorderUtil.getDimenSizeSafely(this, R.dimen.aging_start_vertical_line_height);
                endVerticalLineHeight = ScreenRecorderUtil.getDimenSizeSafely(this, R.dimen.aging_end_vertical_line_height);
                ViewGroup.LayoutParams startParams = startVerticalLine.getLayoutParams();
                ViewGroup.LayoutParams endParams = endVerticalLine.getLayoutParams();
                startParams.height = startVerticalLineHeight;
                endParams.height = endVerticalLineHeight;
                startVerticalLine.setLayoutParams(startParams);
                endVerticalLine.setLayoutParams(endParams);
                // Holds the time message to one line when the screen reports landscape on a
                // non-tablet.
                if (ScreenRecorderUtil.isLandscape(this) && !ScreenRecorderUtil.isTablet()) {
                    timeChangeMessage.setMaxLines(1);
                }
            }
        }
        int guideMarginDefault = ScreenRecorderUtil.getDimenSizeSafely(this, R.dimen.guide_margin_default);
        Paint textPaint = timeChangeMessage.getPaint();
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        int timeChangeMarginTop = (int) (guideMarginDefault + endVerticalLineHeight - textHeight / 2);
        ViewGroup.LayoutParams timeChangeParams = timeChangeMessage.getLayoutParams();
        // Only RelativeLayout params get the margin; any other params type keeps its layout
        // position.
        if (timeChangeParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) timeChangeParams).topMargin = timeChangeMarginTop;
            timeChangeMessage.setLayoutParams(timeChangeParams);
        }

        // These lines re-read the same dimension and the time message's font metrics, so the
        // values equal those above.
        guideMarginDefault = ScreenRecorderUtil.getDimenSizeSafely(this, R.dimen.guide_margin_default);
        textPaint = timeChangeMessage.getPaint();
        fontMetrics = textPaint.getFontMetrics();
        textHeight = fontMetrics.bottom - fontMetrics.top;
        // Room left for the mic message between the two line ends. With end 200, start 80, margin
        // 24 and text height 40, it is 200 − 80 − 48 − 20 = 52 px; longer text scrolls through the
        // movement method below.
        int micChangeMaxHeight = (int) (endVerticalLineHeight
                                       - startVerticalLineHeight
                                       - guideMarginDefault * 2
                                       - textHeight / 2);
        micChangeMessage.setMaxHeight(micChangeMaxHeight);
        micChangeMessage.setMovementMethod(ScrollingMovementMethod.getInstance());

        // The reading order is chained: mic_text, mic message, timer, time message, then more
        // settings.
        if (micChangeMessage != null) {
            micChangeMessage.setAccessibilityTraversalAfter(R.id.mic_text);
            micChangeMessage.setAccessibilityDelegate(AccessibilityDelegateFactory.createRemoveClickDelegate());
        }
        if (timerView != null) {
            timerView.setAccessibilityTraversalAfter(R.id.mic_change_message);
            String timerDescription = "";
            try {
                // Formats the duration string with an empty argument; if the resource is missing,
                // the description stays empty.
                timerDescription = getResources().getString(R.string.timer_display_duration, "");
            } catch (Resources.NotFoundException e) {
                HwLog.logError("ScreenRecorderUtil",
                        "getStringResSafely Resources.NotFoundException id=" + R.string.timer_display_duration);
            }
            timerView.setContentDescription(timerDescription);
        }
        if (timeChangeMessage != null) {
            timeChangeMessage.setAccessibilityTraversalAfter(R.id.timer_view);
        }
        if (moreSettingsView != null) {
            moreSettingsView.setAccessibilityTraversalAfter(R.id.time_change_message);
            moreSettingsView.setAccessibilityDelegate(AccessibilityDelegateFactory.createAddClickDelegate());
        }
        // Shows a fixed sample time: formatElapsedTime(2) gives "00:02".
        timerView.setText(DateUtils.formatElapsedTime(2));
            if (blurDrawable == null) {
                navigationLayout.setBackgroundColor(Color.BLACK);
            } else {
                HwLog.logInfo(TAG, "initView mBlurDrawable = " + blurDrawable);
                navigationLayout.setBackground(blurDrawable);
            }
            finalButton = findViewById(R.id.final_btn);
        if (finalButton != null) {
            // Each rebuild sets a new listener, which replaces the previous one.
            finalButton.setOnClickListener(new FinalButtonClickListener(this));
        }
        // The padding depends on the navigation bar state. The observer below re-runs updateLayout
        // whenever navigationbar_is_min changes; a rebuild registers it once again, not twice.
        updateLayout(VideoUtils.getNavigationBarRotation(this));
        Uri navigationIsminUri = Settings.Global.getUriFor("navigationbar_is_min");
        if (navigationIsminUri != null) {
            getContentResolver().unregisterContentObserver(navigationBarObserver);
            getContentResolver().registerContentObserver(navigationIsminUri,
                true, navigationBarObserver);
        }
        // android.R.id.content is the window's content frame, so the layout listener sees every
        // relayout of the page.
        contentView = findViewById(android.R.id.content);
        if (contentView != null) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
        }
    }

    /**
     * Pads navigationLayout so the content clears the bars, dock, notch and safe insets for the
     * given rotation. It then sets the message backgrounds and the confirm button's width and
     * padding. navigationLayout must already be set by initView.
     */
    final void updateLayout(int rotation) {
        int navigationLayoutRecorderMarginTopDefault = ScreenRecorderUtil.getDimenSizeSafely(this,
                R.dimen.recorder_margin_top_default);
        int navigationLayoutRecorderMarginTopAging = ScreenRecorderUtil.getDimenSizeSafely(this,
                R.dimen.recorder_margin_top_aging);
        boolean isAgingMode = AppUtils.isNeedSuitableForAging(this);
        int screenNavigationHeight = 0;
        // A value of 0 means the full navigation bar is shown, so the system navigation_bar_height
        // dimen is used. A minimised bar in pad PC mode uses the dock height instead; otherwise
        // the height stays 0.
        if (Settings.Global.getInt(getContentResolver(), "navigationbar_is_min", 0) == 0) {
            int navigationBarHeightResourceId = getResources().getIdentifier("navigation_bar_height",
                    "dimen", "android");
            // getIdentifier returns 0 when the system dimen is absent, which leaves the height at
            // 0.
            if (navigationBarHeightResourceId > 0) {
                screenNavigationHeight = getResources().getDimensionPixelSize(navigationBarHeightResourceId);
            }
        } else if (PcDisplayUtil.isInPadPcMode()) {
            screenNavigationHeight = ScreenRecorderUtil.getDimenSizeSafely(this, R.dimen.dock_height);
        }
        int notchHeight = ScreenRecorderUtil.getNotchHeight(this);
        Rect safeInsets = ScreenRecorderUtil.getDisplaySafeInsets();
        // setPadding takes left, top, right, bottom, and each rotation feeds the insets to
        // different sides. In both landscape cases the bar height goes to the right on phones and
        // to the bottom on tablets.
        switch (rotation) {
            case Surface.ROTATION_90:
                // Outside aging mode, the aging value is replaced by the default plus one inset,
                // so one variable serves both modes. For example, default 48 with inset 30 gives a
                // top of 78.
                if (!isAgingMode) {
                    navigationLayoutRecorderMarginTopAging = navigationLayoutRecorderMarginTopDefault + safeInsets.right;
                }
                navigationLayout.setPadding(safeInsets.top, navigationLayoutRecorderMarginTopAging,
                        safeInsets.bottom + (ScreenRecorderUtil.isTablet() ? 0 : screenNavigationHeight),
                        ScreenRecorderUtil.isTablet() ? screenNavigationHeight : 0);
                break;
            // Upside down, the bar height and the notch height both add to the bottom padding.
            case Surface.ROTATION_180:
                navigationLayout.setPadding(safeInsets.right,
                        navigationLayoutRecorderMarginTopDefault + safeInsets.bottom, safeInsets.left,
                        screenNavigationHeight + notchHeight);
                break;
            case Surface.ROTATION_270:
                if (!isAgingMode) {
                    navigationLayoutRecorderMarginTopAging = navigationLayoutRecorderMarginTopDefault + safeInsets.left;
                }
                navigationLayout.setPadding(safeInsets.bottom, navigationLayoutRecorderMarginTopAging,
                        (ScreenRecorderUtil.isTablet() ? 0 : screenNavigationHeight) + notchHeight,
                        ScreenRecorderUtil.isTablet() ? screenNavigationHeight : 0);
                break;
            // The natural rotation, and any value not listed above, adds the status bar height to
            // the top padding.
            default:
                navigationLayoutRecorderMarginTopDefault += VideoUtils.getStatusBarHeight(this);
                navigationLayout.setPadding(safeInsets.left, navigationLayoutRecorderMarginTopDefault, safeInsets.right,
                        screenNavigationHeight + safeInsets.bottom);
                break;
        }

        if (micChangeView != null && timeChangeView != null) {
            // In a right-to-left layout the two backgrounds swap, so their shapes mirror along
            // with the views.
            if (ScreenRecorderUtil.isRtlLayout(navigationLayout)) {
                micChangeView.setBackground(getResources().getDrawable(R.drawable.timer_right_bg));
                timeChangeView.setBackground(getResources().getDrawable(R.drawable.timer_left_bg));
            } else {
                micChangeView.setBackground(getResources().getDrawable(R.drawable.timer_left_bg));
                timeChangeView.setBackground(getResources().getDrawable(R.drawable.timer_right_bg));
            }
        } else {
            HwLog.logError(TAG, "mMicChangeView " + micChangeView + "   mTimeChangeView" + timeChangeView);
        }
        if (finalButton != null) {
            int displayWidth = getWindowManager().getDefaultDisplay().getWidth();
            // When the label's width in pixels is under half the display width, the button gets
            // half the display width, for example 540 px on a 1080 px display.
            if (finalButton.getPaint().measureText(finalButton.getText().toString()) < (displayWidth >> 1)) {
                finalButton.setWidth(displayWidth >> 1);
            }
            // Aging mode adds 4 dp of top and bottom padding, after the measuring and widening
            // above.
            if (AppUtils.isNeedSuitableForAging(this)) {
                int topPadding = ScreenRecorderUtil.dpToPx(this, 4);
                int bottomPadding = ScreenRecorderUtil.dpToPx(this, 4);
                AppUtils.setVerticalPadding(finalButton, topPadding, bottomPadding);
            } else {
                HwLog.logInfo("AdaptAgingUtils", "not font large mode");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HwLog.logInfo(TAG, "onCreate");
        // Reset so that the next blur result builds the views.
        isScreenShotCallbackSuccess = false;
        ScreenRecorderUtil.collapseStatusBar(this);
        SystemPropertiesEx.getBoolean("ro.config.hw_tint", false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Lays the content out behind the navigation and status bars; updateLayout's padding then
        // keeps it clear of them.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Lets the window extend into the cutout on the short edges, which is why the notch height
        // enters the padding.
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        // The extended params wrap lp, and the display side mode is set before lp is applied to
        // the window.
        WindowManagerEx.LayoutParamsEx windowManagerExParams = new WindowManagerEx.LayoutParamsEx(lp);
        windowManagerExParams.setDisplaySideMode(1);
        getWindow().setAttributes(lp);
        // Runs before any view is built, so initView reads dimens under the adjusted density.
        applyDisplayScale();

        HwLog.logObjects(TAG, "fontScale = ", getResources().getConfiguration().fontScale,
            "densityDpi = ", getResources().getConfiguration().densityDpi);
        ScreenshotUtil screenshotUtil = ScreenshotUtil.getInstance(getApplicationContext());
        // Requests the screenshot, passing a callback that holds this activity.
        screenshotUtil.getScreenShot(new ScreenshotCallback(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        HwLog.logInfo(TAG, "onPause");
        // Pausing drops the observer and the receiver, tells listeners the guide was not
        // confirmed, then finishes the activity.
        getContentResolver().unregisterContentObserver(navigationBarObserver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        Intent intent = new Intent("action.navActivity.confirm");
        intent.putExtra("nav_finish_key", false);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        AppUtils.finishActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        HwLog.logDebug(TAG, "registerStopStateChangedListener");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.huawei.screenrecorder.finishNAVActivity");
        // Paired with the unregister in onPause; the receiver listens only for the finish action.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, intentFilter);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-scales and rebuilds the page in place, reusing the stored blur as its background.
        super.onConfigurationChanged(newConfig);
        applyDisplayScale();
        HwLog.logInfo(TAG, "onConfigurationChanged");
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HwLog.logInfo(TAG, "onDestroy");
        // A blur result that came after onPause registered the observer again.
        getContentResolver().unregisterContentObserver(navigationBarObserver);
        if (blurDrawable != null) {
            HwLog.logInfo(TAG, "mBlurDrawable = null");
            // Drops the reference so the destroyed activity no longer holds the blur.
            blurDrawable = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
