/*
 * MediaCodec callback for a VideoEncoderWorker, run on the handler thread created by the worker's
 * setCallback. Each output buffer goes through an orientation check and the worker's
 * processOutputBuffer, then is released. Errors and format changes are only recorded as flags on
 * the worker, for its owner to poll.
 */
package com.huawei.screenrecorder.audio;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.huawei.screenrecorder.screenshot.HwLog;

/**
 * VideoEncoderCallback is the callback class of video encoder.
 *
 */
public class VideoEncoderCallback extends MediaCodec.Callback {
    final VideoEncoderWorker worker;

    public VideoEncoderCallback(VideoEncoderWorker worker) {
        super();
        this.worker = worker;
    }

    @Override
    public void onInputBufferAvailable(MediaCodec codec, int index) {
        // Nothing to do here
    }

    @Override
    public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
        if (codec == null || info == null) {
            HwLog.logInfo("VideoEncoderWorker","codec or info is null, return");
            return;
        }
        // Orientation is followed only while recording runs, no stop is pending, and the virtual
        // display exists.
        if (!worker.stopRequested && worker.started && worker.displayToken != null) {
            VideoEncoderWorker.checkOrientation(worker, worker.displayToken);
        }

        worker.processOutputBuffer(codec, index, info);

        String errMsg = "codec release is IllegalStateException";
        try {
            // The buffer is released even when processOutputBuffer returned early, so the codec
            // gets every output buffer back; false means nothing is rendered.
            codec.releaseOutputBuffer(index, false);
        } catch (IllegalStateException e) {
            HwLog.logError("VideoEncoderWorker", errMsg);
        } catch (Exception e) {
            errMsg = "codec release is " + e.getClass();
            HwLog.logError("VideoEncoderWorker", errMsg);
        }
    }

    @Override
    public void onError(MediaCodec codec, MediaCodec.CodecException cException) {
        String errInfo;
        worker.encodeFailed = true;
        if (cException == null) {
            errInfo = "Video encode error";
        } else {
            errInfo = "Video encode error, exception = " + cException.getDiagnosticInfo();
        }
        HwLog.logInfo("VideoEncoderWorker", errInfo);
    }

    @Override
    public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
        HwLog.logInfo("VideoEncoderWorker","Get output format changed buffer this:" + this);
        // addTrack reads this format when it adds the muxer track.
        worker.outputFormat = format;
        worker.formatChanged = true;
    }
}
