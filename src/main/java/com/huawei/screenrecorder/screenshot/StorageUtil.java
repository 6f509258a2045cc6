package com.huawei.screenrecorder.screenshot;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.fileprotect.HwSfpPolicyManager;
import com.huawei.libcore.io.ExternalStorageFile;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class provides storage related methods.
 */
public class StorageUtil {
    public static final int DEFAULT_VALUE = 0;

    private static final String TAG = "StorageUtil";

    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes.
     */
    private static final long MEMORY_FULL_SIZE = 50 * 1024 * 1024;

    // Android 11(Api 30)以及以上系统启用分区存储
    private static final boolean isLegacyStorage = Build.VERSION.SDK_INT < Build.VERSION_CODES.R;

    /**
     * getStoragePath dereferences this context, so setContext must be called before any path
     * lookup.
     */
    private static Context context = null;

    private static final Pattern TRAILING_DIGITS_PATTERN = Pattern.compile("\\d+$");

    /**
     * Get default primary external storage path to save screenshot video.
     *
     * @return external storage path
     */
    public static String getScreenshotPath() {
        // An unset property defaults to "0", which selects the emulated volume.
        boolean isPrimarySd = "0".equals(SystemPropertiesEx.get("persist.sys.primarysd", "0"));

        // primary Sd true is reserved sd from internal emmc
        String saveDir = getStoragePath(isPrimarySd) + "/Pictures/Screenshots";

        // Returns null when free space is 50 MB or less, or when it is unknown (-1).
        return (getAvailableSpace(saveDir) > MEMORY_FULL_SIZE) ? saveDir : null;
    }

    /**
     * Get external storage uri to get cursor. to note READ_EXTERNAL_STORAGE permission should be got before.
     *
     * @param context
     *            context
     * @return uri of external storage
     */
    public static Uri getContentUri(Context context) {
        Uri url;
        if (context == null) {
            HwLog.logInfo(TAG, "getUriFromPath context is null, return");
            return null;
        }
        String sdCard = null;
        boolean isPrimarySd = "0".equals(SystemPropertiesEx.get("persist.sys.primarysd", "0"));
        if (!isPrimarySd) {
            String storagePath = getStoragePath(false);
            for (String name : MediaStore.getExternalVolumeNames(context)) {
                HwLog.logDebug(TAG, "screenrecorder storage volume name is " + name);
                // Volume names are matched by uppercasing them and searching the path. For
                // example, name "1a2b-3c4d" matches path "/storage/1A2B-3C4D".
                if (!TextUtils.isEmpty(storagePath) && storagePath.contains(name.toUpperCase(Locale.ENGLISH))) {
                    sdCard = name.toLowerCase(Locale.ENGLISH);
                    break;
                }
            }

            HwLog.logInfo(TAG, "sdCard " + sdCard);
            // A volume-specific URI is used only on Android 11 and above. Otherwise the generic
            // external URI is used.
            if (sdCard != null && !DeviceFlags.isBelowAndroid11) {
                url = MediaStore.Video.Media.getContentUri(sdCard);
            } else {
                url = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            }
        } else {
            url = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }

        HwLog.logInfo(TAG, "url " + url + " volume " + sdCard);
        return url;
    }

    /**
     * Return instance of file by given directory path.
     * Uses ExternalStorageFile on Android 10 and below,
     * and a plain File on Android 11 and above.
     *
     * @param path
     *            directory path
     * @return File instance
     */
    public static File createFile(String path) {
        // isLegacyStorage is fixed when the class loads, from the running SDK level.
        if (isLegacyStorage) {
            return new ExternalStorageFile(path);
        } else {
            return new File(path);
        }
    }

    /**
     * To query the available space in bytes.
     *
     * @param dir
     *            internal or sdcard directory.
     * @return available space in bytes due to query StatFs instance, or -1 if unknown.
     */
    public static long getAvailableSpace(String dir) {
        long availableBlocks;
        long blockSize;

        try {
            // ensureDirectory creates the directory as a side effect, so a query can leave new
            // directories behind.
            if (!ensureDirectory(dir)) {
                HwLog.logDebug(TAG, "Can't make dir");
                // Return unknown size
                return -1L;
            }
            try {
                StatFs fs = new StatFs(dir);
                availableBlocks = fs.getAvailableBlocksLong();
                blockSize = fs.getBlockSizeLong();
                // Bytes = blocks * block size. For example, 1000 blocks * 4096 bytes = 4,096,000.
                return availableBlocks * blockSize;
            } catch (Exception exp) {
                HwLog.logError(TAG, "Fail to access external storage");
            }
        } catch (Exception e) {
            HwLog.logError(TAG, "getAvailableSpace,Exception");
        }
        HwLog.logDebug(TAG, "StorageUtils.getAvailableSpace MEMORY_UNKNOWN_SIZE");
        // Return unknown size
        return -1L;
    }

    /**
     * To describe the uri.
     *
     * @param uri
     *            uri to describe.
     * @return the String for the describe uri.
     */
    public static String describeUri(Uri uri) {
        if (uri == null) {
            return "StorageUtil [URL_NULL]";
        }

        // Description being built.
        StringBuilder ret;
        String u = uri.toString();

        // Only the first matching word decides the storage kind; "internal" is tested before
        // "external".
        if (u.contains("internal")) {
            ret = new StringBuilder("StorageUtil [internal, ");
        } else if (u.contains("external")) {
            ret = new StringBuilder("StorageUtil [external, ");
        } else {
            ret = new StringBuilder("StorageUtil [none, ");
        }


        if (u.contains("video")) {
          ret.append("video, true, ");
        } else {
          ret.append("video, false, ");
        }
        // Takes the trailing digits of the URI. For example, ".../video/media/42" gives "42", and
        // a URI without trailing digits gives "NaN".
        Matcher m = TRAILING_DIGITS_PATTERN.matcher(u);
        if (m.find()) {
            ret.append(m.group());
        } else {
            ret.append("NaN");
        }
        ret.append("]");
        return ret.toString();
    }

    /**
     * Get sdcard directory for recorder.
     *
     * @param isPrimary
     *            true for reserved sd from internal emmc
     * @return storage path, or null if none is found
     */
    public static String getStoragePath(boolean isPrimary) {
        String path = null;
        StorageManager sm = context.getSystemService(StorageManager.class);
        if (sm == null) {
            return path;
        }

        try {
            // getVolumeList is reached through reflection, and any reflective failure makes this
            // method return null.
            Method getVolumeList = StorageManager.class.getMethod("getVolumeList");
            getVolumeList.setAccessible(true);
            try {
                // obtain all storage volume store
                Object result = getVolumeList.invoke(sm);
                Object[] volumeInfos = null;
                if (result instanceof Object[]) {
                    volumeInfos = (Object[]) result;
                }
                if (volumeInfos != null) {
                    for (int i = 0; i < volumeInfos.length; i++) {
                        Object info = volumeInfos[i];
                        Object isEmulated = info.getClass().getMethod("isEmulated").invoke(info);
                        boolean isEmulatedVolume = false;
                        if (isEmulated instanceof Boolean) {
                            isEmulatedVolume = (Boolean) isEmulated;
                        }

                        // the parameter isPrimary indicate if it is internal storage
                        if ((isEmulatedVolume ^ isPrimary)) {
                            continue;
                        }
                        Object volumePath = info.getClass().getMethod("getPath").invoke(info);
                        if (volumePath instanceof String) {
                            path = (String) volumePath;
                        }

                        // The first non-empty path in volume-list order wins, and "/mnt/usb" is
                        // always skipped.
                        if (!TextUtils.isEmpty(path) && !path.equals("/mnt/usb")) {
                            // only return the path available
                            return path;
                        }
                    }
                }
                // Returns null when no volume matches.
                return null;
            } catch (IllegalAccessException e) {
                HwLog.logError(TAG, "getStroagePath , IllegalAccessException");
            } catch (InvocationTargetException e) {
                HwLog.logError(TAG, "getStroagePath , InvocationTargetException");
            }
        } catch (NoSuchMethodException e) {
            HwLog.logError(TAG, "getStroagePath , NoSuchMethodException");
        }
        return null;
    }

    /**
     * Set context when service get start.
     *
     * @param context
     *            context
     */
    public static void setContext(Context context) {
        StorageUtil.context = context;
    }

    /**
     * judge path whether is screenshot path
     *
     * @param path
     *            path to parse
     * @return true if is screenshot path otherwise false
     */
    public static boolean isScreenshotPath(String path) {
        // The comparison is exact string equality, so a trailing slash or a difference in case
        // gives false.
        String screenshotPath = StorageUtil.getStoragePath(false) + "/Pictures/Screenshots";
        return path != null && path.equals(screenshotPath);
    }

    /**
     * Make sure the given directory exists, creating it if needed.
     *
     * @param dir
     *            directory path
     * @return true if the directory exists and is writable
     */
    public static boolean ensureDirectory(String dir) {
        // A null or blank path returns false without touching storage.
        if (dir == null || "".equals(dir.trim())) {
            return false;
        }
        File file = StorageUtil.createFile(dir);
        // An existing entry is not recreated. If it is a plain file, isDirectory below rejects it.
        if (!file.exists() && !file.mkdirs()) {
            HwLog.logError(TAG, String.format(Locale.ENGLISH, "mkdir %s error.", dir));
            return false;
        }
        return file.isDirectory() && file.canWrite();
    }

    /**
     * To set security protect for file.
     *
     * @param context
     *            where context come from.
     * @param fileFullPath
     *            full path to file.
     */
    public static void setSecurityLabel(Context context, String fileFullPath) {
        if (context == null || TextUtils.isEmpty(fileFullPath)) {
            HwLog.logError(TAG, "setSecurityProtect params invalid.");
            return;
        }

        // On SDK 30 and above no label is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // running on high version os, not set file security protect.
            return;
        }

        HwSfpPolicyManager policyMgr = HwSfpPolicyManager.getDefault();
        if (policyMgr == null) {
            HwLog.logError(TAG, "setSecurityProtect policy manager invalid.");
            return;
        }

        HwLog.logInfo(TAG,
                "setSecurityProtect setLabel " + policyMgr.setLabel(context, fileFullPath, "SecurityLevel", "S3", 0));
    }
}
