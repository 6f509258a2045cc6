package com.huawei.screenrecorder;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;

import com.huawei.screenrecorder.screenshot.ProtectView;
import com.huawei.screenrecorder.screenshot.RecordSettings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A device set up as a user's: a primary storage volume with free space, provisioned, unlocked,
 * a MediaStore, the app's permissions granted or not; and ScreenRecordService driven by its intents.
 */
public final class TestDevice {
    public static final String START = "com.huawei.screenrecorder.Start";
    public static final String STOP = "com.huawei.screenrecorder.Stop";
    public static final String PAUSE = "com.huawei.screenrecorder.Pause";
    public static final String RESUME = "com.huawei.screenrecorder.Resume";
    public static final String CANCEL = "com.huawei.screenrecorder.Cancel";

    /** The permissions the service's receivers are registered with; the system holds them. */
    private static final String[] BROADCAST_PERMISSIONS = {
        "com.huawei.ridemode.ACCESS",
        "huawei.android.permission.HW_SIGNATURE_OR_SYSTEM",
        "com.huawei.permission.VASSIST_DESKTOP",
        "com.huawei.desktop.systemui.permission.LOCK_SCREEN",
        "com.huawei.permission.pc.CHANGE_STATUS_BAR",
        "huawei.intent.permissions.WILL_CHANGE_SCREEN_RESOLUTION_ACTION",
    };

    public final Application app;
    public final File root;
    public final MediaStoreStandIn media;
    private ServiceController<ScreenRecordService> controller;
    private int startId;

    private TestDevice(boolean permissionsGranted) throws IOException {
        freshProcess();
        app = RuntimeEnvironment.getApplication();
        root = Files.createTempDirectory("device").toFile();
        root.deleteOnExit();
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolume.Builder("primary", root, "Internal", UserHandle.of(0), "mounted")
                        .setEmulated(true).setPrimary(true).build());
        ShadowStatFs.registerStats(root, 100000, 100000, 100000);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        Settings.Secure.putInt(app.getContentResolver(), "user_setup_complete", 1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(false);
        shadowOf(app).grantPermissions(BROADCAST_PERMISSIONS);
        // Robolectric's package manager reports every permission its own package requests as
        // granted; the microphone reads as not granted once it is not seen requested.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        for (int i = 0; i < info.requestedPermissions.length && !permissionsGranted; i++) {
            if (Manifest.permission.RECORD_AUDIO.equals(info.requestedPermissions[i])) {
                info.requestedPermissions[i] = "denied." + Manifest.permission.RECORD_AUDIO;
            }
        }
        if (permissionsGranted) {
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        } else {
            shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        }
        ShadowSettings.setCanDrawOverlays(permissionsGranted);
        media = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        media.dir = new File(root, "Pictures/Screenshots");
        // The device has been up for a while, as a user's has.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
    }

    /**
     * The app starts in a new process on a device (the last recording ended it), so no holder of
     * the last test's service, views or state is left.
     */
    private static void freshProcess() {
        PrivacyDisplayManager privacy = ReflectionHelpers.getStaticField(PrivacyDisplayManager.class, "instance");
        if (privacy != null) {
            privacy.stopListener();
        }
        Class<?>[] holders = {RecorderModel.class, RecordStateFactory.class, RealScreenRecorder.class,
            NotificationController.class, NotificationActionManager.class, NotificationHelper.class,
            PrivacyDisplayManager.class, RecorderTimerView.class, ScreenshotAnimator.class, ProtectView.class,
            RecordSettings.class, ScreenRecordManager.class,
            androidx.localbroadcastmanager.content.LocalBroadcastManager.class,
            com.huawei.screenrecorder.screenshot.ScreenshotUtil.class};
        for (Class<?> holder : holders) {
            for (Field field : holder.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == holder) {
                    ReflectionHelpers.setStaticField(field, null);
                }
            }
        }
    }

    /** A user's device; the app's runtime permissions granted or not. */
    public static TestDevice asUsers(boolean permissionsGranted) throws IOException {
        return new TestDevice(permissionsGranted);
    }

    /** An SD card is in, and the user chose it for saving. */
    public TestDevice savingToSdCard() throws IOException {
        File card = Files.createTempDirectory("sdcard").toFile();
        card.deleteOnExit();
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolume.Builder("sdcard", card, "SD card", UserHandle.of(0), "mounted")
                        .setRemovable(true).build());
        ShadowStatFs.registerStats(card, 100000, 100000, 100000);
        ShadowSystemProperties.override("persist.sys.primarysd", "1");
        media.dir = new File(card, "Pictures/Screenshots");
        return this;
    }

    /** The user has seen the guide that follows the first consent. */
    public TestDevice guideSeen() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("navigation_acitivity_temp_key_new", true).commit();
        return this;
    }

    /** The consent was given before and the guide seen, so Start goes straight to recording. */
    public TestDevice consentRemembered() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("permission_show_again_key", true).commit();
        return guideSeen();
    }

    public ScreenRecordService service() {
        if (controller == null) {
            controller = Robolectric.buildService(ScreenRecordService.class).create();
        }
        return controller.get();
    }

    /** Sends the service an intent with the action, as the system's switch or the notification does. */
    public int send(String action) {
        int result = service().onStartCommand(new Intent(action).setPackage(app.getPackageName()), 0, ++startId);
        idle();
        return result;
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void advance(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Clicks a button of the dialog shown last (the consent or the discard dialog). */
    public void click(int whichButton) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(whichButton).performClick();
        idle();
    }

    public RecordState state() {
        return RecorderModel.getInstance().getCurrentState();
    }

    /**
     * The media provider of a device, for the recorder's rows: insert, open for writing, update,
     * delete by id or by name, query. Files live under the volume's Pictures/Screenshots.
     */
    public static class MediaStoreStandIn extends ContentProvider {
        public final Map<Long, ContentValues> rows = new LinkedHashMap<>();
        File dir;
        /** Set when the provider can take no more rows (its database fails). */
        public volatile boolean refusing = false;
        private long nextId = 1;

        @Override
        public boolean onCreate() {
            return true;
        }

        public File file(long id) {
            return new File(dir, rows.get(id).getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        }

        @Override
        public synchronized Uri insert(Uri uri, ContentValues values) {
            if (refusing) {
                throw new IllegalStateException("database not writable");
            }
            long id = nextId++;
            rows.put(id, new ContentValues(values));
            dir.mkdirs();
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try {
                File file = file(ContentUris.parseId(uri));
                file.createNewFile();
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
            } catch (IOException e) {
                throw new FileNotFoundException(e.getMessage());
            }
        }

        @Override
        public synchronized int update(Uri uri, ContentValues values, String selection, String[] args) {
            ContentValues row = rows.get(ContentUris.parseId(uri));
            if (row == null) {
                return 0;
            }
            row.putAll(values);
            return 1;
        }

        @Override
        public synchronized int delete(Uri uri, String selection, String[] args) {
            List<Long> ids = new ArrayList<>();
            for (Map.Entry<Long, ContentValues> row : rows.entrySet()) {
                boolean match = selection == null
                        ? row.getKey() == ContentUris.parseId(uri)
                        : args[0].equals(row.getValue().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
                if (match) {
                    ids.add(row.getKey());
                }
            }
            for (long id : ids) {
                file(id).delete();
                rows.remove(id);
            }
            return ids.size();
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args,
                String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }
    }
}
