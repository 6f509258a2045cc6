package com.huawei.screenrecorder;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FrameFeed.SurfaceCodec.class, FrameFeed.SampleMuxer.class})
public class RecordingControlsTest {
    @Test
    public void explore() throws Exception {
        TestDevice device = TestDevice.asUsers(true).consentRemembered();
        FrameFeed.install();
        device.send(TestDevice.START);
        System.out.println("STATE1 " + device.state());
        FrameFeed.runFor(400);
        device.advance(Duration.ofMillis(300));
        System.out.println("STATE2 " + device.state() + " timer " + RecorderTimerView.instance);
        if (RecorderTimerView.instance != null) {
            System.out.println("parent " + RecorderTimerView.instance.timerContainer.getParent());
        }
        FrameFeed.runFor(1500);
        device.advance(Duration.ofMillis(1500));
        device.send(TestDevice.STOP);
        FrameFeed.runFor(1000);
        System.out.println("STATE3 " + device.state());
    }
}
