/*
 * Runnable that stamps the owner's pause state with the current elapsed-realtime clock and hands
 * that same start time to the state's status.
 */
package com.huawei.screenrecorder;

import android.os.SystemClock;

class ElapsedTimeTask implements Runnable{

    final EncoderPauseListener owner;

    ElapsedTimeTask(EncoderPauseListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.state.pauseStartTime = SystemClock.elapsedRealtime();
        PauseState state = owner.state;
        state.status.updatePauseTime(state.pauseStartTime);
    }
}
