/*
 * Runs the floating control strip shown while the screen is recorded. The strip holds the elapsed
 * time, a sound-source toggle, a stop button and, on some devices, a more-settings popup.
 * getInstance builds one shared instance that inflates the strip, computes edge offsets from
 * notch, round-corner and safe-inset data, and registers itself as the RecorderModel state
 * listener. onRecorderStateChanged turns state transitions into uiHandler messages, and the static
 * helpers take the instance explicitly. Drags go through updateViewPosition, which snaps and
 * clamps the window. onConfigurationChanged recomputes offsets after rotation and restores a
 * proportional position from positionArray and directionArray.
 */
package com.huawei.screenrecorder;

import android.content.Context;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.util.HwPCUtilsEx;
import com.huawei.screenrecorder.screenshot.AppUtils;
import com.huawei.screenrecorder.screenshot.RecorderReporter;
import com.huawei.screenrecorder.screenshot.DeviceFlags;
import com.huawei.screenrecorder.screenshot.HwLog;
import com.huawei.screenrecorder.screenshot.PcDisplayUtil;
import com.huawei.screenrecorder.screenshot.ProtectView;
import com.huawei.screenrecorder.screenshot.RecordSettings;
import com.huawei.screenrecorder.screenshot.RespondTimeReportHelper;
import com.huawei.screenrecorder.screenshot.ScreenRecorderUtil;
import com.huawei.screenrecorder.screenshot.VideoUtils;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;

import huawei.android.widget.HwPopupWindow;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class RecorderTimerView implements ConfigurationListener {
    private static final String TAG = "RecorderTimer";

    private static final int POSITION_X = 0;

    /**
     * Factor of 1000 used in updateTimerText, both to turn milliseconds into microseconds and to
     * turn seconds into milliseconds for the formatter.
     */
    private static final long TIME = 1000;

    /**
     * Margin in dp between the window and the display edges; the constructor converts it to pixels
     * and stores it in margin.
     */
    private static final int TIMER_MARGIN = 10;

    /**
     * Used both as the vibration duration passed on stop and mic taps and as the delay in ms
     * before the first MSG_UPDATE_TIME is sent.
     */
    private static final int WORK_TIME = 200;

    /**
     * Lazily filled by getInstance; package-visible, so code in the same package can read or reset
     * it directly.
     */
    static RecorderTimerView instance = null;

    /**
     * Second divisor in updateTimerText; together with TIME it turns microseconds into whole
     * seconds.
     */
    private static final int TIMER = 1000;

    /**
     * Delay in ms before showRunnable or hideRunnable runs on uiHandler.
     */
    private static final int TIMER_VISIBILITY = 1000;

    /**
     * Applied directly as a pixel count, with no dp conversion, for top and bottom offsets on
     * notch or round-corner screens.
     */
    private static final int ROUND_CORNER_PADDING = 16;

    /**
     * Per-axis pixel threshold in updateViewPosition: the window counts as moved only when at
     * least one axis differs by 16 px or more.
     */
    private static final float MOVE_FAR_PIECE = 16.0F;

    /**
     * Height of the timer window in dp; it is converted again on each configuration change so a
     * density change is picked up.
     */
    private static final int TIMER_HEIGHT_DP = 36;

    /**
     * OR-ed into the hidden privateFlags field of the window's layout params by reflection in
     * initView.
     */
    private static final int PRIVATE_FLAG_NEED_GLOBAL_SILENT = 0x20000000;

    // Color attribute ids resolved through VideoUtils.getColorValue.
    private static final int ATTR_COLOR_BRAND_PRIMARY = 33620227;

    private static final int ATTR_COLOR_PRIMARY = 33620163;

    private static final int ATTR_TEXT_COLOR_SECONDARY = 33620221;

    /**
     * Sound-source ids stored in RecordSettings: 0 is the microphone, 1 the system audio and 2 no
     * audio.
     */
    private static final int SOUND_SOURCE_MIC = 0;

    private static final int SOUND_SOURCE_SYSTEM = 1;

    private static final int SOUND_SOURCE_NONE = 2;

    /**
     * Message codes for uiHandler; MSG_TIME_ANIMATION is purged when the timer is hidden, and the
     * others are sent from onRecorderStateChanged.
     */
    private static final int MSG_UPDATE_TIME = 100;

    private static final int MSG_REMOVE_TIME = 102;

    private static final int MSG_PAUSE_TIME = 103;

    private static final int MSG_RESUME_TIME = 104;

    private static final int MSG_TIME_ANIMATION = 105;

    private TextView timerTextView;

    private ScreenRecordManager configManager = ScreenRecordManager.getInstance();

    /**
     * Mirrors whether the microphone is the active source; onConfigurationChanged reads it to
     * decide whether the mic label gets the brand color again.
     */
    boolean isMicOn = false;

    private ImageView micOnIcon;

    private ImageView micOffIcon;

    private TextView micTextView;

    /**
     * Package-visible together with timerContainer, uiHandler and recordClock so the static
     * helpers and posted tasks can reach them through the instance.
     */
    ScreenRecordService screenRecordService;

    ViewGroup timerContainer;

    private ImageView timerIconView;

    RecorderModel recordClock;

    private View micChangeView;

    private View timeChangeView;

    private View timerViewLayout;

    private View moreSettingsView;

    /**
     * TimerMessageHandler bound to this instance; it must exist before initView runs, because
     * initView posts hideRunnable on it.
     */
    Handler uiHandler;

    /**
     * Created on the first popup request and then reused; each later request only swaps its
     * content view.
     */
    private RecorderTimerPopup moreSettingsPopup = null;

    /**
     * Smallest x the window may take; it is recomputed for each rotation from margin plus notch
     * offset or left safe inset.
     */
    private int leftOffset;

    /**
     * Default x used when the timer is not being dragged. isTimerViewLayoutStart also uses it as
     * the boundary for a start-docked window.
     */
    private int paddingStart;

    /**
     * Default y when not dragged, set by updatePaddings.
     */
    private int timerPaddingTop;

    /**
     * Top and bottom keep-out distances in pixels; onConfigurationChanged copies them into
     * directionArray for use by the next pass.
     */
    private int topOffset;

    private int bottomOffset;

    private int margin;

    /**
     * Rotation applied on the last configuration pass; it selects the left offset and the extra
     * notch clearance at ROTATION_270.
     */
    private int orientation = 0;

    /**
     * Stays 0 until the layout listener first sees a 90 or 270 rotation; after that it tracks the
     * latest landscape side, so a direct 90↔270 flip can be detected.
     */
    private int previousOrientation = 0;

    private float fontScale;

    private WindowManager windowManager;

    private WindowManager.LayoutParams layoutParams;

    /**
     * Display size in pixels, refreshed only by updateScreenSize; before that refresh it still
     * holds the previous orientation's values.
     */
    private int displayWidth;

    private int displayHeight;

    /**
     * Last seen locale language; refreshButtonsBackground updates the notification title when it
     * changes.
     */
    private String language;

    /**
     * Last committed window position: index 0 is x and index 1 is y. It is read back after
     * rotation to place the window proportionally.
     */
    private int[] positionArray = new int[2];

    /**
     * Index 0 holds the top offset and index 1 the bottom offset stored on the last configuration
     * pass; shouldResetTimerPosition treats both being zero as unset.
     */
    private int[] directionArray = new int[2];

    /**
     * Set by every updateViewPosition call; when true, onConfigurationChanged rebuilds the dragged
     * position instead of falling back to the default paddings.
     */
    private boolean isAutoMoving = false;

    /**
     * Set by the layout listener on a direct 90↔270 flip, so that onConfigurationChanged takes
     * previousOrientation instead of querying the rotation; that pass clears it.
     */
    private boolean rotationPending = false;

    /**
     * True from the moment MSG_UPDATE_TIME is scheduled until MSG_REMOVE_TIME is sent for it, so a
     * stop only removes a timer that was actually scheduled.
     */
    private boolean isTimerPending = false;

    /**
     * Safe insets captured once in the constructor; later rotations reuse these values.
     */
    private Rect screenInsets;

    /**
     * Where the window's top sat within the free vertical range, as a fraction from 0 to 1; it is
     * used to place the window at the same relative height after rotation.
     */
    private float scaleRatio;

    /**
     * Only tracked for logging in onConfigurationChanged.
     */
    private int lastOrientation;

    /**
     * The service's main handler; disableMicChange posts through it because it can be called off
     * the main thread.
     */
    private Handler uiPostHandler;

    final Runnable showRunnable = new MicStatusAnnouncer(this);

    final Runnable hideRunnable = new OkAnnouncer(this);

    /**
     * Observes the navigationbar_is_min setting while the timer is shown. new Handler() binds to
     * the looper of the thread that constructs this instance.
     */
    private ContentObserver navBarObserver = new SettingsObserver(this,
            new Handler());

    /**
     * Reached only through getInstance. The order of steps matters here: offsets come first, then
     * the handler, the window manager and the display size, and initView runs after them because
     * it reads them.
     */
    private RecorderTimerView(ScreenRecordService service) {
        this.screenRecordService = service;
        Context context = service;
        int rotation = VideoUtils.getNavigationBarRotation(context);
        lastOrientation = rotation;
        screenInsets = ScreenRecorderUtil.getDisplaySafeInsets();
        margin = ScreenRecorderUtil.dpToPx(screenRecordService, TIMER_MARGIN);
        // With a valid notch offset, the top offset in portrait clears the notch: for example, a
        // margin of 30 px and a notch of 80 px give topOffset 110, while landscape uses a fixed 16
        // px.
        if (ProtectView.getInstance(screenRecordService)
                .isNotchOffsetValid()) {
            if (ScreenRecorderUtil.isLandscape(screenRecordService)) {
                topOffset = ROUND_CORNER_PADDING;
            } else {
                topOffset = margin + ProtectView.getInstance(
                        screenRecordService)
                        .getNotchOffset();
            }
            bottomOffset = ROUND_CORNER_PADDING;
            // ROTATION_90 adds the notch offset, 270 gets only the margin, and 0/180 add the left
            // safe inset.
            if (rotation == Surface.ROTATION_90) {
                leftOffset = margin + ProtectView.getInstance(
                        screenRecordService)
                        .getNotchOffset();
            } else if (rotation != Surface.ROTATION_0
                    && rotation != Surface.ROTATION_180) {
                leftOffset = margin;
            } else {
                leftOffset = margin + screenInsets.left;
            }
        } else {
            // Without a notch, landscape skips the left safe inset, and the top and bottom offsets
            // are 16 px only when the screen has round corners.
            leftOffset = ScreenRecorderUtil.isLandscape(service) ? margin
                    : margin + screenInsets.left;
            if (ScreenRecorderUtil.hasRoundCorner()) {
                topOffset = ROUND_CORNER_PADDING;
                bottomOffset = ROUND_CORNER_PADDING;
            } else {
                topOffset = 0;
                bottomOffset = 0;
            }
        }
        uiHandler = new TimerMessageHandler(this);
        Context wrappedContext =
                PcDisplayUtil.getDisplayContext(screenRecordService);
        // The window manager comes from the display context that getDisplayContext returns, so the
        // timer is added to that context's display.
        windowManager = wrappedContext
                .getSystemService(WindowManager.class);
        // Needs windowManager to be set first; if it is null, the display size stays 0 and a log
        // entry is written.
        updateScreenSize();
        language = context.getResources()
                .getConfiguration().locale.getLanguage();
        recordClock = RecorderModel
                .getInstance();
        // From here on, RecorderModel state changes reach onRecorderStateChanged.
        recordClock.setStateListener(this);
        orientation = VideoUtils.getNavigationBarRotation(context);
        int notchOffset =
                ProtectView.getInstance(screenRecordService)
                        .getNotchOffset();
        HwLog.logInfo(TAG, " getNotchOffset() = " + notchOffset);
        initView();
        // Baseline used by onConfigurationChanged to tell a font-scale change apart from other
        // configuration changes.
        fontScale = screenRecordService.getResources().getConfiguration().fontScale;
        ScreenRecordManager.getInstance().setRecorder(this);
        // Assigned after initView, so disableMicChange must not be called before construction
        // ends.
        this.uiPostHandler = this.screenRecordService.getMainHandler();
    }

    /**
     * INVISIBLE rather than GONE keeps the icon's space, so the strip does not change width when
     * the icon hides.
     */
    static void setTimerIconVisible(RecorderTimerView timerView,
                                    boolean isVisible) {
        timerView.timerIconView.setVisibility(
                isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Each call flips the icon between VISIBLE and INVISIBLE.
     */
    static void toggleTimerIconVisible(RecorderTimerView timerView) {
        timerView.setTimerIconVisibility(
                timerView.timerIconView.getVisibility() != View.VISIBLE);
    }

    /**
     * Sets both the short elapsed-time text and a spoken HH:mm:ss description from the same
     * whole-second value.
     */
    static void updateTimerText(RecorderTimerView timerView,
                                RecordState state, boolean isResume) {
        // When the state is a pause and isResume is set, the time is frozen at the pause: (pause
        // ms − start ms) × 1000 gives microseconds. Otherwise the model's recorded time is used.
        long displayTimeInUs = (state instanceof PauseState && isResume)
                ? (timerView.recordClock.getPauseTimeMs() - timerView.recordClock.getStartTime()) * TIME
                : RecorderModel.getInstance().getRecordedTimeUs();
        // Truncates to whole seconds: for example, 65,400,000 µs / 1000 / 1000 = 65 s, which
        // formatElapsedTime shows as 01:05.
        long displayTimeInSec = displayTimeInUs / TIME / TIMER;
        timerView.timerTextView.setText(DateUtils.formatElapsedTime(
                displayTimeInSec));
        // Formats the seconds as milliseconds past the epoch in GMT+0, so no zone shift is added:
        // 65 s becomes 00:01:05 for the accessibility text.
        SimpleDateFormat formatter = new SimpleDateFormat(
                "HH:mm:ss", Locale.getDefault());
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        String durationText = formatter.format(displayTimeInSec * TIME);
        timerView.timerTextView.setContentDescription(
                timerView.screenRecordService.getResources()
                        .getString(R.string.timer_display_duration, durationText));

    }

    /**
     * Shows or hides the timer window. Showing also wires observers and the configuration
     * listener; hiding undoes them and resets the default coordinates.
     */
    static void showRecordingTimer(RecorderTimerView timerView,
                                   boolean isShowTimer) {
        HwLog.logInfo(TAG, "showRecrodingTimer isShow:" + isShowTimer);
        if (isShowTimer) {
            try {
                if (ProtectView.getInstance(timerView.screenRecordService)
                        .isNotchOffsetValid()) {
                    if (timerView.timerContainer != null) {
                        // The listener records the first landscape rotation it sees. A later
                        // direct 90↔270 flip, which can leave the window size unchanged, sets
                        // rotationPending and posts OrientationRotateTask. Example: previous 0
                        // with rotation 90 stores 90; a later rotation of 270 is a flip.
                        timerView.timerContainer.getViewTreeObserver()
                                .addOnGlobalLayoutListener(() -> {
                                    int rotation =
                                            VideoUtils.getNavigationBarRotation(
                                                    timerView.screenRecordService);
                                    if (timerView.previousOrientation
                                            != Surface.ROTATION_90
                                            && timerView.previousOrientation
                                            != Surface.ROTATION_270) {
                                        if (rotation == Surface.ROTATION_90
                                                || rotation
                                                == Surface.ROTATION_270) {
                                            timerView.previousOrientation =
                                                    rotation;
                                        }
                                    }
                                    if ((rotation == Surface.ROTATION_90
                                            && timerView.previousOrientation
                                            == Surface.ROTATION_270) || (
                                            rotation == Surface.ROTATION_270
                                                    && timerView.previousOrientation
                                                    == Surface.ROTATION_90)) {
                                        HwLog.logInfo(TAG,
                                                "RecorderTimer, oldRotation: "
                                                        + timerView.previousOrientation
                                                        + " newRotation: "
                                                        + rotation);
                                        timerView.previousOrientation = rotation;
                                        timerView.rotationPending = true;
                                        timerView.timerContainer
                                                .post(new OrientationRotateTask(
                                                        timerView));
                                    }
                                });
                    }
                }

                // Watches the navigation-bar setting, descendants included, for as long as the
                // timer is on screen; the hide branch unregisters it.
                Uri url = Settings.Global.getUriFor("navigationbar_is_min");
                if (url != null) {
                    timerView.screenRecordService.getContentResolver()
                            .registerContentObserver(url, true,
                                    timerView.navBarObserver);
                }
                // Adds the window only if it is not already attached, so a repeated show does not
                // add the same view twice.
                if ((timerView.timerContainer.getParent() == null)
                        && (timerView.windowManager != null)) {
                    timerView.windowManager
                            .addView(timerView.timerContainer, timerView.layoutParams);
                    // Marks the moment the timer became visible for response-time reporting, then
                    // removes the protect view.
                    RespondTimeReportHelper.getInstance().setStartRespondTime(
                            System.currentTimeMillis());
                    ProtectView.getInstance(timerView.screenRecordService)
                            .removeProtectView();
                }
            } catch (WindowManager.BadTokenException | WindowManager.InvalidDisplayException e) {
                HwLog.logError(TAG,
                        "addView failed , start recorder without timer !");
            }
            // In RTL layouts the stored x is the display width, matching a window that starts on
            // the right side.
            if (ScreenRecorderUtil.isRtlLayout(timerView.timerContainer)) {
                timerView.setPosition(POSITION_X, timerView.displayWidth);
            }
            // Configuration changes reach onConfigurationChanged only while the timer is shown;
            // the hide branch clears the listener.
            ScreenRecordService.setConfigurationListener(timerView);
        } else {
            // Resets the coordinates to the top-left default, so the next show does not reuse a
            // dragged position.
            timerView.layoutParams.x = timerView.leftOffset;
            timerView.layoutParams.y = timerView.margin;
            timerView.screenRecordService.getContentResolver()
                    .unregisterContentObserver(timerView.navBarObserver);
            timerView.uiHandler.removeMessages(MSG_TIME_ANIMATION);
            ScreenRecordService.setConfigurationListener(null);
            if (timerView.windowManager != null) {
                try {
                    // removeView throws IllegalArgumentException when the view is not attached,
                    // for example after a failed add; that case is only logged.
                    timerView.windowManager.removeView(timerView.timerContainer);
                } catch (IllegalArgumentException e) {
                    HwLog.logInfo(TAG,
                            "mFloatViewContainer has removed");
                }
            }
        }
    }

    /**
     * Three sources of size: notch devices add the notch offset to one dimension, PC cast mode
     * reads the projection display's real size, and all other cases read the default display.
     */
    private void updateScreenSize() {
        if (this.windowManager == null) {
            HwLog.logError(TAG, "windowManage is null, return!");
            return;
        }
        if (ProtectView.getInstance(screenRecordService)
                .isNotchOffsetValid()) {
            if (ScreenRecorderUtil.isLandscape(screenRecordService)) {
                // The notch offset is added to the width in landscape and to the height in
                // portrait: for example, a portrait height of 2340 with an 80 px notch gives 2420.
                displayHeight = this.windowManager.getDefaultDisplay()
                        .getHeight();
                displayWidth = this.windowManager.getDefaultDisplay()
                        .getWidth() + ProtectView.getInstance(
                        screenRecordService)
                        .getNotchOffset();
            } else {
                displayHeight = this.windowManager.getDefaultDisplay()
                        .getHeight() + ProtectView.getInstance(
                        screenRecordService)
                        .getNotchOffset();
                displayWidth = this.windowManager.getDefaultDisplay()
                        .getWidth();
            }
        } else if (HwPCUtilsEx.isPcCastMode()) {
            // If no projection display is found, the point stays at 0,0 and both dimensions become
            // 0.
            Point heightPoint = new Point();
            Display heightDisplay = PcDisplayUtil.getProjectionDisplay(screenRecordService);
            if (heightDisplay != null) {
                heightDisplay.getRealSize(heightPoint);
            }
            displayHeight = heightPoint.y;
            Point widthPoint = new Point();
            Display widthDisplay = PcDisplayUtil.getProjectionDisplay(screenRecordService);
            if (widthDisplay != null) {
                widthDisplay.getRealSize(widthPoint);
            }
            displayWidth = widthPoint.x;
        } else {
            displayHeight = this.windowManager.getDefaultDisplay()
                    .getHeight();
            displayWidth = this.windowManager.getDefaultDisplay().getWidth();
        }
    }

    /**
     * Builds fresh popup content on each call, then either shows the popup beside the timer or,
     * when it is already showing, moves it in place.
     */
    private void showMoreSettingsPopup() {
        if (this.timerContainer == null) {
            HwLog.logWarn(TAG, "timer view is invalids, not need to show pop");
            return;
        }
        Context wrappedContext =
                PcDisplayUtil.getDisplayContext(screenRecordService);
        View contentView =
                (LayoutInflater.from(wrappedContext)).inflate(
                        R.layout.more_settings_layout, null,
                        false);
        HwSwitch touchSwitch = contentView.findViewById(R.id.switch_touch_shows);
        HwAdvancedCardView cardView = contentView.findViewById(R.id.card_view);
        if (cardView == null) {
            HwLog.logError(TAG, "cardView is invalids, no need to show pop");
            return;
        }
        if (touchSwitch == null) {
            HwLog.logError(TAG, "touch track switch is invalids");
            return;
        }
        cardView.setShadowStyle(5);
        cardView.setClickAnimationEnable(false);
        // When the secure-composition system property is true, the switch is disabled and its
        // checked state is left as inflated.
        boolean isPrivacy =
                SystemPropertiesEx.getBoolean("service.secure.composition",
                        false);
        if (isPrivacy) {
            touchSwitch.setEnabled(false);
            HwLog.logInfo(TAG,
                    "privacy touchSwitch set enable false");
        } else {
            touchSwitch.setEnabled(true);
            boolean showsTouch =
                    RecordSettings.getInstance().isShowFeedbackIcon();
            if (showsTouch) {
                touchSwitch.setChecked(true);
                HwLog.logInfo(TAG, "touchSwitch set checked");
            } else {
                touchSwitch.setChecked(false);
                HwLog.logInfo(TAG, "touchSwitch set unchecked");
            }
        }
        // Only the exact font scales 1.75, 2.0 and 3.2 (within 1e-7) change the switch text
        // margins, to 10, 12 and 16 dp in that order; any other scale keeps the layout's margins.
        float font = AppUtils.getFontScale(screenRecordService);
        int scale = 0;
        if (Math.abs(font - 1.75F) < 1e-07F) {
            scale = 1;
        } else if (Math.abs(font - 2.0F) < 1e-07F) {
            scale = 2;
        } else if (Math.abs(font - 3.2F) < 1e-07F) {
            scale = 3;
        }

        if (scale != 0) {
            TextView txtSwitch = contentView.findViewById(R.id.txt_switch);
            if (txtSwitch != null) {
                int padding = 16;
                if (scale == 1) {
                    padding = 10;
                } else if (scale == 2) {
                    padding = 12;
                }

                padding = ScreenRecorderUtil.dpToPx(screenRecordService, padding);
                ViewGroup.LayoutParams linearLayoutParams =
                        txtSwitch.getLayoutParams();
                if (linearLayoutParams instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams layoutParams =
                            (LinearLayout.LayoutParams) linearLayoutParams;
                    layoutParams.topMargin = padding;
                    layoutParams.bottomMargin = padding;
                    txtSwitch.setLayoutParams(layoutParams);
                }
            }
        }
        // The listener is attached after the initial setChecked, so the state restored from
        // settings does not trigger onTouchSwitchChanged.
        touchSwitch.setOnCheckedChangeListener(this::onTouchSwitchChanged);
        int widthPadding =
                screenRecordService.getResources()
                        .getDimensionPixelSize(R.dimen.margin_10dp);
        // The side padding is 10 dp minus the card's own start padding: with 10 dp = 30 px and a
        // card padding of 12 px, each side gets 18 px.
        int padding = widthPadding - cardView.getPaddingStart();
        contentView.setPadding(padding, 0, padding, 0);

        // Window behaviour is configured only once, when the popup is first created.
        if (this.moreSettingsPopup == null) {
            this.moreSettingsPopup =
                    new RecorderTimerPopup(screenRecordService, null);
            this.moreSettingsPopup.setFocusable(true);
            this.moreSettingsPopup.setOutsideTouchable(true);
            this.moreSettingsPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            this.moreSettingsPopup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            this.moreSettingsPopup.setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            this.moreSettingsPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            this.moreSettingsPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        this.moreSettingsPopup.setContentView(contentView);
        int[] locationTimerContainer = new int[2];
        this.timerContainer.getLocationOnScreen(locationTimerContainer);
        int timerContainerHeight = this.timerContainer.getHeight();
        // Measures the content with the display width as its upper bound, so its height is known
        // before choosing a side.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(displayWidth,
                View.MeasureSpec.AT_MOST);
        contentView.measure(widthMeasureSpec, View.MeasureSpec.UNSPECIFIED);

        // Opens upward when the space below the timer is shorter than the popup: for example, a
        // display of 2400 with the timer top at 2200 and height 108 leaves 92 px, so a 300 px
        // popup gets BOTTOM.
        int verticalGravity = displayHeight - locationTimerContainer[1]
                - timerContainerHeight < contentView.getMeasuredHeight()
                ? Gravity.BOTTOM : Gravity.TOP;
        // The popup aligns to the same side as the timer: START when the timer is docked at the
        // start edge, END otherwise.
        boolean isTimerViewLayoutStart = isTimerViewLayoutStart();
        int horizontalGravity =
                isTimerViewLayoutStart ? Gravity.START : Gravity.END;
        int popupGravity = verticalGravity | horizontalGravity;
        // While showing, only gravity changes, and the hidden update overload re-anchors the popup
        // to the timer; reflection failures are logged and the popup stays where it is.
        if (this.moreSettingsPopup.isShowing()) {
            WindowManager.LayoutParams layoutParams =
                    this.moreSettingsPopup.getPopupLayoutParams();
            if (layoutParams != null) {
                layoutParams.gravity = popupGravity;
                if (this.timerContainer != null) {
                    String errorMessage = null;
                    try {
                        // PopupWindow#update(View, WindowManager.LayoutParams) is not public.
                        Method updateMethod = PopupWindow.class.getDeclaredMethod("update",
                                View.class, WindowManager.LayoutParams.class);
                        updateMethod.setAccessible(true);
                        updateMethod.invoke(this.moreSettingsPopup, this.timerContainer, layoutParams);
                    } catch (NoSuchMethodException e) {
                        errorMessage = "update: NoSuchMethodException";
                    } catch (IllegalAccessException e) {
                        errorMessage = "update: IllegalAccessException";
                    } catch (InvocationTargetException e) {
                        errorMessage = "update: InvocationTargetException";
                    }
                    if (errorMessage != null) {
                        HwLog.logError(TAG, errorMessage);
                    }
                }
            }
        } else {
            // On first show, the popup is offset −10 dp horizontally and shifted down by the
            // timer's height.
            int xOffset = ScreenRecorderUtil.dpToPx(screenRecordService, -10);
            this.moreSettingsPopup.showAtLocation(this.timerContainer, popupGravity, xOffset, timerContainerHeight);
        }
    }

    /**
     * Treats the timer as start-docked when its on-screen x is no more than paddingStart. If the
     * location call throws, the comparison is made with the unfilled 0,0 array.
     */
    private boolean isTimerViewLayoutStart() {
        if (this.timerContainer == null) {
            HwLog.logInfo(TAG, "mTimerViewContainer is null");
            return false;
        }
        int[] location = new int[2];
        try {
            this.timerContainer.getLocationOnScreen(location);
        } catch (IllegalArgumentException e) {
            HwLog.logError(TAG, "isTimerViewLayoutStart IllegalArgumentException");
        }
        return location[0] <= this.paddingStart;
    }

    /**
     * Handles a drag step. If neither axis moved 16 px or more and no auto-move is requested, it
     * returns false with the window untouched. Otherwise it centers the window on the point,
     * clamps it, stores it and returns whether it moved.
     */
    public boolean updateViewPosition(int orientation, float[] tmpPoint, float[] tmpDirection,
                                      boolean isAutoMoving) {
        if (tmpPoint != null && tmpDirection != null) {
            float x = (tmpPoint.length > 0) ? tmpPoint[0]
                    : 0.0F;
            float y = (tmpPoint.length > 1) ? tmpPoint[1]
                    : 0.0F;
            float directionX = (tmpDirection.length > 0) ? tmpDirection[0]
                    : 0.0F;
            float directionY = (tmpDirection.length > 1) ? tmpDirection[1]
                    : 0.0F;
            this.isAutoMoving = isAutoMoving;
            // Example: point (100, 200) against (110, 205) differs by 10 and 5, both under 16, so
            // this is not a move.
            boolean isViewMove =
                    !(Math.abs(x - directionX) < MOVE_FAR_PIECE
                            && Math.abs(y - directionY) < MOVE_FAR_PIECE);
            int viewWidth = this.timerContainer.getWidth();
            int viewHeight = this.timerContainer.getHeight();
            if (!isViewMove && !isAutoMoving) {
                return isViewMove;
            }
            // Converts the touch point into the window's top-left corner by subtracting half the
            // view size.
            this.layoutParams.x = (int) (x - viewWidth * 0.5D);
            this.layoutParams.y = (int) (y - viewHeight * 0.5D);
            // This parameter shadows the field. When the caller passes 1, y is clamped to the top
            // and bottom limits and x snaps to one side.
            if (orientation == 1) {
                updateScreenSize();
                if (this.topOffset + this.margin > this.layoutParams.y) {
                    this.layoutParams.y =
                            this.topOffset + this.margin;
                } else if (this.layoutParams.y > displayHeight
                        - (this.bottomOffset + viewHeight + this.margin)) {
                    // The lower limit also adds the notch offset when one is valid.
                    this.layoutParams.y =
                            displayHeight - (this.bottomOffset + viewHeight) - this.margin
                                    + (ProtectView.getInstance(
                                    this.screenRecordService)
                                    .isNotchOffsetValid()
                                    ? ProtectView.getInstance(
                                    this.screenRecordService)
                                    .getNotchOffset()
                                    : 0);
                } else {
                    HwLog.logDebug(TAG,
                            " no need update mTimerViewParams.y!");
                }
                // Snaps to whichever side holds the window's center: with width 1080 and view 300,
                // middle is 390, so x 500 goes to 1080 − 300 − inset.
                double middleX = displayWidth * 0.5D - viewWidth * 0.5D;
                if (this.layoutParams.x < middleX) {
                    this.layoutParams.x = this.leftOffset;
                } else if (this.layoutParams.x >= middleX) {
                    this.layoutParams.x = displayWidth - viewWidth - (ScreenRecorderUtil.isLandscape(
                            screenRecordService) ? this.margin :  leftOffset);
                    setPosition(0, this.layoutParams.x);
                } else {
                    HwLog.logDebug(TAG,
                            " no need update mTimerViewParams!");
                }
            }
            // On notch devices, the window is kept between the top and bottom limits and between
            // leftOffset and the right edge; at ROTATION_270 the notch width is also kept clear on
            // the right.
            if (ProtectView.getInstance(this.screenRecordService).isNotchOffsetValid()) {
                int offset = this.orientation == Surface.ROTATION_270 ?
                        ProtectView.getInstance(this.screenRecordService).getNotchOffset() : 0;
                int maxY =
                        this.displayHeight - (this.bottomOffset + viewHeight) - this.margin;
                int maxX =
                        this.displayWidth - viewWidth - this.margin - offset;
                this.layoutParams.y = this.layoutParams.y < maxY
                        ? this.layoutParams.y : maxY;
                this.layoutParams.y = this.layoutParams.y
                        <= this.topOffset + this.margin ? this.topOffset
                        + this.margin : this.layoutParams.y;
                this.layoutParams.x = this.layoutParams.x < maxX
                        ? this.layoutParams.x : maxX;
                this.layoutParams.x = this.layoutParams.x
                        <= this.leftOffset ? this.leftOffset
                        : this.layoutParams.x;
            }
            // In portrait with a left safe inset, x is clamped again so the same inset is kept on
            // both sides.
            if (this.screenInsets.left > 0
                    && !ScreenRecorderUtil.isLandscape(screenRecordService)) {
                int maxX = this.displayWidth - viewWidth - this.leftOffset;
                this.layoutParams.x = this.layoutParams.x < maxX ? this.layoutParams.x : maxX;
                this.layoutParams.x =
                        this.layoutParams.x > this.leftOffset ? this.layoutParams.x : this.leftOffset;
            }
            // The absolute coordinates computed above count from the top-left corner, so gravity
            // is forced to START|TOP before the update.
            this.layoutParams.gravity = Gravity.START | Gravity.TOP;
            windowManagerUpdateViewLayout(this.windowManager, this.timerContainer, this.layoutParams);

            this.timerContainer.invalidate();
            // Stores the final clamped coordinates, which onConfigurationChanged reads back.
            setPosition(0, this.layoutParams.x);
            setPosition(1, this.layoutParams.y);
            return isViewMove;
        }
        return false;
    }

    /**
     * Does nothing when the manager is null. Any failure, such as the view not being attached, is
     * logged and not rethrown.
     */
    private void windowManagerUpdateViewLayout(WindowManager manager, View view,
                                               WindowManager.LayoutParams params) {
        if (manager == null) {
            return;
        }
        String errorMessage = null;
        try {
            manager.updateViewLayout(view, params);
        } catch (IllegalArgumentException e) {
            errorMessage = "windowManagerUpdateViewLayout,IllegalArgumentException";
        } catch (Exception e) {
            errorMessage = "windowManagerUpdateViewLayout,Exception";
        }
        if (errorMessage != null) {
            HwLog.logError(TAG, errorMessage);
        }
    }

    /**
     * Returns early if any mic view is missing. Otherwise it shows one of the two icons; the on
     * state uses a newly tinted drawable and brand-colored text, and the off state uses white
     * text.
     */
    public void changeMicVisible(boolean isMicVisible) {
        HwLog.logInfo(TAG,
                "change Mic VISIBLE = " + isMicVisible);
        if ((this.micOnIcon == null) || (this.micOffIcon == null) || (this.micTextView == null)) {
            HwLog.logError(TAG,
                    "mRecorderImageViewOn " + this.micOnIcon
                    + "mRecorderImageViewOff " + this.micOffIcon
                    + "mRecorderMicText " + this.micTextView);
            return;
        }
        if (isMicVisible) {
            this.micOnIcon.setVisibility(View.VISIBLE);
            Drawable micOnDrawable = this.screenRecordService.getDrawable(R.drawable.ic_mic_voice);
            micOnDrawable.setTint(VideoUtils.getColorValue(this.screenRecordService, ATTR_COLOR_BRAND_PRIMARY));
            this.micOnIcon.setImageDrawable(micOnDrawable);
            this.micTextView.setTextColor(VideoUtils.getColorValue(this.screenRecordService, ATTR_COLOR_BRAND_PRIMARY));
            this.micOffIcon.setVisibility(View.INVISIBLE);
        } else {
            this.micOnIcon.setVisibility(View.INVISIBLE);
            this.micTextView.setTextColor(Color.WHITE);
            this.micOffIcon.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Recomputes offsets for the new rotation, then restores either the proportional dragged
     * position or the default paddings. It also reapplies size resources, colors, backgrounds and
     * the notification, and repositions an open popup.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        int currentOrientation = VideoUtils.getNavigationBarRotation(screenRecordService);
        if (lastOrientation != currentOrientation) {
            HwLog.logInfo(TAG,
                    "mLastOrientation = " + lastOrientation + ", orientation = " + currentOrientation);
            lastOrientation = currentOrientation;
        }
        // While projecting, the layout work is skipped entirely.
        if (PcDisplayUtil.isProjecting()) {
            return;
        }
        // Compares the values left by earlier passes, before orientation is refreshed below.
        boolean isOrientationChanged = (orientation != previousOrientation);

        orientation = !rotationPending
                ? VideoUtils.getNavigationBarRotation(screenRecordService) : previousOrientation;
        // On notch devices, shouldResetTimerPosition seeds directionArray only when the
        // orientation changed and no offsets have been stored yet.
        if (ProtectView.getInstance(screenRecordService).isNotchOffsetValid()) {
            if (ScreenRecorderUtil.isLandscape(screenRecordService)) {
                topOffset = ROUND_CORNER_PADDING;
                bottomOffset = ROUND_CORNER_PADDING;
                if (shouldResetTimerPosition(isOrientationChanged)) {
                    setDirection(POSITION_X, ProtectView.getInstance(
                            screenRecordService)
                            .getNotchOffset());
                    setDirection(1, ROUND_CORNER_PADDING);
                }
            } else {
                topOffset = ProtectView.getInstance(
                        screenRecordService)
                        .getNotchOffset();
                bottomOffset = ROUND_CORNER_PADDING;
                if (shouldResetTimerPosition(isOrientationChanged)) {
                    setDirection(POSITION_X, ROUND_CORNER_PADDING);
                    setDirection(1, ROUND_CORNER_PADDING);
                }
            }
            if (orientation == Surface.ROTATION_90) {
                leftOffset = margin + ProtectView.getInstance(
                        screenRecordService)
                        .getNotchOffset();
            } else if (orientation == Surface.ROTATION_0
                    || orientation == Surface.ROTATION_180) {
                leftOffset = margin + screenInsets.left;
            } else {
                leftOffset = margin;
            }
        }
        // Cleared after use, so only the pass following a 90↔270 flip uses previousOrientation.
        rotationPending = false;
        int viewWidth = this.timerContainer.getWidth();
        // Reads the offsets stored by the previous pass and, because updateScreenSize runs
        // afterwards, the old display size. Example: height 2400, top 0, bottom 0, margin 30, view
        // 108 gives 2232 free; a saved y of 1146 gives a ratio of 0.5.
        int viewTop = getDirection(0) + this.margin;
        int viewHeight = this.timerContainer.getHeight();
        int viewBottom = getDirection(1) + viewHeight + this.margin;

        int availableHeight = displayHeight - viewTop - viewBottom;
        double middleWidth = displayWidth * 0.5D - viewWidth * 0.5D;
        HwLog.logInfo(TAG,
                "middleWidth: " + middleWidth);
        // From here on, displayWidth and displayHeight are the new sizes, used for placement.
        updateScreenSize();
        scaleRatio = availableHeight <= 0 ? 0.5F
                : (float) ((getPosition(1) - getDirection(0)) - this.margin)
                / availableHeight;
        setDirection(0, this.topOffset);
        setDirection(1, this.bottomOffset);
        // Free vertical range on the new display: for example, 1080 − 16 − 16 − 108 − 60 = 880.
        int maxDisplayY = displayHeight - this.topOffset - this.bottomOffset
                - viewHeight - this.margin * 2;
        if (isAutoMoving) {
            int offset = this.orientation == Surface.ROTATION_270
                    ? ProtectView.getInstance(screenRecordService).getNotchOffset() : 0;
            // The side is chosen from the old x against the old middle, then applied with the new
            // width; at ROTATION_270 the notch width is kept clear on the right.
            int x = getPosition(0) <= middleWidth ? leftOffset : displayWidth - viewWidth - margin - offset;
            setPosition(0, x);

            int y;
            if (maxDisplayY <= 0) {
                // When nothing fits, the window is centered vertically.
                y = (displayHeight - viewHeight) / 2;
            } else {
                // Example: 880 × 0.5 = 440.0, so y = 440 + 16 + 30 = 486. A scaled value of 123.46
                // stays 123, while 123.5 becomes 124.
                float scaledY = maxDisplayY * scaleRatio;
                int wholeY = (int) scaledY;
                // Round to the nearest pixel using the first decimal digit.
                y = ((int) (10.0F * scaledY) - wholeY * 10 > 4 ? wholeY + 1 : wholeY)
                        + this.topOffset + this.margin;
            }
            setPosition(1, y);

            this.layoutParams.x = getPosition(0);
            this.layoutParams.y = getPosition(1);
        } else {
            // Without a drag in progress, the window goes back to the default gravity and padding
            // for the current rotation.
            updateGravity();
            updatePaddings(orientation);

            this.layoutParams.x = this.paddingStart;
            this.layoutParams.y = this.timerPaddingTop;
        }
        // Reapplies dimension resources so the icons follow a density or display-size change.
        if (this.micOnIcon != null) {
            ViewGroup.LayoutParams micOnParams = this.micOnIcon.getLayoutParams();
            micOnParams.width = screenRecordService.getResources()
                    .getDimensionPixelSize(R.dimen.timer_mic_image_width);
            micOnParams.height = screenRecordService.getResources()
                    .getDimensionPixelSize(R.dimen.timer_mic_image_height);
            this.micOnIcon.setLayoutParams(micOnParams);
        }
        if (this.micOffIcon != null) {
            ViewGroup.LayoutParams micOffParams = this.micOffIcon.getLayoutParams();
            micOffParams.width = screenRecordService.getResources()
                    .getDimensionPixelSize(R.dimen.timer_mic_image_width);
            micOffParams.height = screenRecordService.getResources()
                    .getDimensionPixelSize(R.dimen.timer_mic_image_height);
            this.micOffIcon.setLayoutParams(micOffParams);
        }
        if (this.timerIconView != null) {
            ViewGroup.LayoutParams layoutParams = this.timerIconView.getLayoutParams();
            layoutParams.width = this.screenRecordService
                    .getResources()
                    .getDimensionPixelSize(R.dimen.timer_view_icon_width);
            this.timerIconView.setLayoutParams(layoutParams);
        }
        // Both labels use a fixed 12 dip, so the font scale does not enlarge the strip text.
        if (this.micTextView != null) {
            this.micTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        }
        if (this.timerTextView != null) {
            this.timerTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        }
        HwLog.logDebug(TAG,
                "mOldViewPositionlater x:" + getPosition(0));

        // Keeps the window below the top keep-out area in both branches.
        if (this.layoutParams.y < this.topOffset + this.margin) {
            this.layoutParams.y = this.topOffset + this.margin;
            setPosition(1, this.layoutParams.y);
        }

        this.layoutParams.height = ScreenRecorderUtil.dpToPx(
                this.screenRecordService, TIMER_HEIGHT_DP);

        // The mic icon and label are recolored from the theme attribute, which can differ after a
        // theme change; the label only gets the color while the mic is on.
        Drawable icon = this.screenRecordService.getDrawable(R.drawable.ic_mic_voice);
        icon.setTint(VideoUtils.getColorValue(this.screenRecordService, ATTR_COLOR_BRAND_PRIMARY));
        this.micOnIcon.setImageDrawable(icon);
        if (this.isMicOn) {
            this.micTextView.setTextColor(VideoUtils.getColorValue(this.screenRecordService, ATTR_COLOR_BRAND_PRIMARY));
        }
        windowManagerUpdateViewLayout(this.windowManager, this.timerContainer, this.layoutParams);
        this.timerContainer.invalidate();
        refreshButtonsBackground();
        // A font-scale change refreshes the foreground notification; any other change
        // re-initialises it.
        if (config.fontScale != fontScale) {
            NotificationController.getInstance(screenRecordService).refreshForeground();
            fontScale = config.fontScale;
        } else {
            NotificationController.getInstance(screenRecordService).initServiceNotification();
        }
        // An open popup is reshown after 200 ms. Because it is still showing,
        // showMoreSettingsPopup then only updates its gravity and anchor.
        if (!(this.moreSettingsPopup == null || !this.moreSettingsPopup.isShowing())) {
            timerContainer.postDelayed(() -> showMoreSettingsPopup(), 200L);
        }

    }

    /**
     * Ignored until the recorder reports that it is recording. Otherwise it switches between
     * microphone and system sound, reports the new mode, and schedules showRunnable in every
     * branch.
     */
    public void onMicChangeClick(View view) {
        if (!RealScreenRecorder.getInstance(this.screenRecordService).isRecording()) {
            HwLog.logInfo(TAG,
                    "sound source change not completed, wait,,,");
            return;
        }
        if (!PcDisplayUtil.isProjecting()) {
            ScreenRecorderUtil.vibrate(this.screenRecordService, "haptic.systemui.screen_record_stop", WORK_TIME, false);
        }

        HwLog.logInfo(TAG,
                "onclick getSelectSoundSource() " + RecordSettings.getInstance().getSoundSourceId());
        // When leaving the mic, the reported mode is none if remote submix is active and system
        // otherwise. The recorder's audio stop is then signalled and the icons redrawn.
        if (RecordSettings.getInstance().getSoundSourceId() == SOUND_SOURCE_MIC) {
            if (ScreenRecorderUtil.isRemoteSubmixActive()) {
                RecorderReporter
                        .reportSoundMode(this.screenRecordService, "sound_mode:none");
                RecorderReporter
                        .reportNoneMode(this.screenRecordService, "screenrecorder_none_mode");
            } else {
                RecorderReporter
                        .reportSoundMode(this.screenRecordService, "sound_mode:system");
                RecorderReporter
                        .reportSystemMode(this.screenRecordService, "screenrecorder_system_mode");
            }
            RealScreenRecorder.getInstance(this.screenRecordService).notifyAudioStop();
            RecordSettings.getInstance()
                    .setSoundSource(SOUND_SOURCE_SYSTEM);
            this.isMicOn = false;
            changeMicVisible(this.isMicOn);
            HwLog.logInfo(TAG,
                    "changeTimerMicView(false) end");
        } else {
            HwLog.logInfo(TAG,
                    "ScreenRecorderUtil.isAudioActivie() = " + ScreenRecorderUtil.isAudioRecording(
                            this.screenRecordService));
            // If another client is already recording audio, only a toast is shown and isMicOn is
            // cleared; the settings and icons keep their current state.
            if (ScreenRecorderUtil.isAudioRecording(this.screenRecordService)) {
                Toast
                        .makeText(PcDisplayUtil.getDisplayContext(this.screenRecordService),
                                R.string.hw_video_without_voice_2, Toast.LENGTH_SHORT)
                        .show();
                this.isMicOn = false;
            } else {
                RecorderReporter.reportSoundMode(this.screenRecordService, "sound_mode:mic");
                RecorderReporter.reportMicMode(this.screenRecordService, "screenrecorder_mic_mode");
                RealScreenRecorder.getInstance(this.screenRecordService).notifyAudioStart();
                RecordSettings.getInstance().setSoundSource(SOUND_SOURCE_MIC);
                this.isMicOn = true;
                changeMicVisible(this.isMicOn);
                HwLog.logInfo(TAG, "changeTimerMicView(true) end");
            }

        }
        if (this.showRunnable != null) {
            this.uiHandler
                    .postDelayed(this.showRunnable, TIMER_VISIBILITY);
        }
    }

    /**
     * The report is sent on every toggle. The setting is written only when the app may write
     * system settings and the stored value differs; a write also flags a pending restart.
     */
    public void onTouchSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        if (this.screenRecordService == null) {
            HwLog.logWarn(TAG, "context is null, set touches failed!");
            return;
        }
        RecordSettings settings = RecordSettings.getInstance();
        if (isChecked) {
            HwLog.logInfo(TAG, "show touches");
            RecorderReporter.reportShowTouches(this.screenRecordService, "on");
            if (Settings.System.canWrite(this.screenRecordService)
                    && !settings.isShowFeedbackIcon()) {
                settings.setShowTouch(true);
                settings.setPendingRestart(true);
                settings.setFeedbackIconVisibility(
                        this.screenRecordService, true);
            }
        } else {
            HwLog.logInfo(TAG, "not show touches");
            RecorderReporter.reportShowTouches(this.screenRecordService, "off");
            if (Settings.System.canWrite(this.screenRecordService)
                    && settings.isShowFeedbackIcon()) {
                settings.setShowTouch(false);
                settings.setPendingRestart(true);
                settings.setFeedbackIconVisibility(
                        this.screenRecordService, false);
            }
        }
    }

    /**
     * Builds the window and its layout params, picks the starting sound source and wires the click
     * handlers. uiHandler and windowManager must already be set.
     */
    private void initView() {
        HwLog.logDebug(TAG, "createTimerView x:0 y:0");
        View timerLayout = LayoutInflater.from(screenRecordService).inflate(R.layout.recordertimer_layout, null);
        if (timerLayout instanceof ViewGroup) {
            this.timerContainer = (ViewGroup) timerLayout;
        } else {
            HwLog.logError(TAG,
                    "inflate recorder timer layout error");
            return;
        }
        this.timerTextView = this.timerContainer.findViewById(R.id.timer_view);
        this.micOnIcon = this.timerContainer.findViewById(R.id.ic_mic_on);
        // Every view in the strip is switched to software layers.
        this.micOnIcon.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        Drawable icon = screenRecordService.getDrawable(R.drawable.ic_mic_voice);
        icon.setTint(VideoUtils.getColorValue(screenRecordService, ATTR_COLOR_BRAND_PRIMARY));
        this.micOnIcon.setImageDrawable(icon);
        this.micOffIcon = this.timerContainer.findViewById(R.id.ic_mic_off);
        Drawable muteIcon = screenRecordService.getDrawable(R.drawable.ic_sys_voice);
        muteIcon.setTint(screenRecordService.getResources().getColor(R.color.emui_white));
        this.micOffIcon.setImageDrawable(muteIcon);
        this.micOffIcon.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.micTextView = this.timerContainer.findViewById(R.id.mic_text);
        this.micTextView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.timerContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.timerTextView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.timerIconView = this.timerContainer.findViewById(R.id.timer_view_icon);
        Drawable recordingIcon = screenRecordService.getDrawable(R.drawable.icon_screen_recording);
        recordingIcon.setTint(VideoUtils.getColorValue(screenRecordService, ATTR_COLOR_PRIMARY));
        this.timerIconView.setImageDrawable(recordingIcon);
        this.timerIconView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Paddings must be computed before the layout params take their starting x and y from
        // them.
        updatePaddings(VideoUtils.getNavigationBarRotation(screenRecordService));
        this.layoutParams = new WindowManager.LayoutParams();

        this.layoutParams.x = this.paddingStart;
        this.layoutParams.y = this.timerPaddingTop;
        HwLog.logDebug(TAG,
                "createTimerView Paddingx:" + this.layoutParams.x
                        + "  Paddingy:" + this.layoutParams.y);

        this.layoutParams.setTitle("ScreenRecorderTimer");
        // Overlay window type, so the strip can be placed over other apps.
        this.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;

        updateGravity();
        // FLAG_NOT_FOCUSABLE keeps key focus with the app underneath; FLAG_LAYOUT_IN_SCREEN lets
        // the window be placed over the whole screen.
        this.layoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        if (TextUtils.isEmpty("privateFlags")) {
            HwLog.logInfo(TAG, "object or name is null so return");
        } else {
            try {
                // privateFlags is not public API, so it is read and written by reflection; any
                // failure is logged and the window is used without the extra flag.
                Field privateFlagsField = this.layoutParams.getClass()
                        .getDeclaredField("privateFlags");
                privateFlagsField.set(this.layoutParams,
                        privateFlagsField.getInt(this.layoutParams)
                                | PRIVATE_FLAG_NEED_GLOBAL_SILENT);
            } catch (NoSuchFieldException | IllegalArgumentException
                    | NullPointerException | IllegalAccessException e) {
                HwLog.logError(TAG,
                        "NoSuchFieldException | IllegalArgumentException");
            }
        }
        this.layoutParams.width =
                WindowManager.LayoutParams.WRAP_CONTENT;
        this.layoutParams.height = ScreenRecorderUtil.dpToPx(
                screenRecordService, TIMER_HEIGHT_DP);
        this.layoutParams.format = PixelFormat.TRANSLUCENT;
        if (this.hideRunnable != null) {
            this.uiHandler
                    .postDelayed(this.hideRunnable, TIMER_VISIBILITY);
        }
        if (this.screenRecordService == null) {
            HwLog.logError(TAG, "setSourceAndMic mScreenRecordService is null, return");
        } else {
            HwLog.logInfo(TAG,
                    "setSourceAndMic getSoundSource = " + RecordSettings.getInstance().getSoundSource());
            HwLog.logInfo(TAG,
                    "setSourceAndMic isAudioActivie = " + ScreenRecorderUtil.isAudioRecording(this.screenRecordService));
            // If the mic is selected and free, the mic goes on. If the mic is in use, a toast is
            // shown and setSourceAndMic picks none or system; the same fallback applies when the
            // mic was not selected.
            if (RecordSettings.getInstance().getSoundSource() == SOUND_SOURCE_MIC) {
                if (!ScreenRecorderUtil.isAudioRecording(this.screenRecordService)) {
                    changeMicVisible(true);
                    this.isMicOn = true;
                    RecordSettings.getInstance().setSoundSource(SOUND_SOURCE_MIC);
                    RecordSettings.getInstance().setRecordAudio(true);
                    RecorderReporter.reportSoundMode(this.screenRecordService,
                            RecordSettings.getInstance().getSharedMode(), "sound_mode:mic");
                    RecorderReporter.reportMicMode(this.screenRecordService, "screenrecorder_mic_mode");
                } else {
                    Toast.makeText(PcDisplayUtil.getDisplayContext(this.screenRecordService),
                            R.string.audio_occupy_toast, Toast.LENGTH_SHORT).show();
                    this.isMicOn = false;
                    setSourceAndMic();
                }
            } else {
                this.isMicOn = false;
                setSourceAndMic();
            }
        }
        this.micChangeView = this.timerContainer.findViewById(R.id.mic_change_view);
        this.micChangeView.setAccessibilityTraversalBefore(
                R.id.time_change_view);
        this.micChangeView.setAccessibilityTraversalAfter(
                R.id.time_change_view);
        // These handlers need the views found above; refreshButtonsBackground at the end also
        // returns early unless all three are found.
        this.micChangeView.setOnClickListener(this::onMicChangeClick);
        this.timeChangeView = this.timerContainer.findViewById(R.id.time_change_view);
        this.moreSettingsView = this.timerContainer.findViewById(R.id.more_settings);
        this.timerViewLayout = this.timerContainer.findViewById(R.id.timer_view_layout);
        if (moreSettingsView == null) {
            HwLog.logWarn(TAG, "more settings button is invalids");
        } else {
            moreSettingsView.setOnClickListener(view -> {
                showMoreSettingsPopup();
                RecorderReporter.reportMoreSettingsClick(screenRecordService);
            });
        }
        this.timeChangeView.setAccessibilityTraversalBefore(R.id.mic_change_view);
        this.timeChangeView.setAccessibilityTraversalAfter(R.id.mic_change_view);
        // Stopping records the stop time for response reporting and vibrates unless projecting,
        // then asks the service to stop the current recording.
        this.timeChangeView.setOnClickListener(view -> {
            RespondTimeReportHelper.getInstance().setRecordStopTime(System.currentTimeMillis());
            HwLog.logInfo(TAG, " TimeChangeView clicked to stop record!");
            if (!PcDisplayUtil.isProjecting()) {
                ScreenRecorderUtil.vibrate(screenRecordService, "haptic.systemui.screen_record_stop", WORK_TIME, false);
            }
            ScreenRecordService.stopCurrentRecord();
        });
        refreshButtonsBackground();
    }

    /**
     * Gravity is START|TOP for RTL layouts and END|TOP otherwise.
     */
    private void updateGravity() {
        if (ScreenRecorderUtil.isRtlLayout(
                this.timerContainer)) {
            HwLog.logInfo(TAG,
                    "mTimerViewParams.gravity = Gravity.START | Gravity.TOP");
            this.layoutParams.gravity =
                    Gravity.START | Gravity.TOP;
        } else {
            this.layoutParams.gravity =
                    Gravity.END | Gravity.TOP;
        }
    }

    /**
     * An index outside 0..1 is ignored; getDirection returns 0 for such an index.
     */
    private void setDirection(int index, int value) {
        if (directionArray != null && index >= 0 && index < directionArray.length) {
            directionArray[index] = value;
        }
    }

    private void setPosition(int index, int value) {
        if (positionArray != null && index >= 0 && index < positionArray.length) {
            positionArray[index] = value;
        }
    }

    /**
     * Fallback when the mic is not used. With remote submix active, audio is turned off and
     * reported as none; otherwise system audio is selected and reported as system.
     */
    private void setSourceAndMic() {
        changeMicVisible(false);
        HwLog.logInfo(TAG,
                "setSourceAndMic isRemoteSubmixAudioActivie = " + ScreenRecorderUtil.isRemoteSubmixActive());
        if (ScreenRecorderUtil.isRemoteSubmixActive()) {
            RecordSettings.getInstance().setSoundSource(SOUND_SOURCE_NONE);
            RecordSettings.getInstance().setRecordAudio(false);
            RecorderReporter.reportSoundMode(this.screenRecordService,
                    RecordSettings.getInstance().getSharedMode(), "sound_mode:none");
            RecorderReporter.reportNoneMode(this.screenRecordService, "screenrecorder_none_mode");
        } else {
            RecordSettings.getInstance().setSoundSource(SOUND_SOURCE_SYSTEM);
            RecordSettings.getInstance().setRecordAudio(true);
            RecorderReporter.reportSoundMode(this.screenRecordService,
                    RecordSettings.getInstance().getSharedMode(), "sound_mode:system");
            RecorderReporter.reportSystemMode(this.screenRecordService, "screenrecorder_system_mode");
        }
    }

    private void setViewBackground(View button, int resId) {
        button.setBackground(ContextCompat.getDrawable(this.screenRecordService, resId));
    }

    /**
     * Resets the mic label text, then picks segment backgrounds. Android 12 or later on non-car
     * devices uses three segments, mirrored in RTL; other devices hide more-settings and use two
     * segments plus a margin.
     */
    private void refreshButtonsBackground() {
        if (this.micTextView != null) {
            HwLog.logInfo(TAG, "mRecorderEndTvView");
            this.micTextView.setText(R.string.screenrecorder_microphone_source_2);
        }
        if ((this.micChangeView == null) || (this.timeChangeView == null) || (this.moreSettingsView == null)) {
            HwLog.logError(TAG,
                    "mMicChangeView " + this.micChangeView + "   mTimeChangeView"
                            + this.timeChangeView + "   mMoreSettingsView" + this.moreSettingsView);
            return;
        }
        this.micChangeView.setContentDescription(this.screenRecordService.getResources()
                .getString(R.string.mic_button));
        if (ScreenRecorderUtil.isAndroid12OrLater() && !DeviceFlags.isCarDevice) {
            if (ScreenRecorderUtil.isRtlLayout(this.timerContainer)) {
                setViewBackground(this.micChangeView, R.drawable.timer_mirror_right_bg);
                setViewBackground(this.timeChangeView, R.drawable.timer_middle_bg);
                setViewBackground(this.moreSettingsView, R.drawable.timer_mirror_left_bg);
            } else {
                setViewBackground(this.micChangeView, R.drawable.timer_left_bg);
                setViewBackground(this.timeChangeView, R.drawable.timer_middle_bg);
                setViewBackground(this.moreSettingsView, R.drawable.timer_right_bg_1);
            }
        } else {
            this.moreSettingsView.setVisibility(View.GONE);
            boolean isRtl = ScreenRecorderUtil.isRtlLayout(this.timerContainer);
            if (isRtl) {
                setViewBackground(this.micChangeView, R.drawable.timer_right_bg);
                setViewBackground(this.timeChangeView, R.drawable.timer_left_bg);
            } else {
                setViewBackground(this.micChangeView, R.drawable.timer_left_bg);
                setViewBackground(this.timeChangeView, R.drawable.timer_right_bg);
            }
            setTimeViewMargins(isRtl);
        }

        // Only a non-empty language that differs from the stored one triggers a notification title
        // update.
        String newLanguages =
                this.screenRecordService.getResources().getConfiguration().locale.getLanguage();
        if (!TextUtils.isEmpty(newLanguages) && !newLanguages.equals(this.language)) {
            NotificationController.getInstance(screenRecordService).updateTitle();
            this.language = newLanguages;
        }

    }

    /**
     * The local leftOffset shadows the field and starts as the status-bar height. At ROTATION_90
     * and ROTATION_270 the start padding adds a safe inset; other rotations push the top down by
     * the status bar, for example 80 plus the default top margin.
     */
    private void updatePaddings(int orientation) {
        int topPadding =
                this.screenRecordService.getResources().getDimensionPixelSize(
                        R.dimen.recorder_margin_top_default);
        int sidePadding =
                this.screenRecordService.getResources().getDimensionPixelSize(
                        R.dimen.margin_10dp);
        Rect displaySafeInsets =
                ScreenRecorderUtil.getDisplaySafeInsets();
        int leftOffset = VideoUtils.getStatusBarHeight(this.screenRecordService);

        int padding;
        switch (orientation) {
            case Surface.ROTATION_90:
                padding =
                        sidePadding
                                + (ScreenRecorderUtil.isRtlLayout(
                                this.timerContainer)
                                ? displaySafeInsets.top :
                                displaySafeInsets.bottom);
                this.paddingStart = padding;
                this.timerPaddingTop = topPadding;
                break;
            case Surface.ROTATION_270:
                // At ROTATION_270 the top inset is added only when the navigation bar is
                // minimised; RTL uses the bottom inset in every case.
                if (isNavigationBarShown(this.screenRecordService)) {
                    leftOffset = 0;
                } else {
                    leftOffset = displaySafeInsets.top;
                }
                if (ScreenRecorderUtil.isRtlLayout(this.timerContainer)) {
                    leftOffset = displaySafeInsets.bottom;
                }
                padding = sidePadding + leftOffset;
                this.paddingStart = padding;
                this.timerPaddingTop = topPadding;
                break;
            default:
                this.paddingStart = sidePadding;
                this.timerPaddingTop = leftOffset + topPadding;
                break;
        }

        HwLog.logObjects(TAG, " orientation: ", orientation,
                "mTimerPaddingStart:  ", this.paddingStart, " mTimerPaddingTop: ",
                this.timerPaddingTop);
    }

    private void setTimerIconVisibility(boolean isVisible) {
        this.timerIconView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Replaces the time layout's params with fresh WRAP_CONTENT ones, setting the margin on the
     * right in RTL and on the left otherwise.
     */
    private void setTimeViewMargins(boolean isRTL) {
        LinearLayout.LayoutParams timeLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int timeViewMargin =
                this.screenRecordService.getResources().getDimensionPixelSize(R.dimen.timer_space_margin);
        if (isRTL) {
            timeLayoutParams.setMargins(0, 0, timeViewMargin, 0);
        } else {
            timeLayoutParams.setMargins(timeViewMargin, 0, 0, 0);
        }

        this.timerViewLayout.setLayoutParams(timeLayoutParams);
    }

    /**
     * Only the first call's service is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static RecorderTimerView getInstance(ScreenRecordService context) {
        if (instance == null) {
            instance = new RecorderTimerView(context);
        }
        return instance;
    }

    /**
     * A setting value of 1 means minimised; any other value, including the default 0 when the
     * setting is absent, counts as shown. A null context gives false.
     */
    public static boolean isNavigationBarShown(Context context) {
        if (context == null) {
            HwLog.logError(TAG, "getNavigationbarStatus context == null");
            return false;
        } else {
            return Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min",
                    0) != 1;
        }
    }

    private int getDirection(int index) {
        if (directionArray != null && index >= 0 && index < directionArray.length) {
            return directionArray[index];
        }
        return 0;
    }

    private int getPosition(int index) {
        if (positionArray != null && index >= 0 && index < positionArray.length) {
            return positionArray[index];
        }
        return 0;
    }

    /**
     * True only for an orientation change not caused by a pending 90↔270 flip, and only while both
     * stored offsets are still zero.
     */
    private boolean shouldResetTimerPosition(boolean orientationChanged) {
        boolean orientationChange = orientationChanged && !rotationPending;
        boolean isDirectionUnset =
                getDirection(0) == 0 && getDirection(1) == 0;
        return orientationChange && isDirectionUnset;
    }

    /**
     * Greys the mic controls and shows the preemption toast, both on the service's main handler,
     * since the caller is the encoder thread.
     */
    public void disableMicChange() {
        this.uiPostHandler.post(() -> {
            if (this.micChangeView == null) {
                HwLog.logDebug(TAG, "mMicChangeView is null, not do anything");
                return;
            }
            this.micChangeView.setEnabled(false);
            this.micTextView.setEnabled(false);
            this.micTextView.setTextColor(VideoUtils.getColorValue(this.screenRecordService, ATTR_TEXT_COLOR_SECONDARY));
            this.micOffIcon.setEnabled(false);
            Drawable disableDrawable = this.screenRecordService.getDrawable(R.drawable.ic_sys_voice);
            disableDrawable.setTint(VideoUtils.getColorValue(this.screenRecordService, ATTR_TEXT_COLOR_SECONDARY));
            this.micOffIcon.setImageDrawable(disableDrawable);
            // run() is called directly, so the toast task executes inside the same main-thread
            // message as the greying above.
            new AudioPreemptedToastTask(this).run();
        });
    }

    /**
     * Maps model transitions to timer messages. Stopping cancels a creation still queued, or
     * removes a timer that was scheduled. Pausing pauses the timer. Leaving a pause resumes it
     * unless the new state is a RecordingController. Resuming from idle or stopping schedules
     * creation.
     */
    public void onRecorderStateChanged(RecordState oldState, RecordState newState) {
        if (newState instanceof StoppingState) {
            if (this.uiHandler.hasMessages(MSG_UPDATE_TIME)) {
                this.uiHandler.removeMessages(MSG_UPDATE_TIME);
            } else {
                HwLog.logInfo(TAG, "send Remove time msg.");
                if (isTimerPending) {
                    this.uiHandler.sendEmptyMessage(MSG_REMOVE_TIME);
                    isTimerPending = false;
                }
            }
        } else if (newState instanceof PauseState) {
            HwLog.logDebug(TAG, "send Pause time msg.");
            this.uiHandler.sendEmptyMessage(MSG_PAUSE_TIME);
        } else if (oldState instanceof PauseState) {
            if (!(newState instanceof RecordingController)) {
                HwLog.logDebug(TAG, "send resume time msg.");
                this.uiHandler.sendEmptyMessage(MSG_RESUME_TIME);
            }
        } else if ((newState instanceof ResumeState)
                && ((oldState instanceof IdleState) || (oldState instanceof StoppingState))) {
            HwLog.logInfo(TAG, "Send create time msg.");
            // In device-management mode or with live notifications on, no timer is scheduled and
            // isTimerPending stays false.
            if (!ScreenRecorderUtil.isDeviceManagementMode() &&
                    !ScreenRecorderUtil.isLiveNotificationOn(screenRecordService)) {
                isTimerPending = true;
                this.uiHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, WORK_TIME);
            }
        }
    }
}
