package com.huawei.screenrecorder;

import android.content.ContentValues;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.huawei.screenrecorder.screenshot.HwLog;

import java.io.File;

/**
 * Publishes one saved file of the recording (it was written pending and with an expiry), then
 * reports to the stopping state. After the last file the thumbnail is shown, or else the saved
 * toast, and the process is let go.
 */
class FileSaveTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "FileSaveTask";
    private final ScreenRecordService service;
    private final String path;
    private final int index;
    private final RecordCallbackBridge bridge;
    private final Uri uri;

    FileSaveTask(ScreenRecordService service, String path, int index, RecordCallbackBridge bridge, Uri uri) {
        this.service = service;
        this.path = path;
        this.index = index;
        this.bridge = bridge;
        this.uri = uri;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (uri == null) {
            // Written straight to the path (legacy storage): let the media scanner index it.
            MediaScannerConnection.scanFile(service, new String[] {path}, null, null);
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.IS_PENDING, 0);
        values.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
        try {
            service.getContentResolver().update(uri, values, null, null);
        } catch (IllegalArgumentException | IllegalStateException | SecurityException e) {
            HwLog.logError(TAG, "publish failed: " + e.getClass());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        StoppingState state = bridge.state;
        state.recordingUri = uri;
        if (index != state.fileCount - 1) {
            return;
        }
        if (state.screenshotView != null && StoppingState.isRecordingIdle(state, index)) {
            state.screenshotView.startAnimation(uri,
                    new CallbackTarget(bridge, service, new File(path).getName()));
        } else {
            state.handler.post(new StateCallbackRunnable(bridge, state.stopReason));
            StoppingState.stopAndKillProcess(state);
        }
    }
}
