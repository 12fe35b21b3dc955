package com.project.sejong.expert.util;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Hands a file to the media scanner, so a new or deleted recording shows up (or disappears) in the
 * media library.
 */
public class MediaScanning {
    public MediaScanning(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
