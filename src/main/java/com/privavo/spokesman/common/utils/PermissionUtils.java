/*
 * Requests at runtime whichever of the camera and external-storage-write permissions the activity
 * does not yet hold, sending all the missing ones in a single request.
 */
package com.privavo.spokesman.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 相机与存储权限
 */
public class PermissionUtils {

    /**
     * The activity gets this code back in onRequestPermissionsResult for this request.
     */
    private static final int REQUEST_CODE = 0x51;
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Asks for whichever of camera and storage is not granted yet.
     */
    public static void checkPermission(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When both are already granted nothing is requested, so the user sees no permission
        // prompt.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
