/*
 * Callback interface whose one method receives a changed Configuration.
 */
package com.huawei.screenrecorder;

import android.content.res.Configuration;

public interface ConfigurationListener {

    void onConfigurationChanged(Configuration configuration);

}
