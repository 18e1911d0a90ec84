/*
 * Home screen that hosts four tab fragments in a BottomBar and finishes the Welcome, SetInfo and
 * Login screens left behind it. On creation it records the display size in App, positions a dot
 * badge from the screen width and sends a version check; each onResume asks for the apply list.
 * successHandle tells the two replies apart by the VERSION and GET_APPLY flags. A version reply
 * may open an UpdateAppDialog, and an apply reply shows or hides the dot. Back presses are
 * consumed here and routed to exit.
 */
package com.privavo.spokesman.module.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.App;
import com.privavo.spokesman.common.base.BaseAppCompatActivity;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.utils.DipToPx;
import com.privavo.spokesman.module.login.Login;
import com.privavo.spokesman.module.login.SetInfo;
import com.privavo.spokesman.module.main.fragment.FragmentClassroom;
import com.privavo.spokesman.module.main.fragment.FragmentEndorsement;
import com.privavo.spokesman.module.main.fragment.FragmentSupply;
import com.privavo.spokesman.module.main.fragment.FragmentUserCenter;
import com.privavo.spokesman.module.splash.Welcome;

import java.util.ArrayList;

import org.json.JSONObject;

public class Main extends BaseAppCompatActivity {

    public static Main instance;
    private TextView tv_dot;
    /**
     * Flags that tag the two requests so successHandle can tell their results apart.
     */
    private static final int VERSION = 0;
    private static final int GET_APPLY = 2;
    /**
     * Stays 0 if the package lookup throws, and 0 is then the value sent to checkVersion.
     */
    private int versionCode;
    /**
     * An eighth of the screen width, that is half of a quarter of it: a 1080 px wide display gives
     * 135 px.
     */
    private int halfTabWidth;

    private BottomBar bottomBar;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mylayout);
        instance = this;
        // Each earlier screen is finished only if its static instance is set. An exception here is
        // logged and does not stop startup.
        try {
            if (Welcome.instance != null) {
                Welcome.instance.finish();
            }
            if (SetInfo.instance != null) {
                SetInfo.instance.finish();
            }
            if (Login.instance != null) {
                Login.instance.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        App.getInstance().setDisplayWidth(getWindowManager().getDefaultDisplay().getWidth());
        App.getInstance().setDisplayHeight(getWindowManager().getDefaultDisplay().getHeight());

        halfTabWidth = getWindowManager().getDefaultDisplay().getWidth() / 8;
        String pkName = getPackageName();
        try {
            versionCode = getPackageManager().getPackageInfo(pkName, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_dot = (TextView) findViewById(R.id.tv_dot);
        RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) tv_dot.getLayoutParams();
        // Lifts the dot by 10 dp and sets its right margin to halfTabWidth less 15 dp converted to
        // pixels.
        lp.setMargins(0, DipToPx.dip2px(this,-10),halfTabWidth-DipToPx.dip2px(this,15),0);
        tv_dot.setLayoutParams(lp);
        UserModule.getInstance().checkVersion(new ResultHandler(VERSION), versionCode);

        bottomBar = (BottomBar) findViewById(R.id.bottom_bar);

        bottomBar.setContainer(R.id.fl_container)
                .setTitleBeforeAndAfterColor("#333333", "#f30213")
                // beforColor是指tab上面未点击的字体颜色
                // afterColor 是指点击后字的颜色
                .addItem(FragmentClassroom.class, "动态", R.drawable.tab_classroom_off, R.drawable.tab_classroom)
                .addItem(FragmentSupply.class, "工厂店", R.drawable.tab_supply_off, R.drawable.tab_supply)
                .addItem(FragmentEndorsement.class, "已推广", R.drawable.tab_spokesman_off, R.drawable.tab_spokesman)
                .addItem(FragmentUserCenter.class, "我的", R.drawable.tab_income_off, R.drawable.tab_income)
                .build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, so the dot reflects the apply list each time the screen comes back
        // to the front.
        UserModule.getInstance().getApplyList(new ResultHandler(GET_APPLY), 1, 100);
    }

    @Override
    protected void successHandle(Object object, int flag) throws Exception {
        super.successHandle(object, flag);
        switch (flag) {
            case VERSION:
                JSONObject data = (JSONObject) object;
                // optString returns an empty string for a missing key, so only an exact "Yes"
                // opens the dialog. Any other value, or a missing field, does nothing.
                if (data.optString("update").equals("Yes")) {
                    String update_log = data.optString("update_log");
                    String path = data.optString("path");
                    String versionName = data.optString("versionName");
                    int displaywidth = App.getInstance().getDisplayWidth();
                    UpdateAppDialog dialog = new UpdateAppDialog(this, update_log, path, versionName, displaywidth);
                    dialog.show();
                }
                break;
            case GET_APPLY:
                ArrayList<Object> applyList = (ArrayList<Object>) object;
                // The dot is shown when the list has at least one entry and hidden when it is
                // empty.
                if (applyList.size() > 0) {
                    tv_dot.setVisibility(View.VISIBLE);
                } else {
                    tv_dot.setVisibility(View.GONE);
                }
                break;
        }

    }

    /**
     * Failures of both requests are ignored, which leaves the dot and the update state as they
     * were.
     */
    @Override
    protected void failedHandle(Object object, int flag) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its requestCode, is also passed to the object that
        // FragmentClassroom.newInstance() returns.
        FragmentClassroom.newInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is always consumed. exit runs only on the first ACTION_DOWN, so key repeats
        // and the ACTION_UP do nothing.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                this.exit();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
