/*
 * Serves three groups of screen-recorder settings to a backup client. call() answers the backup
 * handshake with a version number and the content URIs to back up. query() packs current
 * SharedPreferences values into one-row MatrixCursors, and insert() writes restored values back.
 * All three route by the same UriMatcher, whose paths map to the mic, touch and other-parameter
 * groups. Query and insert only round-trip while each cursor column name stays equal to the
 * ContentValues key that insert reads, even where the preference key behind it differs.
 */
package com.huawei.screenrecorder;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;

import com.huawei.screenrecorder.screenshot.HwLog;

import java.util.ArrayList;

public class ScreenRecordBackupContentProvider extends ContentProvider {
    private static final int BACKUP_PATH_MIC_SWITCH = 1;

    private static final int BACKUP_PATH_OTHER_PARAM = 3;

    private static final int BACKUP_PATH_TOUCH_SWITCH = 2;

    private static final String CONTENT_BACKUP_PROVIDER = "com.huawei.screenrecorder.backupProvider";

    private static final String KEY_NAVIGATION_ACTIVITY_TEMP = "navigation_activity_temp_key";

    /**
     * Preference key that actually stores the navigation flag; KEY_NAVIGATION_ACTIVITY_TEMP is
     * only its cursor column and ContentValues name.
     */
    private static final String KEY_NAVIGATION_ACTIVITY_TEMP_NEW = "navigation_acitivity_temp_key_new";

    private static final String KEY_NEED_SHOW_AGAIN = "permission_show_again_key";

    private static final String KEY_PERMISSION_DESC_SHOW_AGAIN = "permission_description_show_again_key";

    /**
     * Cursor column and ContentValues name for the thumbnail value, whose preference key is
     * KEY_THUMBNAIL_REMAINS_TIME below; renaming either side breaks restore of backups made with
     * the other.
     */
    private static final String KEY_THUMBNAIL_REMAINS_TIMES = "thumbnails_remain_times_key";

    private static final String KEY_THUMBNAIL_REMAINS_TIME = "thumbnail_remains_time_key";

    private static final String KEY_TOUCH_SWITCH = "showtouch_key";

    /**
     * Version reported by backup_query and the highest version backup_recover_start accepts.
     */
    private static final int MAX_VERSION_BACKUP = 10;

    private static final String METHOD_BACKUP_QUERY = "backup_query";

    private static final String METHOD_BACKUP_RECOVER_COMPLETE = "backup_recover_complete";

    private static final String METHOD_BACKUP_RECOVER_START = "backup_recover_start";

    private static final String PARAM_URI_LIST = "uri_list";

    private static final String PARAM_URI_LIST_NEED_COUNT = "uri_list_need_count";

    private static final String PARAM_VERSION = "version";

    private static final String SCREEN_RECORD_MIC_SWITCH = "mic_switch";

    private static final String SCREEN_RECORD_OTHER_PARAM = "other_param";

    private static final String SCREEN_RECORD_TOUCH_SWITCH = "touch_switch";

    /**
     * Preference key behind the KEY_MIC_SWITCH column; it holds the voice type 0, 1 or 2 written
     * by insert.
     */
    private static final String SHARED_PREFERENCE_MIC_SOURCE_KEY = "sound_source_key";

    private static final String KEY_MIC_SWITCH = "switch_key";

    /**
     * Built from the same authority and path the UriMatcher registers, so URIs handed out by
     * call() route back to the matching branch in query() and insert().
     */
    private static final String URI_BACKUP_MIC_SWITCH = "content://"
            .concat(CONTENT_BACKUP_PROVIDER)
            .concat("/")
            .concat(SCREEN_RECORD_MIC_SWITCH);

    private static final String URI_BACKUP_TOUCH_SWITCH = "content://"
            .concat(CONTENT_BACKUP_PROVIDER)
            .concat("/")
            .concat(SCREEN_RECORD_TOUCH_SWITCH);

    private static final String URI_BACKUP_OTHER_PARAM = "content://"
            .concat(CONTENT_BACKUP_PROVIDER)
            .concat("/")
            .concat(SCREEN_RECORD_OTHER_PARAM);

    private static final UriMatcher uriMatcher;

    static {
        // NO_MATCH as the root code makes any unregistered URI match as NO_MATCH, so it falls
        // through to the unknown-path branches.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(CONTENT_BACKUP_PROVIDER, SCREEN_RECORD_MIC_SWITCH, BACKUP_PATH_MIC_SWITCH);
        uriMatcher.addURI(CONTENT_BACKUP_PROVIDER, SCREEN_RECORD_TOUCH_SWITCH, BACKUP_PATH_TOUCH_SWITCH);
        uriMatcher.addURI(CONTENT_BACKUP_PROVIDER, SCREEN_RECORD_OTHER_PARAM, BACKUP_PATH_OTHER_PARAM);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // The base implementation's result is discarded; the returned bundle comes only from the
        // branches below.
        super.call(method, arg, extras);
        HwLog.logInfo("ScreenRecordBackupContentProvider", "ScreenRecorderContentProvider call:" + method);
        Bundle bundle = null;
        // Both lists carry all three URIs, so every group is backed up and counted.
        if (METHOD_BACKUP_QUERY.equals(method)) {
            HwLog.logInfo("ScreenRecordBackupContentProvider", "Do backupQuery!");
            ArrayList<String> uriList = new ArrayList<>(1);
            uriList.add(URI_BACKUP_MIC_SWITCH);
            uriList.add(URI_BACKUP_TOUCH_SWITCH);
            uriList.add(URI_BACKUP_OTHER_PARAM);
            ArrayList<String> uriListNeedCount = new ArrayList<>(1);
            uriListNeedCount.add(URI_BACKUP_MIC_SWITCH);
            uriListNeedCount.add(URI_BACKUP_TOUCH_SWITCH);
            uriListNeedCount.add(URI_BACKUP_OTHER_PARAM);
            bundle = new Bundle();
            bundle.putInt(PARAM_VERSION, MAX_VERSION_BACKUP);
            bundle.putStringArrayList(PARAM_URI_LIST, uriList);
            bundle.putStringArrayList(PARAM_URI_LIST_NEED_COUNT, uriListNeedCount);
        } else if (METHOD_BACKUP_RECOVER_START.equals(method)) {
            HwLog.logInfo("ScreenRecordBackupContentProvider", "Do backupRecoverStart!");
            ArrayList<String> uriList = new ArrayList<>(1);
            // A missing extras bundle or a missing version key is treated as MAX_VERSION_BACKUP,
            // which permits recovery.
            int version = MAX_VERSION_BACKUP;
            if (extras != null) {
                version = extras.getInt(PARAM_VERSION, MAX_VERSION_BACKUP);
            }
            boolean permit = true;
            // Only newer data is refused: version 11 gives permit false and an empty URI list,
            // while 10 or any lower number permits all three URIs.
            if (version > MAX_VERSION_BACKUP) {
                permit = false;
            }
            if (permit) {
                uriList.add(URI_BACKUP_MIC_SWITCH);
                uriList.add(URI_BACKUP_TOUCH_SWITCH);
                uriList.add(URI_BACKUP_OTHER_PARAM);
            }
            bundle = new Bundle();
            bundle.putBoolean("permit", permit);
            bundle.putStringArrayList(PARAM_URI_LIST, uriList);
        } else if (METHOD_BACKUP_RECOVER_COMPLETE.equals(method)) {
            // Nothing to do once recovery is complete.
        } else {
            HwLog.logInfo("ScreenRecordBackupContentProvider", "Not found match method, not do backup! method = " + method);
        }
        // Null for backup_recover_complete and for unknown methods; only query and recover-start
        // produce a bundle.
        return bundle;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        HwLog.logInfo("ScreenRecordBackupContentProvider", "insert!");
        SharedPreferences sp;
        // Same routing as query(), so a restored row lands in the branch whose columns it was read
        // from.
        int ret = uriMatcher.match(uri);
        if (ret == BACKUP_PATH_MIC_SWITCH) {
            HwLog.logInfo("ScreenRecordBackupContentProvider", "setMicSwitch enter , values = " + contentValues);
            if (contentValues != null) {
                sp = PreferenceManager.getDefaultSharedPreferences(getContext());
                if (sp != null) {
                    // Null when the key is absent, which the mapping below treats as 0.
                    Integer isMicSwitchOn = contentValues.getAsInteger(KEY_MIC_SWITCH);
                    int voiceType = 0;
                    // Null or 0 maps to 0, 2 (no sound) stays 2, and any other number maps to 1;
                    // for example, 5 gives 1.
                    if (isMicSwitchOn != null && isMicSwitchOn != 0) {
                        voiceType = isMicSwitchOn == 2 ? 2 : 1;
                    }
                    HwLog.logInfo("ScreenRecordBackupContentProvider", "setMicSwitch voiceType = " + voiceType);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt(SHARED_PREFERENCE_MIC_SOURCE_KEY, voiceType);
                    editor.apply();
                }
            }
        } else if (ret == BACKUP_PATH_TOUCH_SWITCH) {
            HwLog.logInfo("ScreenRecordBackupContentProvider", "setMicSwitch enter , values = " + contentValues);
            if (contentValues != null) {
                sp = PreferenceManager.getDefaultSharedPreferences(getContext());
                if (sp != null) {
                    // A missing key gives null, and then the stored touch setting is left as it
                    // is.
                    Boolean isTouchSwitchOn = contentValues.getAsBoolean(KEY_TOUCH_SWITCH);
                    if (isTouchSwitchOn == null) {
                        HwLog.logError("ScreenRecordBackupContentProvider", "isTouchSwitchOn == null");
                    } else {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putBoolean(KEY_TOUCH_SWITCH, isTouchSwitchOn);
                        editor.apply();
                    }
                }
            }
        } else if (ret == BACKUP_PATH_OTHER_PARAM) {
            HwLog.logInfo("ScreenRecordBackupContentProvider", "setMicSwitch enter , values = " + contentValues);
            if (contentValues != null) {
                sp = PreferenceManager.getDefaultSharedPreferences(getContext());
                if (sp != null) {
                    // Each apply() stores its key on its own. A missing value, as in an older
                    // backup, leaves its stored preference unchanged.
                    Boolean hasShownNavigation = contentValues.getAsBoolean(KEY_NAVIGATION_ACTIVITY_TEMP);
                    HwLog.logInfo("ScreenRecordBackupContentProvider", "setNavigationActivityTemp hasShownNavigation = " + hasShownNavigation);
                    SharedPreferences.Editor editor = sp.edit();
                    if (hasShownNavigation != null) {
                        editor.putBoolean(KEY_NAVIGATION_ACTIVITY_TEMP_NEW, hasShownNavigation);
                    }
                    editor.apply();

                    Boolean isNeedShowAgain = contentValues.getAsBoolean(KEY_PERMISSION_DESC_SHOW_AGAIN);
                    HwLog.logInfo("ScreenRecordBackupContentProvider", "setPermissionDescShowAgain isNeedShowAgain = " + isNeedShowAgain);
                    editor = sp.edit();
                    if (isNeedShowAgain != null) {
                        editor.putBoolean(KEY_NEED_SHOW_AGAIN, isNeedShowAgain);
                    }
                    editor.apply();

                    // Reads the value under the cursor column name and stores it under the
                    // different preference key, mirroring how query() reads it.
                    Integer thumbnailRemainsTime = contentValues.getAsInteger(KEY_THUMBNAIL_REMAINS_TIMES);
                    HwLog.logInfo("ScreenRecordBackupContentProvider", "setThumbnailRemainsTime thumbnailRemainsTime = " + thumbnailRemainsTime);
                    editor = sp.edit();
                    if (thumbnailRemainsTime != null) {
                        editor.putInt(KEY_THUMBNAIL_REMAINS_TIME, thumbnailRemainsTime);
                    }
                    editor.apply();
                }
            }
        } else {
            HwLog.logInfo("ScreenRecordBackupContentProvider", "insert: unknown path.");
        }
        // The URI comes back unchanged whatever the path and whether or not anything was written.
        return uri;
    }

    @Override
    public boolean onCreate() {
        // Nothing to set up; each call fetches the default preferences itself.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] columns, String selection, String[] selectionArgs, String sortOrder) {
        HwLog.logInfo("ScreenRecordBackupContentProvider", "query!");
        Cursor cursor = null;

        int ret = uriMatcher.match(uri);
        if (ret == BACKUP_PATH_MIC_SWITCH) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
            // Each default used when preferences are unavailable matches the fallback passed to
            // the getter, so both cases report the same value.
            int voiceType = 0;
            if (sp != null) {
                // Returns the stored 0, 1 or 2 as is; insert() keeps 0, 1 and 2 unchanged, so the
                // value round-trips.
                voiceType = sp.getInt(SHARED_PREFERENCE_MIC_SOURCE_KEY, 0);
            }
            HwLog.logInfo("ScreenRecordBackupContentProvider", "getMicSwitch micSwitch = " + voiceType);
            MatrixCursor matrixCursor = new MatrixCursor(new String[]{KEY_MIC_SWITCH});
            matrixCursor.newRow().add(KEY_MIC_SWITCH, voiceType);
            cursor = matrixCursor;
        } else if (ret == BACKUP_PATH_TOUCH_SWITCH) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
            // An unset touch setting is reported as on.
            boolean isTouchSwitchOn = true;
            if (sp != null) {
                isTouchSwitchOn = sp.getBoolean(KEY_TOUCH_SWITCH, true);
            }
            HwLog.logInfo("ScreenRecordBackupContentProvider", "getTouchSwitch isTouchSwitchOn = " + isTouchSwitchOn);
            MatrixCursor matrixCursor = new MatrixCursor(new String[]{KEY_TOUCH_SWITCH});
            matrixCursor.newRow().add(KEY_TOUCH_SWITCH, isTouchSwitchOn);
            cursor = matrixCursor;
        } else if (ret == BACKUP_PATH_OTHER_PARAM) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
            int thumbnailRemainsTime = 0;
            boolean hasShownNavigation = false;
            boolean isNeedShowAgain = false;
            if (sp != null) {
                // A value never stored reads as 3, while the initial 0 above is reported only when
                // preferences are unavailable.
                thumbnailRemainsTime = sp.getInt(KEY_THUMBNAIL_REMAINS_TIME, 3);
                hasShownNavigation = sp.getBoolean(KEY_NAVIGATION_ACTIVITY_TEMP_NEW, false);
                isNeedShowAgain = sp.getBoolean(KEY_NEED_SHOW_AGAIN, false);
            }
            HwLog.logObjects(
                    "ScreenRecordBackupContentProvider",
                    "getScreenRecorderCursor thumbnailRemainsTime = " + thumbnailRemainsTime,
                    ", hasShownNavigation = " + hasShownNavigation,
                    ", isNeedShowAgain = " + isNeedShowAgain
            );
            // Column names equal the ContentValues keys insert() reads on this path, so a
            // backed-up row can be inserted back directly.
            MatrixCursor matrixCursor = new MatrixCursor(new String[]{
                    KEY_THUMBNAIL_REMAINS_TIMES,
                    KEY_NAVIGATION_ACTIVITY_TEMP,
                    KEY_PERMISSION_DESC_SHOW_AGAIN,
            });
            matrixCursor.newRow()
                    .add(KEY_THUMBNAIL_REMAINS_TIMES, thumbnailRemainsTime)
                    .add(KEY_NAVIGATION_ACTIVITY_TEMP, hasShownNavigation)
                    .add(KEY_PERMISSION_DESC_SHOW_AGAIN, isNeedShowAgain);
            cursor = matrixCursor;
        } else {
            HwLog.logInfo("ScreenRecordBackupContentProvider", "query: unknown path.");
        }
        // Guarded because an unknown path leaves the cursor null.
        if (cursor != null) {
            HwLog.logInfo("ScreenRecordBackupContentProvider", "query cursor.getCount() = " + cursor.getCount());
        }
        // Null for an unknown path; otherwise a cursor with exactly one row.
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        HwLog.logInfo("ScreenRecordBackupContentProvider", "openFile: not used; null returned.");
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        HwLog.logInfo("ScreenRecordBackupContentProvider", "update: not used;");
        // Changes arrive only through insert(); this reports zero rows changed.
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing is ever removed; reports zero rows deleted.
        return 0;
    }
}
