/*
 * Encodes the screen into one muxer video track. The constructor creates an input Surface on the
 * encoder and starts the encoder. It then builds a virtual display that draws onto that Surface,
 * with a projection fitted to the current rotation and the rotation setting. Encoded buffers
 * arrive on a HandlerThread through VideoEncoderCallback, which calls checkOrientation and
 * processOutputBuffer. writeOutputBuffer retimes each frame so a pause leaves no gap. Stopping
 * sends end of stream and destroys the display, after which release stops the codec and quits the
 * thread.
 */
package com.huawei.screenrecorder.audio;

import android.content.Context;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.huawei.screenrecorder.RecorderModel;
import com.huawei.screenrecorder.activities.SurfaceControlEx;
import com.huawei.screenrecorder.feature.FeatureSwitch;
import com.huawei.screenrecorder.screenshot.HwLog;
import com.huawei.screenrecorder.screenshot.PcDisplayUtil;
import com.huawei.screenrecorder.screenshot.RecordSettings;
import com.huawei.screenrecorder.screenshot.VideoUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class VideoEncoderWorker extends BaseEncoderWorker {
    private static final String TAG = "VideoEncoderWorker";

    /**
     * -1 matches no rotation value, so the first checkOrientation call always sets the projection
     * again.
     */
    private int lastOrientation = -1;

    /**
     * Show encoded buffer format changed;
     */
    boolean formatChanged = false;

    /**
     * Show encoder failed;
     */
    boolean encodeFailed = false;

    private Surface inputSurface;

    private boolean firstFrame = true;

    /**
     * Time given to the most recently retimed frame; each later frame adds its raw time delta to
     * it.
     */
    private long adjustedTimeUs;

    /**
     * Raw encoder time of the last frame seen, including paused ones; the next frame's delta is
     * measured from it.
     */
    private long lastPresentationTimeUs;

    /**
     * Time of the last frame actually written. A retimed frame below it is dropped; since it
     * starts at 0, a negative first time is dropped too.
     */
    private long lastOutputTimeUs;

    /**
     * Set once the worker has been released.
     */
    private AtomicBoolean released = new AtomicBoolean(false);

    /**
     * Stays null when no encoder was created; the callback and stop paths check it before touching
     * the display.
     */
    IBinder displayToken;

    /**
     * Assigned by setCallback during the base constructor; having no initializer keeps that value
     * once this class's initializers run.
     */
    private HandlerThread encoderThread;

    private final RecorderModel recorderModel;

    private final Context context;

    /**
     * setDisplayProjection uses this to decide whether to swap the display and video widths and
     * heights.
     */
    private boolean rotated;

    /**
     * While set, encoded frames are dropped; their times still advance the time base, so the
     * pause is left out of the file.
     */
    private volatile boolean paused = false;

    /**
     * Constructor of VideoEncoderWorker.
     */
    public VideoEncoderWorker(Context context, MediaFormat format, String encoderType,
        MediaMuxer mediaMuxer) {
        super(format, encoderType, mediaMuxer);
        if (context != null) {
            WindowManager wm = context.getSystemService(WindowManager.class);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            int initRotation = display.getRotation();
            int wOrig = metrics.widthPixels;
            int hOrig = metrics.heightPixels;
            // For example, metrics of 1080x2340 at ROTATION_0 are not sideways and 1080 <= 2340,
            // so rotated is true. Metrics of 2340x1080 at ROTATION_90 are sideways and wider, so
            // rotated is also true.
            if ((isSidewaysRotation(initRotation) && wOrig > hOrig) || (
                !isSidewaysRotation(initRotation) && wOrig <= hOrig)) {
                rotated = true;
            } else {
                rotated = false;
            }
        }
        recorderModel = RecorderModel.getInstance();
        this.context = context;
        if (encoder != null) {
            try {
                // The input Surface must be created after configure and before start;
                // createVirtualDisplay then attaches it to the display.
                inputSurface = encoder.createInputSurface();
                encoder.start();
                displayToken = createVirtualDisplay();
                HwLog.logInfo(TAG, "VideoEncoderWorker created,and encoder start");
            } catch (IllegalArgumentException e) {
                HwLog.logError(TAG, "create video encoder, execption: " + e.getClass());
            }
        } else {
            HwLog.logError(TAG, "VideoEncoderWorker can't create encoder!");
        }
    }

    @Override
    void setCallback(MediaCodec codec) {
        // Called from the base constructor before configure. Callbacks are posted to this thread's
        // looper, so all output handling runs there rather than on the caller's thread.
        encoderThread =
            new HandlerThread("ScreenRecorderVideoEncoder", Process.THREAD_PRIORITY_DEFAULT);
        encoderThread.start();
        VideoEncoderCallback encoderCallback = new VideoEncoderCallback(this);
        Handler handler = new Handler(encoderThread.getLooper());
        codec.setCallback(encoderCallback, handler);
    }

    /**
     * check whether the orientation is changed.
     */
    static void checkOrientation(VideoEncoderWorker worker, IBinder displayToken) {
        // In VR mode or during PC projection, the projection set at creation is kept.
        if (FeatureSwitch.isVrMode(TAG) || PcDisplayUtil.isProjecting()) {
            return;
        }
        int currentOrient = VideoUtils.getNavigationBarRotation(worker.context);
        if (worker.lastOrientation != currentOrient) {
            HwLog.logInfo(TAG, "checkOrientation need setDisplayProjection. mLastOrientation:"
                + worker.lastOrientation + " currentOrient:" + currentOrient);
            // The projection change sits between openTransaction and closeTransaction, the same
            // bracketing createVirtualDisplay uses.
            SurfaceControlEx.openTransaction();
            worker.setDisplayProjection(displayToken, currentOrient);
            SurfaceControlEx.closeTransaction();
            worker.lastOrientation = currentOrient;
        }
    }

    private IBinder createVirtualDisplay() {
        IBinder displayToken = SurfaceControlEx.createDisplay("ScreenCapture", false);
        int currentOrient = VideoUtils.getNavigationBarRotation(this.context);
        SurfaceControlEx.openTransaction();
        String errMsg = "prepareVirtualDisplay,exception!";
        try {
            // A failure here is only logged; the display still gets its projection and layer
            // stack.
            SurfaceControlEx.setDisplaySurface(displayToken, this.inputSurface);
        } catch (IllegalArgumentException e) {
            errMsg = "Illegal Surface, could not enable async mode. ";
            HwLog.logError(TAG, errMsg);
        } catch (Exception e) {
            HwLog.logError(TAG, errMsg);
        }

        // The first projection follows the navigation-bar rotation.
        setDisplayProjection(displayToken, currentOrient);
        // In layer-record mode, the phone's own layer forces ROTATION_0 and any other layer
        // ROTATION_90. The projection is set again, and the later call wins.
        if (FeatureSwitch.isLayerRecordEnabled(TAG)) {
            int currentlayer = FeatureSwitch.getCurrentLayer();
            HwLog.logInfo(TAG, "current layer is:" + currentlayer);
            if (currentlayer == Display.DEFAULT_DISPLAY) {
                currentOrient = Surface.ROTATION_0;
                HwLog.logInfo("ScreenRecord VRScreenRecorderUtils",
                    "current display is phone itself, so change currentOrient to : "
                        + currentOrient);
            } else {
                currentOrient = Surface.ROTATION_90;
                HwLog.logInfo("ScreenRecord VRScreenRecorderUtils",
                    "current display is not phone, currentOrient after change is : "
                        + currentOrient);
            }
            setDisplayProjection(displayToken, currentOrient);
            SurfaceControlEx.setDisplayLayerStack(displayToken, currentlayer);
        } else {
            // Outside layer-record mode, the layer stack is the display id that PcDisplayUtil
            // reports for this context.
            SurfaceControlEx.setDisplayLayerStack(displayToken,
                PcDisplayUtil.getDisplayId(this.context));
        }

        SurfaceControlEx.closeTransaction();
        return displayToken;
    }

    private void setDisplayProjection(IBinder displayToken, int orient) {
        int newOrient = orient;

        // During PC projection the rotation counts as sideways whatever its value.
        boolean isSideways = isSidewaysRotation(orient);
        if (PcDisplayUtil.isProjecting()) {
            isSideways = true;
        }

        int inputWidth;
        int inputHeight;
        int outWidth;
        int outHeight;
        // Sizes are kept as given when sideways matches rotated, and swapped otherwise. For
        // example, rotated true at ROTATION_0 gives a displayHeight by displayWidth input and a
        // videoHeight by videoWidth output.
        if ((isSideways && rotated) || (!isSideways && !rotated)) {
            inputWidth = recorderModel.getDisplayWidth();
            inputHeight = recorderModel.getDisplayHeight();
            outWidth = recorderModel.getVideoWidth();
            outHeight = recorderModel.getVideoHeight();
        } else {
            inputWidth = recorderModel.getDisplayHeight();
            inputHeight = recorderModel.getDisplayWidth();
            outWidth = recorderModel.getVideoHeight();
            outHeight = recorderModel.getVideoWidth();
        }

        Rect layerStackRect = new Rect(0, 0, inputWidth, inputHeight);
        Rect displayRect = new Rect(0, 0, outWidth, outHeight);
        // The rects above come from the rotation before this remap. Setting 1 turns it back a
        // quarter turn (ROTATION_90 becomes ROTATION_0), setting 2 adds a half turn, and setting 3
        // adds a quarter turn (ROTATION_90 becomes ROTATION_180). Only one block can match, and
        // any other setting leaves the rotation unchanged.
        if (RecordSettings.getInstance().getVideoRotation() == 1) {
            if (newOrient == Surface.ROTATION_0) {
                newOrient = Surface.ROTATION_270;
            }  else if (newOrient == Surface.ROTATION_90) {
                newOrient = Surface.ROTATION_0;
            } else if (newOrient == Surface.ROTATION_180) {
                newOrient = Surface.ROTATION_90;
            } else if (newOrient == Surface.ROTATION_270) {
                newOrient = Surface.ROTATION_180;
            } else {
                HwLog.logDebug(TAG, " newOriention is not init!");
            }
        }

        if (RecordSettings.getInstance().getVideoRotation() == 2) {
            if (newOrient == Surface.ROTATION_0) {
                newOrient = Surface.ROTATION_180;
            }  else if (newOrient == Surface.ROTATION_90) {
                newOrient = Surface.ROTATION_270;
            } else if (newOrient == Surface.ROTATION_180) {
                newOrient = Surface.ROTATION_0;
            } else if (newOrient == Surface.ROTATION_270) {
                newOrient = Surface.ROTATION_90;
            } else {
                HwLog.logDebug(TAG, " newOriention is not init!");
            }
       }

        if (RecordSettings.getInstance().getVideoRotation() == 3) {
            if (newOrient == Surface.ROTATION_0) {
                 newOrient = Surface.ROTATION_90;
            } else if (newOrient == Surface.ROTATION_90) {
                newOrient = Surface.ROTATION_180;
            } else if (newOrient == Surface.ROTATION_180) {
                newOrient = Surface.ROTATION_270;
            } else if (newOrient == Surface.ROTATION_270) {
                newOrient = Surface.ROTATION_0;
            } else {
                HwLog.logDebug(TAG, " newOriention is not init!");
            }
        }

        HwLog.logInfo(TAG, "setDisplayProjection newOriention:" + newOrient + " layerStackRect:"
            + layerStackRect + " displayRect:" + displayRect);

        SurfaceControlEx.setDisplayProjection(displayToken, newOrient, layerStackRect, displayRect);
    }

    protected void processOutputBuffer(MediaCodec codec, int index, MediaCodec.BufferInfo bufferInfo) {
        // Buffers that arrive before start are never written, though the callback still releases
        // them.
        if (!this.started) {
            // Request a sync frame until recording has started
            Bundle bundle = new Bundle();
            bundle.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 1);
            encoder.setParameters(bundle);
            return;
        }

        if (!isReady()) {
            return;
        }

        // The eosSignaled check keeps end of stream from being sent twice when requestStop has
        // already sent it.
        if (this.stopRequested && !this.eosSignaled && index >= 0 && displayToken != null) {
            signalEndOfStream(index);
        }

        // A real buffer index passes; only the try-again and buffers-changed codes return here.
        if (shouldRetry(index)) {
            return;
        }

        // Buffers flagged as codec config are not written as samples.
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            HwLog.logDebug(TAG, "Get output config flag:" + this);
            return;
        }

        String errMsg;
        try {
            processOutput(codec, index, bufferInfo);
            return;
        } catch (IllegalStateException e) {
            errMsg = "video encode buffer IllegalStateException";
            // A failure only sets encodeFailed, as onError does, for the owner to poll.
            encodeFailed = true;
        } catch (Exception e) {
            errMsg = "video encode buffer Exception = " + e.getClass();
            encodeFailed = true;
        }
        HwLog.logInfo(TAG, errMsg);
    }

    private boolean isSidewaysRotation(int rotation) {
        return rotation != Surface.ROTATION_180 && rotation != Surface.ROTATION_0;
    }

    @Override
    void writeOutputBuffer(MediaCodec mCodec, int bufferIndex, MediaCodec.BufferInfo bufferInfo) {
        // Example: the first frame is written at getRecordedTimeUs minus baseTimeUs, say 0. A next
        // raw time 33,333 later is written at 33,333. Paused frames only move
        // lastPresentationTimeUs, say to raw 5,000,000. A resumed frame at raw 5,033,333 is then
        // written at 66,666.
        long tempPresentationTimeUs = bufferInfo.presentationTimeUs;
        if (paused) {
            lastPresentationTimeUs = tempPresentationTimeUs;
            return;
        }
        if (firstFrame) {
            adjustedTimeUs = (recorderModel.getRecordedTimeUs() - baseTimeUs);
            bufferInfo.presentationTimeUs = adjustedTimeUs;
            firstFrame = false;
        } else {
            bufferInfo.presentationTimeUs = tempPresentationTimeUs - lastPresentationTimeUs
                + adjustedTimeUs;
            adjustedTimeUs = bufferInfo.presentationTimeUs;
        }
        lastPresentationTimeUs = tempPresentationTimeUs;
        // adjustedTimeUs and lastPresentationTimeUs have already moved, so the next frame builds
        // on the dropped frame's time.
        if (bufferInfo.presentationTimeUs < lastOutputTimeUs) {
            HwLog.logError(TAG, "Current framebuffer time small than last frame.");
            return;
        }
        lastOutputTimeUs = bufferInfo.presentationTimeUs;
        super.writeOutputBuffer(mCodec, bufferIndex, bufferInfo);
    }

    /**
     * release resource.
     */
    @Override
    public synchronized void release() {
        released.set(true);
        if (encoderThread != null) {
            // quitSafely ends the looper after it handles the messages already due, and callbacks
            // queued later do not run. The codec is then stopped and released.
            encoderThread.quitSafely();
        }
        super.release();
    }

    /**
     * destroy the virtual display.
     */
    public void destroyDisplay() {
        // This is the same token that signalEndOfStream destroys.
        SurfaceControlEx.destroyDisplay(displayToken);
    }

    /**
     * A still screen may bring no further output buffer, so the end of stream is sent at once.
     */
    @Override
    public void requestStop() {
        super.requestStop();
        if (!this.eosSignaled && displayToken != null) {
            signalEndOfStream(-1);
        }
    }

    /**
     * On resume a sync frame is requested, since the frames dropped in the pause are not there
     * to refer to.
     */
    public void setPaused(boolean isPaused) {
        // paused is written here on the caller's thread and read in writeOutputBuffer on the
        // encoder thread.
        paused = isPaused;
        if (!isPaused && encoder != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 1);
            try {
                encoder.setParameters(bundle);
            } catch (IllegalStateException e) {
                HwLog.logError(TAG, "request sync frame on resume, IllegalStateException");
            }
        }
    }

    public boolean isStopRequested() {
        return stopRequested;
    }

    public boolean isFormatChanged() {
        return formatChanged;
    }

    public boolean isEncodeFailed() {
        return encodeFailed;
    }

    synchronized void signalEndOfStream(int bufferIndex) {
        // The flag is set first, so later calls from processOutputBuffer or requestStop skip this
        // method. The synchronized modifier keeps it from running during release.
        this.eosSignaled = true;
        HwLog.logInfo(TAG, "send signalEndOfInputStream endIndex:" + bufferIndex);
        // The display is destroyed before the end-of-stream signal, so nothing more is drawn into
        // the input Surface after it.
        SurfaceControlEx.destroyDisplay(displayToken);
        HwLog.logInfo(TAG, "end release display!");
        if (encoder == null) {
            HwLog.logInfo(TAG, "video sendEncoderEosInputStream encoder is null");
            return;
        }
        try {
            // signalEndOfInputStream is the end-of-stream call for Surface input, which this
            // encoder uses.
            encoder.signalEndOfInputStream();
        } catch (IllegalStateException ise) {
            HwLog.logError(TAG, "video encode send eos exception");
        }
        HwLog.logInfo(TAG, "end send Video EOS!");
    }

    public int getFrameCount() {
        // Includes frames dropped while paused or for going back in time, since processOutput
        // counts every non-empty buffer it passes on.
        return frameCount;
    }
}
