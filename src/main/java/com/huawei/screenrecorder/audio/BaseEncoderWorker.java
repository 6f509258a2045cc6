/*
 * Base for a MediaCodec encoder that feeds one MediaMuxer track. The constructor creates and
 * configures the codec, calling setCallback before configure; a subclass then starts it. Encoded
 * buffers go through processOutput, which marks end of stream or writes sample data through
 * writeOutputBuffer to the track that addTrack returned. The flags here are shared between the
 * owner, which calls start and requestStop, and whatever thread handles codec output.
 */
package com.huawei.screenrecorder.audio;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.huawei.screenrecorder.screenshot.HwLog;

import java.io.IOException;
import java.nio.ByteBuffer;

public abstract class BaseEncoderWorker {
    private static final String TAG = "BaseWorker";

    /**
     * Stays -1 until addTrack gets an index from the muxer; writeOutputBuffer passes whatever
     * value it holds.
     */
    int trackIndex = -1;

    boolean endOfStream = false;

    boolean stopRequested = false;

    boolean eosSignaled = false;

    boolean started = false;

    /**
     * Filled from the codec's reported output format; addTrack hands it to the muxer, so it must
     * be set before addTrack is called.
     */
    MediaFormat outputFormat = null;

    /**
     * Offset a subclass subtracts when it times the first written frame.
     */
    long baseTimeUs;

    MediaCodec encoder;

    MediaMuxer muxer;

    /**
     * Counts every non-empty buffer processOutput passes to writeOutputBuffer, including any that
     * an override then drops.
     */
    int frameCount = 0;

    /**
     * Constructor of BaseEncoderWorker.
     */
    public BaseEncoderWorker(MediaFormat format, String encoderType, MediaMuxer mediaMuxer) {
        MediaCodec tempCoder = null;
        // An IOException leaves encoder null. A CodecException from configure releases the
        // created codec and leaves encoder null too. Both are only logged.
        try {
            tempCoder = MediaCodec.createEncoderByType(encoderType);
            if (tempCoder != null) {
                // setCallback runs inside this constructor, before any subclass field initializers
                // have been applied. A field it assigns must therefore have no initializer of its
                // own, or that value would be overwritten.
                setCallback(tempCoder);
                tempCoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            }
        } catch (IOException e) {
            HwLog.logError(TAG, "createEncoderByType , IOException");
        } catch (MediaCodec.CodecException e) {
            HwLog.logError(TAG, "createEncoderByType , CodecException");
            // tempCoder is not null here, because configure only runs after the null check.
            tempCoder.release();
            tempCoder = null;
        }

        encoder = tempCoder;
        muxer = mediaMuxer;
        endOfStream = false;
        started = false;
        stopRequested = false;
    }

    /**
     * An encoder run in async mode sets its callback here, before configure, as MediaCodec
     * requires.
     */
    void setCallback(MediaCodec codec) {
    }

    // Adds a track for the output format to the MediaMuxer.
    public int addTrack() {
        String logMsg = " MediaMuxer other exception!";
        try {
            if (muxer != null) {
                trackIndex = muxer.addTrack(outputFormat);
            }
            // With a null muxer the stored index is returned unchanged, which is -1 on a first
            // call.
            return trackIndex;
        } catch (IllegalArgumentException e) {
            logMsg = " MediaMuxer addTrack IllegalArgumentException ";
        } catch (IllegalStateException e) {
            logMsg = " MediaMuxer is not initialized or released!";
        } catch (Exception e) {
            // keep the default message
        }
        HwLog.logError(TAG, logMsg);

        return trackIndex;
    }

    void writeOutputBuffer(MediaCodec mCodec, int bufferIndex, MediaCodec.BufferInfo bufferInfo) {
        if (encoder == null) {
            HwLog.logError(TAG, "Current mEncoder is null.");
            return;
        }
        ByteBuffer encodedData = encoder.getOutputBuffer(bufferIndex);
        if (encodedData == null) {
            return;
        }

        // Position and limit restrict the write to the valid bytes; for example, offset 0 and size
        // 4096 give position 0 and limit 4096.
        encodedData.position(bufferInfo.offset);
        encodedData.limit(bufferInfo.offset + bufferInfo.size);
        String logMsg = "MediaMuxer writeSampleData other Exception!";
        try {
            if (muxer != null) {
                muxer.writeSampleData(trackIndex, encodedData, bufferInfo);
            }
            return;
        } catch (IllegalArgumentException e) {
            logMsg = "MediaMuxer writeSampleData IllegalArgument!";
        } catch (IllegalStateException e) {
            logMsg = "MediaMuxer writeSampleData is not started or has been released!";
        } catch (Exception e) {
            // keep the default message
        }
        HwLog.logError(TAG, logMsg);
    }

    public boolean isStarted() {
        return this.started;
    }

    void processOutput(MediaCodec mediaCodec, int bufferIndex,
            MediaCodec.BufferInfo outputBufferInfo) {

        // A buffer with the end-of-stream flag only sets the flag; any bytes it carries are not
        // written.
        if ((outputBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            HwLog.logInfo(TAG, "Encoder get EOS;");
            endOfStream = true;
        } else if (outputBufferInfo.size > 0) {
            writeOutputBuffer(mediaCodec, bufferIndex, outputBufferInfo);
            frameCount++;
        } else {
            HwLog.logDebug(TAG, "mOutputBufferInfo is empty;");
        }
    }

    public boolean isEndOfStream() {
        return this.endOfStream;
    }

    /**
     * Returns true for the two negative MediaCodec info codes. Try-again-later first sleeps 1 ms,
     * and an interrupt during that sleep is only logged. Any other index, including a real buffer
     * index, gives false.
     */
    public boolean shouldRetry(int bufferIndex) {
        if (bufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException ie) {
                HwLog.logError(TAG, "EncoderWorker try again later exception");
            }

            return true;
        }

        return (bufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED);
    }

    boolean isReady() {
        // A null outputFormat on its own does not block. Readiness fails when a format has arrived
        // but start has not been called, or when the muxer or encoder is missing.
        if ((outputFormat != null && !this.started) || muxer == null || encoder == null) {
            return false;
        }
        return true;
    }

    public void requestStop() {
        this.stopRequested = true;
    }

    public void setBaseTimeUs(long basePresentationTimeUs) {
        this.baseTimeUs = basePresentationTimeUs;
    }

    public void start() {
        this.started = true;
    }

    /**
     * release mEncoder.
     */
    public synchronized void release() {
        String logMsg = "error while releasing mEncoder";
        try {
            // The encoder is stopped before release and set to null whatever happens, so a later
            // call leaves the codec alone.
            if (this.encoder != null) {
                this.encoder.stop();
                this.encoder.release();
            }
        } catch (IllegalStateException e) {
            logMsg = "error while releasing mEncoder, IllegalStateException";
            HwLog.logError(TAG, logMsg);
        } catch (Exception e) {
            HwLog.logError(TAG, logMsg);
        }
        this.encoder = null;
    }
}
