package com.privavo.spokesman.common.widgets.album;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared state of picture picking: the checked pictures, how many are taken, and the file the
 * camera writes its photo to.
 */
public class LocalImageHelper {
    private static final LocalImageHelper instance = new LocalImageHelper();

    private final List<LocalFile> checkedItems = new ArrayList<>();
    private int currentSize;
    private String cameraImgPath;
    private boolean resultOk;

    public static LocalImageHelper getInstance() {
        return instance;
    }

    public List<LocalFile> getCheckedItems() {
        return checkedItems;
    }

    public void setCurrentSize(int currentSize) {
        this.currentSize = currentSize;
    }

    public void setResultOk(boolean ok) {
        resultOk = ok;
    }

    /**
     * Picks a new file in the camera folder of external storage for the next photo and returns its
     * path, or "" when the folder can't be made.
     */
    public String setCameraImgPath() {
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        if (!folder.isDirectory() && !folder.mkdirs()) {
            cameraImgPath = "";
        } else {
            cameraImgPath = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
        }
        return cameraImgPath;
    }

    public String getCameraImgPath() {
        return cameraImgPath;
    }

    public static class LocalFile {
        private String path;
        private String originalUri;
        private String thumbnailUri;
        private int orientation;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setOriginalUri(String originalUri) {
            this.originalUri = originalUri;
        }

        public void setThumbnailUri(String thumbnailUri) {
            this.thumbnailUri = thumbnailUri;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }
    }
}
