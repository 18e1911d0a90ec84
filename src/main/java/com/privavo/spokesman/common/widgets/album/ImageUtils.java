package com.privavo.spokesman.common.widgets.album;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Picture files on external storage.
 */
public class ImageUtils {

    /**
     * Downloads url into filePath, creating its folders, then has the media scanner add it to the
     * gallery under name.
     */
    public static void saveImageToSD(Context context, String filePath, String url, String name) throws IOException {
        File file = new File(filePath);
        file.getParentFile().mkdirs();
        InputStream in = new URL(url).openStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/*"}, null);
    }
}
