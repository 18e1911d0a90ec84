package com.privavo.spokesman.module.splash;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Asks for the location permission when the screen resumes and isNeedCheck is set. The answer is
 * left in Welcome.permissonNum: 1 granted, 0 refused.
 */
public class CheckPermissionsActivity extends Activity {

    private static final int PERMISSON_REQUESTCODE = 0;
    private static final String[] needPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Set again by the screen (retry, back from the settings) to ask once more on the next resume.
     */
    protected boolean isNeedCheck = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedCheck) {
            isNeedCheck = false;
            if (ContextCompat.checkSelfPermission(this, needPermissions[0]) == PackageManager.PERMISSION_GRANTED) {
                Welcome.permissonNum = 1;
            } else {
                // The answer comes to onRequestPermissionsResult; the screen resumes again after it.
                ActivityCompat.requestPermissions(this, needPermissions, PERMISSON_REQUESTCODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSON_REQUESTCODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Welcome.permissonNum = 1;
            } else {
                Welcome.permissonNum = 0;
            }
        }
    }
}
