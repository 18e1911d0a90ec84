/*
 * Shows an update prompt as a dialog whose window is sized from the width handed to the
 * constructor. The constructor only stores the texts, link and width; onCreate inflates the
 * layout, narrows the window and fills in the version line and the log. onClick either hands the
 * link to the system and closes, or just closes.
 */
package com.privavo.spokesman.module.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.privavo.spokesman.R;

/**
 * Tells of a new version: its name and log. "更新" opens the download path, "取消" closes.
 */
public class UpdateAppDialog extends Dialog implements View.OnClickListener {

    private String updateLog;
    private String path;
    private String versionName;
    private int width;

    public UpdateAppDialog(Context context, String updateLog, String path, String versionName, int width) {
        super(context);
        this.updateLog = updateLog;
        this.path = path;
        this.versionName = versionName;
        this.width = width;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_app_dialog);
        // Four fifths of the screen width.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Integer arithmetic: a width of 1080 gives 1080 * 4 / 5 = 864, and any fraction is
        // dropped, so 1079 gives 863.
        lp.width = width * 4 / 5;
        getWindow().setAttributes(lp);
        ((TextView) findViewById(R.id.tv_version_name)).setText("发现新版本 " + versionName);
        ((TextView) findViewById(R.id.tv_update_log)).setText(updateLog);
        findViewById(R.id.tv_update).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_update:
                // ACTION_VIEW leaves it to the system to pick the app that opens the parsed link;
                // the dialog closes right after.
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(path)));
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
