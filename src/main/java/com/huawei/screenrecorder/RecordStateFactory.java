package com.huawei.screenrecorder;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives the states of one recording. Each state class has one instance per factory; create()
 * starts a fresh factory for each recording, because the constructors of IdleState and
 * StoppingState do that recording's set-up. RecordingController is made anew on each request,
 * falling back to the state that is current then.
 */
public class RecordStateFactory {
    private static RecordStateFactory current;
    private final ScreenRecordService service;
    private final Map<Class<?>, RecordState> states = new HashMap<>();

    private RecordStateFactory(ScreenRecordService service) {
        this.service = service;
    }

    public static synchronized RecordStateFactory getInstance(ScreenRecordService service) {
        if (current == null || current.service != service) {
            current = new RecordStateFactory(service);
        }
        return current;
    }

    public static synchronized RecordStateFactory create(ScreenRecordService service) {
        current = new RecordStateFactory(service);
        return current;
    }

    public synchronized RecordState getState(Class<? extends RecordState> stateClass) {
        if (stateClass == RecordingController.class) {
            return new RecordingController(service, RecorderModel.getInstance().getCurrentState());
        }
        RecordState state = states.get(stateClass);
        if (state == null) {
            if (stateClass == PermissionAndNavState.class) {
                state = new PermissionAndNavState(service);
            } else if (stateClass == IdleState.class) {
                state = new IdleState(service);
            } else if (stateClass == ResumeState.class) {
                state = new ResumeState(service);
            } else if (stateClass == PauseState.class) {
                state = new PauseState(service);
            } else {
                state = new StoppingState(service);
            }
            states.put(stateClass, state);
        }
        return state;
    }
}
