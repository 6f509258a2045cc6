/*
 * Listens for storage state changes. When the internal storage path reports ejecting and the save
 * directory is a screenshot path, it marks an existing recorder for a forced quit. The constructor
 * keeps nothing from its argument.
 */
package com.huawei.screenrecorder;

import com.huawei.android.os.storage.StorageManagerEx;
import com.huawei.screenrecorder.screenshot.HwLog;
import com.huawei.screenrecorder.screenshot.StorageUtil;

class StorageStateListener extends StorageManagerEx.StorageEventListenerEx {
        StorageStateListener(ScreenRecordService context) {
        }

        public void onStorageStateChanged(String path, String oldState, String newState) {
            // Either null argument is logged, showing newState, and ignored.
            if (path == null || newState == null) {
                HwLog.logError("ScreenRecordService", "onStorageStateChanged newState == " + newState);
                return;
            }
            String internalStorage = StorageUtil.getStoragePath(false);
            if (path.equals(internalStorage) && "ejecting".equals(newState)) {
                String savePath = RecorderModel.getInstance().getStorageDir();
                if (savePath != null && StorageUtil.isScreenshotPath(savePath)) {
                    // A null result from peekInstance is skipped, and nothing is marked.
                    RealScreenRecorder recorder = RealScreenRecorder.peekInstance();
                    if (recorder != null) {
                        recorder.markForceQuit();
                    }
                }
            }
        }
    }
