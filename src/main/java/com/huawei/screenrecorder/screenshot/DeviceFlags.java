package com.huawei.screenrecorder.screenshot;

import android.os.Build;

import com.huawei.android.os.SystemPropertiesEx;

/**
 * 设备标志和配置类
 *
 */
public class DeviceFlags {
    
    /**
     * 是否为车机设备
     */
    public static final boolean isCarDevice = "car".equals(
            SystemPropertiesEx.get("ro.build.characteristics", "default"));
    
    /**
     * 通知直播功能是否启用
     */
    public static final boolean liveNotificationEnabled = SystemPropertiesEx.getBoolean(
            "hw_mc.systemui.live_notification_enabled", false);
    
    /**
     * 是否支持1080p录制
     */
    public static final boolean support1080p = SystemPropertiesEx.getBoolean(
            "hw_mc.screenrecorder.support_record_1080p", false);
    
    /**
     * 是否为Android 11以下版本
     */
    public static final boolean isBelowAndroid11 = Build.VERSION.SDK_INT < Build.VERSION_CODES.R;
}
