package com.huawei.screenrecorder;

import android.content.Context;
import android.graphics.Point;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.DisplayMetrics;

/**
 * The parameters of one recording, filled by RecorderModel.createRecorderParams. It also gives the
 * video encoder's format: H.264 fed through an input surface.
 */
public class RecorderParams {
    private static final String VIDEO_MIME_TYPE = "video/avc";

    private static final int I_FRAME_INTERVAL = 1;

    /**
     * Wall-clock milliseconds at which the recording's parameters were built; names its files.
     */
    long recordTime;

    String fileSuffix = ".mp4";

    /**
     * Video height (real size y).
     */
    int videoHeight;

    /**
     * Display height (virtual size y, landscape order).
     */
    int displayHeight;

    /**
     * Display width (virtual size x, landscape order).
     */
    int displayWidth;

    int encodeMode;

    /**
     * Video width (real size x).
     */
    int videoWidth;

    private int videoBitrate;

    private int videoFrameRate;

    /**
     * Takes the sizes and rates of a new recording and stamps its start time.
     */
    public void update(Point realSize, Point virtualSize, int bitrate, int fps, int audioChannels) {
        videoWidth = realSize.x;
        videoHeight = realSize.y;
        displayWidth = virtualSize.x;
        displayHeight = virtualSize.y;
        videoBitrate = bitrate;
        videoFrameRate = fps;
        recordTime = System.currentTimeMillis();
    }

    /**
     * The video size is turned to the screen's current orientation. The encoder repeats the last
     * frame after one frame time, so a still screen still yields frames.
     */
    public MediaFormat getVideoFormat(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        boolean isPortrait = metrics.widthPixels < metrics.heightPixels;
        MediaFormat format = MediaFormat.createVideoFormat(VIDEO_MIME_TYPE,
                isPortrait ? videoHeight : videoWidth, isPortrait ? videoWidth : videoHeight);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, videoBitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, videoFrameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);
        format.setLong(MediaFormat.KEY_REPEAT_PREVIOUS_FRAME_AFTER, 1000000L / videoFrameRate);
        return format;
    }
}
