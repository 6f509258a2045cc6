/*
 * Captures screen-recording audio by reading a mic or headset stream and a system submix stream,
 * mixing them into 16-bit little-endian PCM and feeding the result to a MediaCodec encoder. The
 * constructor picks which recorders to start from the current audio mode and the sound-source
 * setting, allocates two equal buffers, starts the encoder and registers with ScreenRecordManager.
 * updateVoipState, onVoipStateChanged and switchAudioSource start and release recorders through
 * the shared AudioRecordManager and rewrite the doubleChannel, isVoipState and needHeadphoneSubMix
 * flags. feedEncoderInput reads those flags on every call, and sendEosInput ends the stream.
 */
package com.huawei.screenrecorder.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.huawei.android.media.AudioManagerEx;
import com.huawei.screenrecorder.ScreenRecordManager;
import com.huawei.screenrecorder.screenshot.ExecutorHolder;
import com.huawei.screenrecorder.screenshot.HwLog;
import com.huawei.screenrecorder.screenshot.RecordSettings;
import com.huawei.screenrecorder.screenshot.ScreenRecorderUtil;

import java.util.Objects;

public class VoipEncoderWorker extends AudioEncoderWorker {
    private static final String TAG = "VoipEncoderWorker";

    /**
     * Weight of the mic sample outside VoIP; with the submix weight the two sum to 1.0, e.g. mic
     * 10000 and submix 20000 give 7000 + 6000 = 13000.
     */
    private static final float MIC_MIX_RATIO = 0.7f;

    /**
     * Weight of the mic or headset sample during VoIP, so the same inputs give 5000 + 6000 =
     * 11000.
     */
    private static final float VOIP_MIC_MIX_RATIO = 0.5f;

    private static final float SUBMIX_MIX_RATIO = 0.3f;

    private static final int BIT_SHIFT_8 = 8;

    private static final int MAX_BYTE_VALUE = 0xff;

    /**
     * Set at construction when the audio mode is MODE_IN_COMMUNICATION and later by the VoIP
     * handlers; it picks the mix weights and is passed to every readAudio call.
     */
    boolean isVoipState;

    boolean needHeadphoneSubMix;

    /**
     * True when mic and submix are mixed together; false means submix only. Cleared whenever the
     * submix fallback path in rebuildSubMixAudio runs.
     */
    private boolean doubleChannel = true;

    private int bufferSize = 0;

    private byte[] micBuffer = null;

    private byte[] submixBuffer = null;

    private Context appContext;

    private AudioDeviceMonitor recordCallback;

    /**
     * Byte count of the last successful read, reused as the queued size when a read fails.
     */
    private int lastMixSize = 0;

    public VoipEncoderWorker(Context context, MediaFormat audioFormat, String mimeType,
                             MediaMuxer mediaMuxer) {
        super(audioFormat, mimeType, mediaMuxer);
        try {
            AudioManagerEx.requestConcurrentAudioRecord(1);
        } catch (RuntimeException e) {
            HwLog.logError(TAG, "VoipEncoderWorker requestConcurrentAudioRecord failed");
        }
        HwLog.logInfo(TAG, "VoipEncoderWorker "
                + "isAudioActivie = " + ScreenRecorderUtil.isAudioRecording(context)
                + " isRemoteSubmixAudioActivie = " + ScreenRecorderUtil.isRemoteSubmixActive());
        appContext = context;
        AudioManager audioManager = context.getSystemService(AudioManager.class);
        if (audioManager == null) {
            isVoipState = false;
            HwLog.logError(TAG, "isVoipState mAudioManager is null");
        } else {
            HwLog.logInfo(TAG, "audio mode: " + audioManager.getMode());
            isVoipState = audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION;
        }
        recordManager = new AudioRecordManager(context, audioManager);
        needHeadphoneSubMix = recordManager.hasHeadsetDevice();
        HwLog.logInfo(TAG, "mIsNeedHeadPhoneSubMix = " + needHeadphoneSubMix);
        recordCallback = new AudioDeviceMonitor(this);
        // Sound source 0 means mic plus submix. Outside VoIP only the mic starts here; in VoIP the
        // headset stream and submix start; any other source records submix alone.
        doubleChannel = RecordSettings.getInstance().getSoundSource() == 0;
        if (doubleChannel) {
            if (!isVoipState) {
                recordManager.startMicRecording(recordCallback);
            } else {
                recordManager.startHeadsetRecording();
                rebuildSubMixAudio();
            }
        } else {
            rebuildSubMixAudio();
        }
        // mic and submix buffers each take half of the record buffer size
        bufferSize = recordManager.getBufferSize() / 2;
        micBuffer = new byte[bufferSize];
        submixBuffer = new byte[bufferSize];

        // The worker registers with ScreenRecordManager even when no encoder exists.
        if (encoder != null) {
            encoder.start();
            HwLog.logDebug(TAG, "AudioEncoderWorker created." + "Audio encoder and recorder started!");
        } else {
            HwLog.logError(TAG, "Can't create audio encoder or encoder!");
        }
        // Registration runs after the buffers exist, whether or not the encoder was created.
        ScreenRecordManager.getInstance().setVoipWorker(this);
    }


    /**
     * Switches to VoIP capture: starts the headset stream only when no other app is recording,
     * makes sure the submix runs, then sets isVoipState and releases the mic.
     */
    private void enableVoipMode(Context context) {
        if (recordManager == null) {
            HwLog.logError(TAG, "createCommReleaseMic cannot create common and release mic");
            return;
        }
        HwLog.logInfo(TAG, "createMicReleaseSubmix isAudioActivie = " + ScreenRecorderUtil.isAudioRecording(context)
                + "  isRemoteSubmixAudioActivie = " + ScreenRecorderUtil.isRemoteSubmixActive());
        needHeadphoneSubMix = recordManager.hasHeadsetDevice();
        if (!ScreenRecorderUtil.isAudioRecording(context)) {
            recordManager.startHeadsetRecording();
        }
        if (recordManager != null && !recordManager.isSubMixReady()) {
            rebuildSubMixAudio();
        }
        isVoipState = true;
        HwLog.logInfo(TAG, "voipstate set true");
        recordManager.releaseMicRecord();
    }

    /**
     * Leaves VoIP capture: restarts the mic when no other app records, turning double channel back
     * on, then keeps the submix only if a headset is attached; otherwise it releases the submix
     * and stops projection.
     */
    private void disableVoipMode(Context context) {
        if (recordManager == null) {
            HwLog.logError(TAG, "createMicReleaseSubmix cannot create mic and release submix");
            return;
        }
        HwLog.logInfo(TAG, "createMicReleaseSubmix isAudioActivie = " + ScreenRecorderUtil.isAudioRecording(context)
                + "  isRemoteSubmixAudioActivie = " + ScreenRecorderUtil.isRemoteSubmixActive());
        needHeadphoneSubMix = recordManager.hasHeadsetDevice();
        HwLog.logInfo(TAG, "set headphone: " + needHeadphoneSubMix);
        if (!ScreenRecorderUtil.isAudioRecording(context)) {
            recordManager.startMicRecording(recordCallback);
            doubleChannel = true;
        }
        if (needHeadphoneSubMix) {
            HwLog.logInfo(TAG, "createMicReleaseSubmix createHeadPhoneMixAudio");
            if (recordManager != null && !recordManager.isSubMixReady()) {
                rebuildSubMixAudio();
            }
        } else {
            HwLog.logInfo(TAG, "mAudioRecorderSubMix.stop();");
            recordManager.releaseSubMixRecord();
            recordManager.stopProjection();
        }
    }

    @Override
    void rebuildSubMixAudio() {
        boolean ret = false;
        try {
            recordManager.buildSubMixCapture(false);
            ret = recordManager.startSubMixRecording();
            ConsumeBufferTask runable = new ConsumeBufferTask(this);
            ExecutorHolder.getExecutor().execute(runable);
            HwLog.logInfo(TAG, "createSubMixAudio " + ret);
        } catch (UnsupportedOperationException e) {
            HwLog.logError(TAG, "createSubMixAudio UnsupportedOperationException, rebuild");
        } catch (IllegalStateException e) {
            HwLog.logError(TAG, "createSubMixAudio IllegalStateException, rebuild");
        } catch (Exception e) {
            HwLog.logError(TAG, "createSubMixAudio " + e.getClass() + ", rebuild");
        }
        // ret stays false when an exception was thrown before startSubMixRecording returned.
        if (!ret) {
            try {
                doubleChannel = false;
                recordManager.rebuildEscapeSubMix();
            } catch (IllegalArgumentException | IllegalStateException e) {
                HwLog.logError(TAG, "rebuild subMix error");
            }
        }
    }

    /**
     * Repeats while the worker's running flag reads false, reading into micBuffer about once per
     * millisecond; an interrupt ends the loop.
     */
    static void mixAudioLoop(VoipEncoderWorker voipEncoderWorker) {
        while (!voipEncoderWorker.running.get()) {
            try {
                Thread.sleep(1);
                voipEncoderWorker.recordManager.readAudio(voipEncoderWorker.doubleChannel, voipEncoderWorker.isVoipState,
                        voipEncoderWorker.micBuffer, voipEncoderWorker.bufferSize);
            } catch (InterruptedException e) {
                HwLog.logInfo(TAG, "createSubMixAudio InterruptedException");
                break;
            }
        }
    }

    /**
     * Acts only in double-channel mode; in submix-only mode the VoIP change leaves the recorders
     * untouched.
     */
    static void onVoipStateChanged(VoipEncoderWorker voipEncoderWorker, boolean isVoipOn) {
        Objects.requireNonNull(voipEncoderWorker);
        if (isVoipOn) {
            if (voipEncoderWorker.doubleChannel) {
                HwLog.logInfo(TAG, "is voip on, double channel record");
                voipEncoderWorker.enableVoipMode(voipEncoderWorker.appContext);
            }
        } else {
            HwLog.logInfo(TAG, "is voip off, close voip");
            if (voipEncoderWorker.doubleChannel) {
                voipEncoderWorker.disableVoipMode(voipEncoderWorker.appContext);
                // Cleared after disableVoipMode, so feedEncoderInput switches back to the non-VoIP
                // weights, and the headset stream is released afterwards.
                voipEncoderWorker.isVoipState = false;
                if (voipEncoderWorker.recordManager != null) {
                    voipEncoderWorker.recordManager.releaseHeadsetRecord();
                }
            }
        }
    }

    /**
     * Hands the new state to a SetFlagTask on the shared executor instead of switching recorders
     * in the caller.
     */
    public void updateVoipState(boolean isVoipOn) {
        SetFlagTask setFlagTask = new SetFlagTask(this, isVoipOn);
        ExecutorHolder.getExecutor().execute(setFlagTask);
    }

    @Override
    public void switchAudioSource(Context context, int source) {
        if (recordManager == null) {
            HwLog.logError(TAG, "createRecorder param error.");
            return;
        }
        // During VoIP the source choice only toggles between headset plus submix and submix alone;
        // the mic path is not restarted.
        if (isVoipState) {
            HwLog.logInfo(TAG, "isvoip, no need to change");
            // Source 1000 selects mic plus submix. Any other value selects submix only.
            boolean isDoubleChannel = source == 1000;
            if (isDoubleChannel) {
                enableVoipMode(context);
                doubleChannel = isDoubleChannel;
            } else {
                doubleChannel = isDoubleChannel;
                recordManager.releaseHeadsetRecord();
            }
            return;
        }
        // Outside VoIP, source 1000 restores mic plus submix through disableVoipMode; any other
        // source drops the device callback and the mic and keeps only the submix.
        if (source == 1000) {
            disableVoipMode(context);
        } else {
            if (recordManager == null) {
                HwLog.logError(TAG, "createSubmixReleaseMic cannot create submix and release mic");
                return;
            }
            recordManager.unregisterDeviceCallback(recordCallback);
            if (!recordManager.isSubMixReady()) {
                HwLog.logInfo(TAG, "createSubmixReleaseMic isAudioActivie = "
                        + ScreenRecorderUtil.isAudioRecording(context) + "  isRemoteSubmixAudioActivie = "
                        + ScreenRecorderUtil.isRemoteSubmixActive());
                // The submix is rebuilt only when no remote submix capture is already active.
                if (!ScreenRecorderUtil.isRemoteSubmixActive()) {
                    rebuildSubMixAudio();
                }
            }
            doubleChannel = false;
            HwLog.logInfo(TAG, "mAudioRecorderMic.stop();");
            recordManager.releaseMicRecord();
        }
    }

    @Override
    int feedEncoderInput() {
        if (recordManager == null) {
            HwLog.logError(TAG, "mAudioManager is null !");
            return -1;
        }

        // 16-bit PCM at 48 kHz: wait until the next buffer is due
        if (clock.getRecordedTimeUs() - baseTimeUs < tsTimeUs + bufferSize * 1000L / 2 / 48000 * 1000) {
            return -1;
        }

        int index = encoder.dequeueInputBuffer(10L);
        if (index < 0) {
            HwLog.logDebug(TAG, " cannot get audio encoder dequeue buffer index!");
            return index;
        }
        // The mic or headset data always goes into micBuffer; the mix below overwrites it in
        // place.
        int readSize = recordManager.readAudio(doubleChannel, isVoipState, micBuffer, bufferSize);
        boolean isError = readSize < 0;
        if (isError) {
            HwLog.logError(TAG, "bufferSize before mix = " + readSize);
        }
        // Mixing needs double channel, a reason for the submix (a headset or VoIP) and a submix
        // that is ready.
        if (doubleChannel && (needHeadphoneSubMix || isVoipState)
                && recordManager != null && recordManager.isSubMixReady()) {
            int submixReadSize = recordManager.readSubMix(submixBuffer, 0, bufferSize);
            // A failed submix read releases the submix and clears the headphone flag, so later
            // calls skip this branch; this chunk is not mixed.
            if (submixReadSize < 0) {
                recordManager.releaseSubMixRecord();
                needHeadphoneSubMix = false;
            }
            short[] mixed = new short[0];
            if (submixReadSize >= 0 && micBuffer != null && micBuffer.length != 0 && submixBuffer != null
                    && submixBuffer.length != 0) {
                // Mixes micBuffer.length / 2 samples, the whole buffer, whatever readSize
                // returned.
                int size = micBuffer.length / 2;
                short[][] origMixArr = new short[2][size];
                for (int i = 0; i < size; i++) {
                    // Joins two bytes little-endian into a signed sample, e.g. bytes 0x34 then
                    // 0x12 give 0x1234.
                    origMixArr[0][i] = (short) (micBuffer[i * 2] & MAX_BYTE_VALUE
                            | ((micBuffer[i * 2 + 1] & MAX_BYTE_VALUE) << BIT_SHIFT_8));
                    origMixArr[1][i] = (short) (submixBuffer[i * 2] & MAX_BYTE_VALUE
                            | ((submixBuffer[i * 2 + 1] & MAX_BYTE_VALUE) << BIT_SHIFT_8));
                }
                mixed = new short[size];
                for (int i = 0; i < size; i++) {
                    if (isVoipState) {
                        // The float product is cast straight back to short with no clamping.
                        mixed[i] = (short) (origMixArr[0][i] * VOIP_MIC_MIX_RATIO + origMixArr[1][i] * SUBMIX_MIX_RATIO);
                    } else {
                        mixed[i] = (short) (origMixArr[0][i] * MIC_MIX_RATIO + origMixArr[1][i] * SUBMIX_MIX_RATIO);
                    }
                }
            }
            for (int i = 0; i < mixed.length; i++) {
                // Write the mixed samples back into the mic buffer in the same little-endian
                // order. If no mix was built, mixed is empty and the mic data passes through
                // unchanged.
                micBuffer[2 * i] = (byte) (mixed[i] & MAX_BYTE_VALUE);
                micBuffer[2 * i + 1] = (byte) ((mixed[i] & 0xff00) >> BIT_SHIFT_8);
            }
        }
        if (isError) {
            HwLog.logError(TAG, "bufferSize after mix = " + readSize);
        }
        // This local shadows the field, so the field keeps the allocation size for the timing
        // check.
        int bufferSize;
        if (readSize >= 0) {
            bufferSize = readSize;
            lastMixSize = bufferSize;
            // The timestamp advances by the duration of the bytes actually read, at the same
            // 16-bit, 48 kHz rate used for pacing.
            tsTimeUs += bufferSize * 1000L / 2 / 48000 * 1000;
            queueInputBuffer(bufferSize, index, micBuffer, tsTimeUs);
        } else {
            // On a failed read the previous chunk size is queued again with the timestamp
            // unchanged.
            bufferSize = lastMixSize;
            queueInputBuffer(bufferSize, index, micBuffer, tsTimeUs);
            // The occupied notice and the stop request are sent once; isSubMixOccupied blocks
            // repeats.
            if (!isSubMixOccupied) {
                HwLog.logWarn(TAG, "VoipEncodeWorker notifyRemoteSubmixOccupied");
                remoteSubmixNotifier.stopRecord();
                isSubMixOccupied = true;
                stopRequested = true;
            }
        }
        return index;
    }

    @Override
    public synchronized void release() {
        super.release();
    }

    @Override
    void sendEosInput(int eosIndex) {
        if (encoder == null) {
            HwLog.logInfo(TAG, "Audio sendEncoderEosInputStream encode is null");
            return;
        }
        try {
            int index = encoder.dequeueInputBuffer(10L);
            HwLog.logInfo(TAG, "Audio sendEncoderEosInputStream endIndex:" + eosIndex);
            // If no input buffer is free, nothing is queued and eosSignaled keeps its earlier
            // value.
            if (index >= 0) {
                eosSignaled = true;
                // The end-of-stream buffer is empty and carries the current timestamp.
                encoder.queueInputBuffer(index, 0, 0, tsTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            }
        } catch (IllegalArgumentException e) {
            HwLog.logError(TAG, "AudioEncoderWorker sendEncoderEosInputStream IllegalArgumentException");
        }
    }
}
