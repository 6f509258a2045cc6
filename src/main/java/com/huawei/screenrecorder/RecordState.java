package com.huawei.screenrecorder;

/**
 * One state of a recording. The service dispatches its commands to the current state.
 */
public interface RecordState {
    boolean enter(int arg);

    void cancel();

    void stop();

    void pause();

    void resume();
}
