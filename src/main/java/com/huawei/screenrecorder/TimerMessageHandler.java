package com.huawei.screenrecorder;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the timer overlay's messages on the main looper, because the state changes that send them
 * come from the encoder thread. 105 is the one-second tick: while recording it counts the time
 * on; while paused it keeps the time frozen at the pause and blinks the recording icon.
 */
class TimerMessageHandler extends Handler {
    private static final int MSG_UPDATE_TIME = 100;

    private static final int MSG_REMOVE_TIME = 102;

    private static final int MSG_PAUSE_TIME = 103;

    private static final int MSG_RESUME_TIME = 104;

    private static final int MSG_TIME_ANIMATION = 105;

    private static final long TICK_MS = 1000L;

    final RecorderTimerView owner;

    TimerMessageHandler(RecorderTimerView ownerInstance) {
        super(Looper.getMainLooper());
        owner = ownerInstance;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_TIME:
                RecorderTimerView.showRecordingTimer(owner, true);
                tick();
                break;
            case MSG_REMOVE_TIME:
                RecorderTimerView.showRecordingTimer(owner, false);
                break;
            case MSG_PAUSE_TIME:
                // The encoder reports the pause moment a little later; the next tick shows it.
                removeMessages(MSG_TIME_ANIMATION);
                sendEmptyMessageDelayed(MSG_TIME_ANIMATION, TICK_MS);
                break;
            case MSG_RESUME_TIME:
                removeMessages(MSG_TIME_ANIMATION);
                RecorderTimerView.setTimerIconVisible(owner, true);
                tick();
                break;
            case MSG_TIME_ANIMATION:
                tick();
                break;
            default:
                break;
        }
    }

    private void tick() {
        RecordState state = RecorderModel.getInstance().getCurrentState();
        boolean isPaused = state instanceof PauseState;
        RecorderTimerView.updateTimerText(owner, state, isPaused);
        if (isPaused) {
            RecorderTimerView.toggleTimerIconVisible(owner);
        }
        sendEmptyMessageDelayed(MSG_TIME_ANIMATION, TICK_MS);
    }
}
