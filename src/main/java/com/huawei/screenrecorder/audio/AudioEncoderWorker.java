/*
 * Captures 48 kHz mono 16-bit PCM from the microphone or from playback capture through
 * AudioRecordManager, and feeds it to the MediaCodec encoder held by the base worker. The
 * constructor picks the source from RecordSettings and starts the encoder when one exists. After
 * that, each drainOutput call first runs feedEncoderInput, which paces reads against the
 * RecorderModel clock, averages mic and submix samples while a headset is present, and queues the
 * PCM with an accumulated timestamp; it then dequeues one encoder output. HeadsetDeviceCallback
 * and switchAudioSource change needHeadPhoneSubMix, useMicSource and the submix record while the
 * worker runs, and release undoes the constructor's concurrent-record request and frees all three
 * records before the base release.
 */
package com.huawei.screenrecorder.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.huawei.android.media.AudioManagerEx;
import com.huawei.screenrecorder.RecorderModel;
import com.huawei.screenrecorder.ScreenRecordManager;
import com.huawei.screenrecorder.screenshot.HwLog;
import com.huawei.screenrecorder.screenshot.RecordSettings;
import com.huawei.screenrecorder.screenshot.ScreenRecorderUtil;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioEncoderWorker extends BaseEncoderWorker {
    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    RecorderModel clock = RecorderModel.getInstance();
    ScreenRecordManager remoteSubmixNotifier = ScreenRecordManager.getInstance();
    /**
     * Bytes per read and per queued input: half the recorder's minimum buffer size, so at two
     * bytes per mono sample one chunk holds chunkSize / 2 samples.
     */
    private int chunkSize;
    private HeadsetDeviceCallback deviceCallback;
    /**
     * In this class it is only read and written through isRunning and setRunning.
     */
    AtomicBoolean running = new AtomicBoolean(false);
    private AudioManager audioManager;
    AudioRecordManager recordManager;
    /**
     * True while mic audio should be averaged with playback capture; it is cleared when a submix
     * read fails or the headset goes away.
     */
    boolean needHeadPhoneSubMix;
    /**
     * Receives each read and, when mixing, the mixed result; its whole contents are put into the
     * encoder input buffer even when fewer bytes were read.
     */
    private byte[] micBuffer = null;
    private byte[] submixBuffer = null;
    /**
     * Size of the last successful read, reused to queue the stale buffer when a read fails.
     */
    private int lastReadSize = 0;
    /**
     * Selects the mic (true) or the submix (false) in readAudio; rebuildSubMixAudio forces it to
     * false whenever playback capture fails to start.
     */
    private boolean useMicSource = true;
    /**
     * Presentation time in microseconds of the queued audio, grown by the duration of each
     * successful read; this class never resets it.
     */
    long tsTimeUs = 0;
    /**
     * Makes the stop notification in feedEncoderInput fire only once.
     */
    boolean isSubMixOccupied = false;

    public AudioEncoderWorker(MediaFormat mediaFormat, String mimeType, MediaMuxer mediaMuxer) {
        super(mediaFormat, mimeType, mediaMuxer);
    }

    public AudioEncoderWorker(Context context, MediaFormat mediaFormat, String mimeType, MediaMuxer mediaMuxer) {
        super(mediaFormat, mimeType, mediaMuxer);
        // Paired with requestConcurrentAudioRecord(0) in release; a failure is only logged and
        // setup continues.
        try {
            AudioManagerEx.requestConcurrentAudioRecord(1);
        } catch (RuntimeException e) {
            HwLog.logError("AudioEncoderWorker", "AudioEncoderWorker requestConcurrentAudioRecord failed");
        }
        HwLog.logInfo("AudioEncoderWorker", "AudioEncoderWorker isAudioActivie = " + ScreenRecorderUtil.isAudioRecording(context) + " isRemoteSubmixAudioActivie = " + ScreenRecorderUtil.isRemoteSubmixActive());
        this.audioManager = context.getSystemService(AudioManager.class);
        this.recordManager = new AudioRecordManager(context, this.audioManager);
        this.needHeadPhoneSubMix = this.recordManager.hasHeadsetDevice();
        StringBuilder sb = new StringBuilder();
        sb.append("mIsNeedHeadPhoneSubMix = ");
        sb.append(this.needHeadPhoneSubMix);
        HwLog.logInfo("AudioEncoderWorker", sb.toString());
        // The callback is registered only by startMicRecording, so when the submix source is
        // chosen here no device changes are observed.
        this.deviceCallback = new HeadsetDeviceCallback(this);
        // Sound source 0 selects the microphone; any other value selects playback capture.
        if (RecordSettings.getInstance().getSoundSource() == 0) {
            this.recordManager.startMicRecording(this.deviceCallback);
            this.useMicSource = true;
        } else {
            rebuildSubMixAudio();
            this.useMicSource = false;
        }
        // All three lengths equal chunkSize, which the mixing loop relies on when it walks
        // micBuffer.length / 2 samples of both buffers.
        int bufferSize = this.recordManager.getBufferSize() / 2;
        this.chunkSize = bufferSize;
        this.micBuffer = new byte[bufferSize];
        this.submixBuffer = new byte[bufferSize];
        // Without an encoder the worker is still constructed, but it only logs an error.
        if (this.encoder != null) {
            this.encoder.start();
            HwLog.logDebug("AudioEncoderWorker", "AudioEncoderWorker created.Audio encoder and recorder started!");
            return;
        }
        HwLog.logError("AudioEncoderWorker", "Can't create audio encoder or encorder!");
    }

    @Override // com.huawei.screenrecorder.audio.BaseEncoderWorker
    public synchronized void release() {
        HwLog.logInfo("AudioEncoderWorker", "stopAndReleaseEncoder");
        try {
            AudioManagerEx.requestConcurrentAudioRecord(0);
        } catch (RuntimeException e) {
            HwLog.logError("AudioEncoderWorker", "requestConcurrentAudioRecord failed,  RuntimeException");
        }
        if (this.recordManager != null) {
            this.recordManager.releaseSubMixRecord();
            this.recordManager.releaseMicRecord();
            this.recordManager.releaseHeadsetRecord();
            this.recordManager.stopProjection();
            if (this.deviceCallback != null) {
                this.recordManager.unregisterDeviceCallback(this.deviceCallback);
            }
        }
        super.release();
    }

    /**
     * Source 1000 switches to the microphone; any other value switches to playback capture and
     * drops the mic record.
     */
    public void switchAudioSource(Context context, int source) {
        if (this.recordManager == null) {
            HwLog.logError("AudioEncoderWorker", "createRecorder param error.");
        } else if (source == 1000) {
            HwLog.logInfo("AudioEncoderWorker", "createMicReleaseSubmix isAudioActivie = " + ScreenRecorderUtil.isAudioRecording(context) + "  isRemoteSubmixAudioActivie = " + ScreenRecorderUtil.isRemoteSubmixActive());
            this.needHeadPhoneSubMix = this.recordManager.hasHeadsetDevice();
            // The mic is started only when isAudioRecording reports false; otherwise useMicSource
            // keeps its previous value.
            if (!ScreenRecorderUtil.isAudioRecording(context)) {
                this.recordManager.startMicRecording(this.deviceCallback);
                this.useMicSource = true;
            }
            // With a headset the submix is kept or rebuilt for mixing; without one, the submix and
            // its projection are freed.
            if (this.needHeadPhoneSubMix) {
                HwLog.logInfo("AudioEncoderWorker", "createMicReleaseSubmix createHeadPhoneMixAudio");
                ensureSubMix();
            } else {
                HwLog.logInfo("AudioEncoderWorker", "mAudioRecorderSubMix.stop();");
                this.recordManager.releaseSubMixRecord();
                this.recordManager.stopProjection();
            }
        } else {
            // Leaving mic mode stops device notifications, so later headset changes no longer
            // touch the submix.
            this.recordManager.unregisterDeviceCallback(this.deviceCallback);
            // An existing submix record is reused; a new one is built only if none exists and
            // isRemoteSubmixActive reports false.
            if (!this.recordManager.isSubMixReady()) {
                HwLog.logInfo("AudioEncoderWorker", "createSubmixReleaseMic isAudioActivie = " + ScreenRecorderUtil.isAudioRecording(context) + "  isRemoteSubmixAudioActivie = " + ScreenRecorderUtil.isRemoteSubmixActive());
                if (!ScreenRecorderUtil.isRemoteSubmixActive()) {
                    rebuildSubMixAudio();
                }
            }
            // Cleared even when no submix could be built; readAudio then returns -1 and
            // feedEncoderInput takes its failure path.
            this.useMicSource = false;
            HwLog.logInfo("AudioEncoderWorker", "mAudioRecorderMic.stop();");
            this.recordManager.releaseMicRecord();
        }
    }

    /**
     * Runs one feed-and-drain step. It returns 0 once the stream has ended or the base reports not
     * ready; otherwise it returns the index from dequeueOutputBuffer, which may be a negative INFO
     * code.
     */
    public int drainOutput() {
        if (this.endOfStream || !isReady()) {
            return 0;
        }
        int inputIndex = feedEncoderInput();
        // End of stream is signaled only on a step where feedEncoderInput obtained an input index,
        // so a paced -1 delays it to a later call.
        if (this.stopRequested && !this.eosSignaled && inputIndex >= 0) {
            sendEosInput(inputIndex);
        }
        // The 10 microsecond timeout lets the step return almost at once when no output is ready.
        int outputIndex = this.encoder.dequeueOutputBuffer(this.bufferInfo, 10);
        MediaCodec mediaCodec = this.encoder;
        MediaCodec.BufferInfo bufferInfo = this.bufferInfo;
        if (mediaCodec == null || bufferInfo == null) {
            HwLog.logInfo("EncoderWorker", "codec or info is null, return");
            return outputIndex;
        } else if (shouldRetry(outputIndex)) {
            return outputIndex;
        } else {
            // Codec config data is released without being passed to processOutput.
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                HwLog.logDebug("BaseWorker", "Get output config flag:" + this);
                mediaCodec.releaseOutputBuffer(outputIndex, false);
            } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                HwLog.logInfo("EncoderWorker", "codec INFO_OUTPUT_FORMAT_CHANGED");
                this.outputFormat = mediaCodec.getOutputFormat();
                StringBuilder formatLog = new StringBuilder("EncoderWorker Get output format changed buffer this:");
                formatLog.append(this.outputFormat);
                HwLog.logWarn("EncoderWorker", formatLog.toString());
            } else {
                // Normal data goes to processOutput before its buffer is handed back to the codec.
                processOutput(mediaCodec, outputIndex, bufferInfo);
                mediaCodec.releaseOutputBuffer(outputIndex, false);
            }
            return outputIndex;
        }
    }

    /**
     * Returns the dequeued input index. It returns -1 when there is no manager or when the clock
     * has not yet advanced a whole chunk, and it passes on a negative dequeue result.
     */
    int feedEncoderInput() {
        AudioRecordManager audioRecordManager = this.recordManager;
        if (audioRecordManager == null) {
            HwLog.logError("AudioEncoderWorker", "mAudioManager is null !");
            return -1;
        }
        Objects.requireNonNull(audioRecordManager);
        // Wait until the recording clock has advanced by one chunk of 48 kHz 16-bit audio
        if ((this.clock.getRecordedTimeUs() - this.baseTimeUs) - this.tsTimeUs < (((((long) this.chunkSize) * 1000) / 2) / 48000) * 1000) {
            // Example: a chunkSize of 1000 bytes gives 1000 * 1000 / 2 / 48000 = 10 ms after
            // integer division, so the clock must be 10000 us past baseTimeUs + tsTimeUs; the
            // truncated 0.42 ms is dropped for every chunk.
            return -1;
        }
        int inputIndex = this.encoder.dequeueInputBuffer(10);
        if (inputIndex < 0) {
            HwLog.logInfo("AudioEncoderWorker", " cannot get audio encoder dequeue buffer index!");
            return inputIndex;
        }
        // The headset argument is false, so this reads micRecord when useMicSource is true and
        // submixRecord otherwise, always into micBuffer.
        int readSize = this.recordManager.readAudio(this.useMicSource, false, this.micBuffer, this.chunkSize);
        // Mixing applies only in mic mode, with a headset present and a submix record in place.
        if (this.useMicSource && this.needHeadPhoneSubMix) {
            if (this.recordManager != null && this.recordManager.isSubMixReady()) {
                boolean subMixRead = this.recordManager.readSubMix(this.submixBuffer, 0, this.chunkSize) >= 0;
                // A failed submix read turns mixing off for later chunks and frees the record.
                if (!subMixRead) {
                    this.recordManager.releaseSubMixRecord();
                    this.needHeadPhoneSubMix = false;
                }
                byte[] micData = this.micBuffer;
                byte[] submixData = this.submixBuffer;
                short[] mixed = new short[0];
                // The mix covers the whole buffer length, not just the bytes read. The result
                // overwrites micBuffer, so the mix is what gets queued. A failed submix read
                // leaves the mic data unmixed.
                if (subMixRead && !(micData == null || micData.length == 0 || submixData == null
                        || submixData.length == 0)) {
                    int length = micData.length / 2;
                    short[][] samples = new short[2][length];
                    int i = 0;
                    while (i < length) {
                        // Samples are little-endian with the low byte first; for example, bytes
                        // 0x10 and 0x02 give 0x0210 = 528.
                        samples[0][i] = (short) ((micData[i * 2] & 255) | ((micData[(i * 2) + 1] & 255) << 8));
                        samples[1][i] = (short) ((submixData[i * 2] & 255) | ((submixData[(i * 2) + 1] & 255) << 8));
                        i++;
                    }
                    short[] averaged = new short[length];
                    for (int index = 0; index < length; index++) {
                        // Each source is halved before adding, so the sum stays within short
                        // range; for example, mic 1000 and submix -200 give 400.
                        averaged[index] = (short) ((samples[0][index] * 0.5f) + (samples[1][index] * 0.5f));
                    }
                    mixed = averaged;
                }
                int index = 0;
                while (index < mixed.length) {
                    byte[] output = this.micBuffer;
                    // Writes each mixed sample back little-endian; masking with 65280 keeps the
                    // high byte of the sign-extended value.
                    output[index * 2] = (byte) (mixed[index] & 255);
                    output[(index * 2) + 1] = (byte) ((mixed[index] & 65280) >> 8);
                    index++;
                }
            }
        }
        // A read of 0 bytes still queues an empty buffer, without advancing tsTimeUs.
        if (readSize >= 0) {
            this.lastReadSize = readSize;
            // tsTimeUs grows before queueing, so each buffer is stamped with the end of its chunk;
            // for example, a first read of 1920 bytes gives 1920 * 1000 / 2 / 48000 = 20 ms and is
            // queued at 20000 us.
            this.tsTimeUs += (((((long) readSize) * 1000) / 2) / 48000) * 1000;
            queueInputBuffer(readSize, inputIndex, this.micBuffer, this.tsTimeUs);
        } else {
            queueInputBuffer(this.lastReadSize, inputIndex, this.micBuffer, this.tsTimeUs);
            if (!this.isSubMixOccupied) {
                HwLog.logWarn("AudioEncoderWorker", "AudioEncodeWorker notifyRemoteSubmixOccupied");
                this.remoteSubmixNotifier.stopRecord();
                this.isSubMixOccupied = true;
                this.stopRequested = true;
            }
        }
        return inputIndex;
    }

    /**
     * Tries playback capture first. When that throws or the record cannot start, it falls back to
     * rebuildEscapeSubMix and switches the worker to the submix source. The return of
     * buildSubMixCapture is not checked; only startSubMixRecording, which needs an initialized
     * submix record, decides the fallback.
     */
    void rebuildSubMixAudio() {
        boolean started;
        try {
            this.recordManager.buildSubMixCapture(true);
            started = this.recordManager.startSubMixRecording();
            HwLog.logInfo("AudioEncoderWorker", "createSubMixAudio " + started);
        } catch (UnsupportedOperationException e) {
            HwLog.logError("AudioEncoderWorker", "createSubMixAudio UnsupportedOperationException, rebuild");
            started = false;
        } catch (IllegalStateException e) {
            HwLog.logError("AudioEncoderWorker", "createSubMixAudio IllegalStateException, rebuild");
            started = false;
        } catch (Exception e) {
            StringBuilder errorLog = new StringBuilder("createSubMixAudio ");
            errorLog.append(e.getClass());
            errorLog.append(", rebuild");
            HwLog.logError("AudioEncoderWorker", errorLog.toString());
            started = false;
        }
        if (!started) {
            try {
                this.useMicSource = false;
                // If the fallback record fails to initialize, the exception is logged and the
                // uninitialized record stays assigned, so isSubMixReady still reports true.
                this.recordManager.rebuildEscapeSubMix();
            } catch (IllegalArgumentException | IllegalStateException e) {
                HwLog.logError("AudioEncoderWorker", "rebuild subMix error");
            }
        }
    }

    /**
     * Builds a submix only when none exists, so a record already in place, started or not, is left
     * as it is.
     */
    public void ensureSubMix() {
        if (this.recordManager != null && !this.recordManager.isSubMixReady()) {
            rebuildSubMixAudio();
        }
    }

    /**
     * Does nothing once stopRequested is set. It copies all of data into the input buffer but
     * queues only size bytes at presentationTimeUs; on any exception it logs, and the buffer is
     * not queued.
     */
    public void queueInputBuffer(int size, int index, byte[] data, long presentationTimeUs) {
        if (!this.stopRequested) {
            String message = "inputBuf.But met other Exception!";
            try {
                this.encoder.getInputBuffer(index).put(data);
                this.encoder.queueInputBuffer(index, 0, size, presentationTimeUs, 0);
                return;
            } catch (MediaCodec.CryptoException | IllegalStateException | IllegalArgumentException e) {
                StringBuilder errorLog = new StringBuilder("inputBuf.But met Exception ");
                errorLog.append(e.getClass());
                message = errorLog.toString();
            } catch (Exception e) {
            }
            HwLog.logError("AudioEncoderWorker", message);
        }
    }

    public boolean isRunning() {
        return this.running.get();
    }

    void sendEosInput(int eosIndex) {
        MediaCodec mediaCodec = this.encoder;
        if (mediaCodec == null) {
            HwLog.logInfo("AudioEncoderWorker", "Audio sendEncoderEosInputStream encode is null");
            return;
        }
        try {
            // EOS uses a freshly dequeued buffer, and eosIndex is only logged. eosSignaled is set
            // only when a buffer was obtained, so a later drain retries.
            int index = mediaCodec.dequeueInputBuffer(10);
            HwLog.logInfo("AudioEncoderWorker", "Audio sendEncoderEosInputStream endIndex:" + eosIndex);
            if (index >= 0) {
                this.eosSignaled = true;
                // The end-of-stream buffer holds no data and carries the current tsTimeUs.
                this.encoder.queueInputBuffer(index, 0, 0, this.tsTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            }
        } catch (IllegalArgumentException e) {
            HwLog.logError("AudioEncoderWorker", "AudioEncoderWorker sendEncoderEosInputStream IllegalArgumentException");
        }
    }

    /**
     * Only the manager's records are stopped or restarted; the encoder and the pacing clock are
     * not touched here.
     */
    public void pauseCapture(boolean pause) {
        if (this.recordManager != null) {
            this.recordManager.pauseCapture(pause);
        }
    }

    public void setRunning(boolean isRunning) {
        this.running.set(isRunning);
    }
}
