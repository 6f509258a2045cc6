package com.huawei.android.os.storage;

import android.os.storage.StorageEventListener;
import android.os.storage.StorageManager;

/**
 * Stand-in for the device platform's StorageManagerEx: hands the listener on to the framework's
 * StorageManager.registerListener / unregisterListener.
 */
public class StorageManagerEx {
    public static void registerStorageEventListener(StorageManager storageManager, StorageEventListenerEx listener) {
        if (storageManager != null && listener != null) {
            storageManager.registerListener(listener.listener);
        }
    }

    public static void unregisterStorageEventListener(StorageManager storageManager, StorageEventListenerEx listener) {
        if (storageManager != null && listener != null) {
            storageManager.unregisterListener(listener.listener);
        }
    }

    /**
     * Stand-in for StorageManagerEx.StorageEventListenerEx: receives the framework's
     * StorageEventListener.onStorageStateChanged.
     */
    public static class StorageEventListenerEx {
        final StorageEventListener listener = new StorageEventListener() {
            @Override
            public void onStorageStateChanged(String path, String oldState, String newState) {
                StorageEventListenerEx.this.onStorageStateChanged(path, oldState, newState);
            }
        };

        public void onStorageStateChanged(String path, String oldState, String newState) {
        }
    }
}
