/*
 * Holds the recorder's settings in one process-wide instance. Persisted values go through the
 * default SharedPreferences: touch display, audio recording, sound source, thumbnail time, video
 * rotation and the permission-dialog flag. The pending-restart flag, the feedback-icon flag and
 * the last chosen sound source id live only in memory. init must run before getInstance returns
 * anything but null, and init also hands the context to StorageUtil. Writes use apply, so a new
 * value is readable at once and reaches disk later.
 */
package com.huawei.screenrecorder.screenshot;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.huawei.screenrecorder.feature.FeatureSwitch;

public class RecordSettings {
    /**
     * Null until init runs; each call to init replaces it with a new instance, which drops the
     * in-memory flags below.
     */
    private static RecordSettings sInstance = null;

    private Context mContext;

    private SharedPreferences mPreferences;

    /**
     * In-memory copy of the id passed to setSoundSource; it starts at 0 in each new instance,
     * whereas getSoundSource reads the persisted value, which survives restarts.
     */
    private int mSoundSourceId = 0;

    /**
     * Not persisted: false again after every init.
     */
    private boolean mPendingRestart = false;

    /**
     * Not persisted: true again after every init.
     */
    private boolean mShowFeedbackIcon = true;

    private RecordSettings(Context context) {
        this.mContext = context;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static synchronized RecordSettings getInstance() {
        return sInstance;
    }

    public static void init(Context context) {
        // StorageUtil receives the context before the instance is built, so storage paths can be
        // resolved as soon as settings exist.
        StorageUtil.setContext(context);

        sInstance = new RecordSettings(context);
    }

    public synchronized String getSharedMode() {
        // The default differs only in VR mode, "100" there and "1" otherwise; a stored value
        // always takes precedence over either default.
        String defaultValue = FeatureSwitch.isVrMode("RecordSettings") ? "100" : "1";
        return mPreferences.getString("shared_mode_key", defaultValue);
    }

    public synchronized boolean isShowTouch() {
        return mPreferences.getBoolean("showtouch_key", true);
    }

    public boolean isPendingRestart() {
        return mPendingRestart;
    }

    public boolean isShowFeedbackIcon() {
        return mShowFeedbackIcon;
    }

    public int getSoundSourceId() {
        return mSoundSourceId;
    }

    public synchronized int getSoundSource() {
        return mPreferences.getInt("sound_source_key", 0);
    }

    public synchronized int getThumbnailRemainsTime() {
        // Falls back to 3 when no value has been stored yet.
        return mPreferences.getInt("thumbnail_remains_time_key", 3);
    }

    public synchronized int getVideoRotation() {
        return mPreferences.getInt("video_rotation_key", 0);
    }

    public synchronized boolean isRecordAudio() {
        return mPreferences.getBoolean("record_key", true);
    }

    public synchronized boolean isShowingPermissionDialog() {
        return mPreferences.getBoolean("show_permission_dailog_key", false);
    }

    public synchronized void setShowTouch(boolean isTouched) {
        Editor editor = mPreferences.edit();
        editor.putBoolean("showtouch_key", isTouched);
        editor.apply();
    }

    public void setPendingRestart(boolean isRestart) {
        mPendingRestart = isRestart;
    }

    public void setShowFeedbackIcon(boolean isShowFeedbackIcon){
        mShowFeedbackIcon = isShowFeedbackIcon;
    }

    public synchronized void setRecordAudio(boolean isRecord) {
        HwLog.logDebug("RecordSettings", "setRecordAudio , isRecordAudio = " + isRecord);
        Editor editor = mPreferences.edit();
        editor.putBoolean("record_key", isRecord);
        editor.apply();
    }

    public synchronized void setShowingPermissionDialog(boolean isShow) {
        HwLog.logDebug("RecordSettings", "setShowingPermissionDialog , isShow = " + isShow);
        Editor editor = mPreferences.edit();
        editor.putBoolean("show_permission_dailog_key", isShow);
        editor.apply();
    }

    /**
     * Updates the in-memory id and the stored value together, so getSoundSourceId and
     * getSoundSource agree for the rest of this process.
     */
    public synchronized void setSoundSource(int selectId) {
        HwLog.logInfo("RecordSettings", "setSoundSource , selectId = " + selectId);
        this.mSoundSourceId = selectId;
        Editor editor = mPreferences.edit();
        editor.putInt("sound_source_key", selectId);
        editor.apply();
    }

    public synchronized void setThumbnailRemainsTime(int time) {
        HwLog.logInfo("RecordSettings", "setThumbnailRemainsTime , remainsTime = " + time);
        Editor editor = mPreferences.edit();
        editor.putInt("thumbnail_remains_time_key", time);
        editor.apply();
    }

    public synchronized void setVideoRotation(int currentOrient) {
        HwLog.logInfo("RecordSettings", "setVideoRatation , currentOrient = " + currentOrient);
        Editor editor = mPreferences.edit();
        editor.putInt("video_rotation_key", currentOrient);
        editor.apply();
    }

    /**
     * Set the feed back icon visibility
     *
     * @param context the Application context
     * @param isShow  is show the feed back icon
     */
    public void setFeedbackIconVisibility(Context context, boolean isShow){
        if(context == null){
            HwLog.logError("RecordSettings","showFeedBackIconVisibility context == null");
            return;
        }
        // Showing the icon is refused while the stored touch setting is off, but hiding is always
        // attempted. Example: isShowTouch false and isShow true returns with show_touches
        // unchanged.
        if(!isShowTouch()&&isShow){
            return;
        }
        String exceptionMessage = "cannot change the visibility of feed back icon, IllegalArgumentException!";
        try {
            // Writes 1 or 0 to the system show_touches setting; success returns at once, so only a
            // failed write reaches the log call below.
            Settings.System.putInt(context.getContentResolver(), "show_touches", isShow ? 1 : 0);
            return;
        } catch (SecurityException e) {
            exceptionMessage = "cannot change the visibility of feed back icon, SecurityException!";
        }catch (IllegalArgumentException e){
            exceptionMessage = "cannot change the visibility of feed back icon, IllegalArgumentException!";
        }
        HwLog.logError("RecordSettings",exceptionMessage);
    }
}
