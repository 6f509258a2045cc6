package com.huawei.libcore.io;

import java.io.File;

/**
 * Stand-in for the device platform's ExternalStorageFile: a plain java.io.File.
 */
public class ExternalStorageFile extends File {
    public ExternalStorageFile(String path) {
        super(path);
    }
}
