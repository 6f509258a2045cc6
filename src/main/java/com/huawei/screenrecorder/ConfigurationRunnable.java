/*
 * Builds a fresh Configuration with only its orientation set to landscape and passes it to the
 * observer's timer view through onConfigurationChanged, as if the device had turned to landscape.
 */
package com.huawei.screenrecorder;

import android.content.res.Configuration;

class ConfigurationRunnable implements Runnable {
    final SettingsObserver owner;

    ConfigurationRunnable(final SettingsObserver ownerInstance) {
        owner = ownerInstance;
    }

    @Override
    public void run() {
        Configuration config = new Configuration();
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        owner.owner.onConfigurationChanged(config);
    }
}
