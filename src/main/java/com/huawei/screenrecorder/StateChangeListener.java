/*
 * Empty marker interface that declares no methods.
 */
package com.huawei.screenrecorder;

public interface StateChangeListener {}
