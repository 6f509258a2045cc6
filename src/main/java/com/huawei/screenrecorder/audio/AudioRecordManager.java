/*
 * Owns the worker's AudioRecord objects: the microphone, a voice-communication headset capture,
 * and a submix built either from playback capture through a MediaProjection or from a fallback
 * source. All of them use 48 kHz mono 16-bit PCM with the same minimum buffer size. The worker
 * creates them through the start and build methods, reads through readAudio and readSubMix, and
 * frees each one with its release method, which also nulls the field. A null field means that
 * record is absent, and isSubMixReady and the read methods rely on that. Only readAudio and
 * pauseCapture are synchronized.
 */
package com.huawei.screenrecorder.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;

import com.huawei.android.media.projection.MediaProjectionManagerEx;
import com.huawei.screenrecorder.screenshot.HwLog;

public class AudioRecordManager {
    private AudioManager audioManager;
    private AudioRecord headsetRecord;
    private AudioRecord micRecord;
    private MediaProjection mediaProjection;
    private int minBufferSize;
    private MediaProjectionManager projectionManager;
    private AudioRecord submixRecord;

    AudioRecordManager(Context context, AudioManager audioManager) {
        this.audioManager = audioManager;
        // Mono 16-bit PCM, so each sample takes two bytes.
        this.minBufferSize = AudioRecord.getMinBufferSize(48000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // projectionManager stays null when the lookup does not return a MediaProjectionManager,
        // which makes buildSubMixCapture return false.
        Object systemService = context.getSystemService("media_projection");
        if (systemService instanceof MediaProjectionManager) {
            this.projectionManager = (MediaProjectionManager) systemService;
        }
    }

    /**
     * Returns the bytes read, or -1 when the chosen record is absent; a negative error code from
     * AudioRecord.read is passed through. useHeadset matters only when useMic is true.
     */
    synchronized int readAudio(boolean useMic, boolean useHeadset, byte[] buffer, int size) {
        int readSize = -1;
        if (useMic) {
            if (useHeadset) {
                AudioRecord headset = this.headsetRecord;
                if (headset != null) {
                    return headset.read(buffer, 0, size);
                }
                return -1;
            }
            AudioRecord mic = this.micRecord;
            if (mic != null) {
                return mic.read(buffer, 0, size);
            }
            return -1;
        }
        AudioRecord submix = this.submixRecord;
        if (submix != null) {
            readSize = submix.read(buffer, 0, size);
        }
        return readSize;
    }

    /**
     * Uses the voice-communication source at the same rate, format and buffer size as the mic
     * record.
     */
    void startHeadsetRecording() {
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, 48000,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, this.minBufferSize);
        this.headsetRecord = audioRecord;
        // An uninitialized record is kept but never started.
        if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            this.headsetRecord.startRecording();
        }
    }

    /**
     * Registers the device callback before creating the mic record; with a null handler, callbacks
     * are delivered on the main looper.
     */
    void startMicRecording(AudioDeviceCallback audioDeviceCallback) {
        AudioManager manager = this.audioManager;
        if (manager != null) {
            manager.registerAudioDeviceCallback(audioDeviceCallback, null);
        }
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 48000, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, this.minBufferSize);
        this.micRecord = audioRecord;
        if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            this.micRecord.startRecording();
        }
    }

    /**
     * Returns false only when there is no projection manager, leaving submixRecord unchanged.
     * Otherwise it creates a new projection and an unstarted playback-capture record, and
     * exceptions from the builders reach the caller.
     */
    boolean buildSubMixCapture(boolean excludeVoiceCommunication) {
        HwLog.logInfo("AudioRecordManager", "build system audioRecord start");
        if (this.projectionManager == null) {
            HwLog.logError("AudioRecordManager", "mProjectionManager is null, rebuild");
            return false;
        }
        Intent intent = MediaProjectionManagerEx.createMediaProjection();
        // RESULT_OK is the result code that goes with the intent from createMediaProjection.
        this.mediaProjection = this.projectionManager.getMediaProjection(Activity.RESULT_OK, intent);
        HwLog.logInfo("AudioRecordManager", "createSubMixAudioCapture create MediaProjection success");
        // Both configurations are identical except that the true branch leaves out voice
        // communication.
        AudioPlaybackCaptureConfiguration configuration = excludeVoiceCommunication
                ? new AudioPlaybackCaptureConfiguration.Builder(this.mediaProjection).addMatchingUsage(AudioAttributes.USAGE_MEDIA).addMatchingUsage(AudioAttributes.USAGE_GAME).addMatchingUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE).addMatchingUsage(AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT).addMatchingUsage(AudioAttributes.USAGE_NOTIFICATION).addMatchingUsage(AudioAttributes.USAGE_ALARM).build()
                : new AudioPlaybackCaptureConfiguration.Builder(this.mediaProjection).addMatchingUsage(AudioAttributes.USAGE_MEDIA).addMatchingUsage(AudioAttributes.USAGE_GAME).addMatchingUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE).addMatchingUsage(AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT).addMatchingUsage(AudioAttributes.USAGE_NOTIFICATION).addMatchingUsage(AudioAttributes.USAGE_ALARM).addMatchingUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION).build();
        HwLog.logInfo("AudioRecordManager", "createSubMixAudioCapture build AudioPlaybackCaptureConfiguration success");
        AudioFormat format = new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(48000)
                .setChannelMask(AudioFormat.CHANNEL_IN_MONO).build();
        HwLog.logInfo("AudioRecordManager", "createSubMixAudioCapture build AudioFormat success");
        // The record is not started here; startSubMixRecording does that.
        this.submixRecord = new AudioRecord.Builder().setAudioFormat(format).setBufferSizeInBytes(this.minBufferSize).setAudioPlaybackCaptureConfig(configuration).build();
        return true;
    }

    /**
     * Stops or restarts the started records, so nothing is captured while the recording is
     * paused.
     */
    synchronized void pauseCapture(boolean pause) {
        // The check is for initialization, not recording state, so resuming calls startRecording
        // on every initialized record.
        for (AudioRecord record : new AudioRecord[] {micRecord, headsetRecord, submixRecord}) {
            if (record != null && record.getState() == AudioRecord.STATE_INITIALIZED) {
                if (pause) {
                    record.stop();
                } else {
                    record.startRecording();
                }
            }
        }
    }

    /**
     * In bytes, as returned by getMinBufferSize; the worker halves it to get chunkSize.
     */
    int getBufferSize() {
        return this.minBufferSize;
    }

    /**
     * Used both for devices passed to HeadsetDeviceCallback and for the scan in hasHeadsetDevice.
     */
    boolean isHeadsetType(int type) {
        return type == AudioDeviceInfo.TYPE_USB_DEVICE || type == AudioDeviceInfo.TYPE_USB_HEADSET
                || type == AudioDeviceInfo.TYPE_WIRED_HEADSET || type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                || type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO;
    }

    /**
     * Checks only that a record object exists, not that it initialized or is recording.
     */
    boolean isSubMixReady() {
        return this.submixRecord != null;
    }

    /**
     * Unlike readAudio, this method is not synchronized; it returns -1 when no submix record
     * exists.
     */
    int readSubMix(byte[] buffer, int offset, int size) {
        AudioRecord audioRecord = this.submixRecord;
        if (audioRecord != null) {
            return audioRecord.read(buffer, offset, size);
        }
        return -1;
    }

    /**
     * Throws IllegalStateException when the record does not initialize, after it is already
     * assigned to submixRecord. On success it starts recording and stops any projection left from
     * a playback-capture attempt.
     */
    void rebuildEscapeSubMix() {
        HwLog.logInfo("AudioRecordManager", "create system escape subMix");
        this.submixRecord = new AudioRecord(10007, 48000, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, this.minBufferSize);
        if (this.submixRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            HwLog.logError("AudioRecordManager", "rebuildEscapeSubMix AudioRecord initial failed, no sound record");
            throw new IllegalStateException("wrong state.");
        }
        this.submixRecord.startRecording();
        stopProjection();
    }

    /**
     * Returns true only when a submix record exists and is initialized, after starting it.
     */
    public boolean startSubMixRecording() {
        AudioRecord audioRecord = this.submixRecord;
        if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            return false;
        }
        HwLog.logInfo("AudioRecordManager", "startRecording start");
        this.submixRecord.startRecording();
        HwLog.logInfo("AudioRecordManager", "startRecording end");
        return true;
    }

    void releaseHeadsetRecord() {
        releaseRecord(this.headsetRecord);
        this.headsetRecord = null;
    }

    void releaseMicRecord() {
        releaseRecord(this.micRecord);
        this.micRecord = null;
    }

    /**
     * Stops, then releases; if stop throws, release is skipped and only a log line remains.
     * Callers null their field either way.
     */
    void releaseRecord(AudioRecord audioRecord) {
        if (audioRecord != null) {
            String message = "onRemoveDevices.But met Exception ";
            try {
                audioRecord.stop();
                audioRecord.release();
                return;
            } catch (IllegalStateException e) {
                message = "onRemoveDevices IllegalStateException ";
            } catch (Exception e) {
            }
            HwLog.logError("AudioRecordManager", message);
        }
    }

    void releaseSubMixRecord() {
        releaseRecord(this.submixRecord);
        this.submixRecord = null;
    }

    /**
     * Stopping clears the field, so a second call does nothing.
     */
    void stopProjection() {
        MediaProjection projection = this.mediaProjection;
        if (projection != null) {
            projection.stop();
            this.mediaProjection = null;
        }
    }

    void unregisterDeviceCallback(AudioDeviceCallback audioDeviceCallback) {
        AudioManager manager = this.audioManager;
        if (manager != null) {
            manager.unregisterAudioDeviceCallback(audioDeviceCallback);
        }
    }

    /**
     * Returns true as soon as one output device passes isHeadsetType.
     */
    boolean hasHeadsetDevice() {
        AudioManager manager = this.audioManager;
        if (manager != null) {
            // A null entry ends the scan with false, even if a headset appears later in the list.
            for (AudioDeviceInfo audioDeviceInfo : manager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
                if (audioDeviceInfo == null) {
                    HwLog.logInfo("AudioRecordManager", "usedHeadPhone, audioDevice is null");
                    return false;
                } else if (isHeadsetType(audioDeviceInfo.getType())) {
                    return true;
                }
            }
        }
        return false;
    }
}
