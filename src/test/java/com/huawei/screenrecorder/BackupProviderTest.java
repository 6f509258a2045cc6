/*
 * Drives ScreenRecordBackupContentProvider through a ContentResolver the way a backup client
 * would. It uses call() for the backup_query and backup_recover_start handshakes, query() to read
 * the three settings URIs as cursors, and insert() to restore values into the default shared
 * preferences. setUp registers the provider before any resolver use, because the resolver can
 * reach it only once it is registered. The cursor column names differ from the preference keys
 * they are stored under.
 */
package com.huawei.screenrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A backup client's calls on ScreenRecordBackupContentProvider, through a ContentResolver.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupProviderTest {
    /**
     * Must match the authority registered in setUp; the three URIs below are the ones the provider
     * lists for backup.
     */
    private static final String AUTHORITY = "com.huawei.screenrecorder.backupProvider";
    private static final Uri MIC = Uri.parse("content://" + AUTHORITY + "/mic_switch");
    private static final Uri TOUCH = Uri.parse("content://" + AUTHORITY + "/touch_switch");
    private static final Uri OTHER = Uri.parse("content://" + AUTHORITY + "/other_param");

    private ContentResolver resolver;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(ScreenRecordBackupContentProvider.class, AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Test
    public void backupQueryAnswersVersionTenAndThreeUris() {
        // The call goes to the bare authority URI with no arg and no extras; the answer holds a
        // version and two identical lists of the three URIs.
        Bundle result = resolver.call(Uri.parse("content://" + AUTHORITY), "backup_query", null, null);
        assertEquals(10, result.getInt("version"));
        ArrayList<String> uris = new ArrayList<>(Arrays.asList(MIC.toString(), TOUCH.toString(), OTHER.toString()));
        assertEquals(uris, result.getStringArrayList("uri_list"));
        assertEquals(uris, result.getStringArrayList("uri_list_need_count"));
    }

    @Test
    public void recoverStartPermitsUpToVersionTen() {
        Bundle extras = new Bundle();
        extras.putInt("version", 10);
        Bundle permitted = resolver.call(Uri.parse("content://" + AUTHORITY), "backup_recover_start", null, extras);
        assertTrue(permitted.getBoolean("permit"));
        assertEquals(3, permitted.getStringArrayList("uri_list").size());

        extras.putInt("version", 11);
        Bundle refused = resolver.call(Uri.parse("content://" + AUTHORITY), "backup_recover_start", null, extras);
        assertFalse(refused.getBoolean("permit"));
        assertTrue(refused.getStringArrayList("uri_list").isEmpty());
    }

    @Test
    public void queryReturnsStoredSettings() {
        // The preference keys differ from the cursor columns: sound_source_key is read as
        // switch_key, and thumbnail_remains_time_key as thumbnails_remain_times_key.
        prefs.edit().putInt("sound_source_key", 1).putBoolean("showtouch_key", false)
                .putInt("thumbnail_remains_time_key", 5).putBoolean("navigation_acitivity_temp_key_new", true)
                .putBoolean("permission_show_again_key", true).commit();

        // Each settings URI answers a cursor positioned before its single row, so moveToFirst must
        // succeed before a column is read.
        try (Cursor mic = resolver.query(MIC, null, null, null, null)) {
            assertTrue(mic.moveToFirst());
            assertEquals(1, mic.getInt(mic.getColumnIndex("switch_key")));
        }
        try (Cursor touch = resolver.query(TOUCH, null, null, null, null)) {
            assertTrue(touch.moveToFirst());
            // Boolean preferences come back as the strings "true" or "false", while int
            // preferences stay ints.
            assertEquals("false", touch.getString(touch.getColumnIndex("showtouch_key")));
        }
        try (Cursor other = resolver.query(OTHER, null, null, null, null)) {
            assertTrue(other.moveToFirst());
            assertEquals(5, other.getInt(other.getColumnIndex("thumbnails_remain_times_key")));
            assertEquals("true", other.getString(other.getColumnIndex("navigation_activity_temp_key")));
            assertEquals("true", other.getString(other.getColumnIndex("permission_description_show_again_key")));
        }
        // A path the provider does not know gives a null cursor rather than an exception.
        assertNull(resolver.query(Uri.parse("content://" + AUTHORITY + "/unknown"), null, null, null, null));
    }

    @Test
    public void insertWritesTheSettingsBackToThePreferences() {
        // Inserts use the same column names the queries return, so a restore writes back exactly
        // what a backup read.
        ContentValues mic = new ContentValues();
        mic.put("switch_key", 2);
        resolver.insert(MIC, mic);
        ContentValues touch = new ContentValues();
        touch.put("showtouch_key", false);
        resolver.insert(TOUCH, touch);
        ContentValues other = new ContentValues();
        other.put("thumbnails_remain_times_key", 7);
        other.put("navigation_activity_temp_key", true);
        other.put("permission_description_show_again_key", true);
        resolver.insert(OTHER, other);

        // Sound source 2 (no sound) comes back as 2, not as the system sound.
        assertEquals(2, prefs.getInt("sound_source_key", 0));
        assertFalse(prefs.getBoolean("showtouch_key", true));
        // Each getter default differs from the value restored (3 against 7, true against false),
        // so a skipped write would fail the assertion.
        assertEquals(7, prefs.getInt("thumbnail_remains_time_key", 3));
        assertTrue(prefs.getBoolean("navigation_acitivity_temp_key_new", false));
        assertTrue(prefs.getBoolean("permission_show_again_key", false));

        // An older backup lacks a column: its setting stays, the others are restored.
        other.remove("permission_description_show_again_key");
        // Changing the remaining values shows that the insert still applies them when a column is
        // missing.
        other.put("navigation_activity_temp_key", false);
        other.put("thumbnails_remain_times_key", 4);
        resolver.insert(OTHER, other);
        assertFalse(prefs.getBoolean("navigation_acitivity_temp_key_new", true));
        assertTrue(prefs.getBoolean("permission_show_again_key", false));
        // The thumbnail time moves from 7 to 4, confirming that the second insert reached the
        // preferences.
        assertEquals(4, prefs.getInt("thumbnail_remains_time_key", 3));
    }
}
