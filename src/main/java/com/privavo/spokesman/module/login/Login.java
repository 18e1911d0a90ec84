/*
 * Signs the user in with WeChat and checks for an app update on the same screen. On creation it
 * closes the splash screen, registers the WeChat app keys, wires the back and WeChat buttons, then
 * sends the installed version code to UserModule for an update check. Tapping WeChat disables the
 * button and asks the Umeng SDK for the user's platform info. umAuthListener passes the returned
 * openid, avatar and nickname to UserModule.loginThird. successHandle then tells the two replies
 * apart by their request id: a login saves the profile and token and opens the next screen, while
 * a version reply may show an update dialog.
 */
package com.privavo.spokesman.module.login;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.App;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.base.Constants;
import com.privavo.spokesman.common.data.mode.UserPrivacyHougeModule;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.utils.ProgressDialogUtil;
import com.privavo.spokesman.module.main.Main;
import com.privavo.spokesman.module.main.UpdateAppDialog;
import com.privavo.spokesman.module.main.bean.LoginBean;
import com.privavo.spokesman.module.splash.Welcome;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONObject;

public class Login extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_left;

    /**
     * Request ids given to each ResultHandler; successHandle and failedHandle receive them back as
     * id to tell the login reply from the version-check reply.
     */
    private static final int LOGIN = 0;
    private static final int VERSION = 1;

    private UserPrivacyHougeModule module;

    private int versionCode;
    private String versionName;

    private LoginBean loginBean;

    /**
     * Set in onCreate and never cleared here, in the same way Welcome.instance is used below to
     * reach the splash screen.
     */
    public static Login instance;

    private LinearLayout wxLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing the splash here keeps Back from returning to it once the login screen is
        // shown.
        if (Welcome.instance != null) {
            Welcome.instance.finish();
        }
        instance = this;
        setContentView(R.layout.login_third);
        // Runs before initView so the WeChat platform is configured before the button can start a
        // login.
        initShares();
        initView();
        initData();
    }

    private void initView() {
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        ll_left.setOnClickListener(this);
        wxLogin = (LinearLayout) findViewById(R.id.lg_wei_xin);
        wxLogin.setOnClickListener(this);
    }

    private void initData() {
        PackageManager pm = getPackageManager();
        String packageName = this.getPackageName();
        try {
            versionName = pm.getPackageInfo(packageName, 0).versionName;
            // If the lookup throws, versionCode stays 0 and the update check is still sent with 0.
            versionCode = pm.getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        UserModule.getInstance().checkVersionLogin(new ResultHandler(VERSION), versionCode);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.lg_wei_xin:
                login(SHARE_MEDIA.WEIXIN);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ProgressDialogUtil.dismiss(Login.this);
        setAllEnableTrue();
    }


    @Override
    protected void failedHandle(Object result, int id) {
        super.failedHandle(result, id);
        ProgressDialogUtil.dismiss(Login.this);
    }

    @Override
    protected void successHandle(Object result, int id) throws Exception {
        super.successHandle(result, id);
        switch (id) {
            case LOGIN:
                ProgressDialogUtil.dismiss(Login.this);
                loginBean = (LoginBean) result;
                UserPrivacyHougeModule module = new UserPrivacyHougeModule(new Handler());
                module.save(loginBean.getMobile(), loginBean.getCardPic(),loginBean.getId(),loginBean.getCreateDate(),loginBean.getMoney(),
                        loginBean.getNickName() , loginBean.getToken() , loginBean.getOpenId() , loginBean.getName(),
                        loginBean.getAddress(),loginBean.getPId(),loginBean.getPic(),loginBean.getWx(),loginBean.getType());
                module.load();
                // The token is stored on the App singleton as well as in the saved profile, after
                // load has run.
                App.getInstance().setToken( loginBean.getToken());
                // A null or empty mobile, for example "", sends the user to SetInfo with type 1
                // instead of Main.
                if(loginBean.getMobile()!=null && loginBean.getMobile().length() > 0){
                    Intent intent = new Intent(this,Main.class);
                    startActivity(intent);
                }else{//这个用户没有填写手机号码
                    Intent intent = new Intent(this,SetInfo.class);
                    intent.putExtra("type",1);
                    startActivity(intent);
                }
                setAllEnableTrue();
                break;
            case VERSION:
                final JSONObject obj = (JSONObject) result;
                String update = obj.optString("update");
                // optString returns "" for a missing key, so an absent flag skips the dialog
                // instead of throwing; only the exact string "Yes" shows it.
                if (update.equals("Yes")) {
                    //提示要更新App了
                    String updateLog = obj.optString("update_log");
                    String updatePath = obj.optString("path");
                    String versionName = obj.optString("versionName");
                    UpdateAppDialog  updateAppDialog = new UpdateAppDialog(this,updateLog, updatePath,  versionName,
                            getWindowManager().getDefaultDisplay().getWidth());
                    updateAppDialog.show();
                    this.setFinishOnTouchOutside(false);
                }
                break;
        }
    }

    private void initShares() {
        // WeChat is registered only when an app id is configured; with an empty id the platform is
        // never set up.
        if (Constants.SHARE_WX_APP_ID.length() > 0) {
            PlatformConfig.setWeixin(Constants.SHARE_WX_APP_ID, Constants.SHARE_WX_APP_SECRET);
            Config.isNeedAuth = true;
        }
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            ProgressDialogUtil.showLoading(Login.this);
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // Values are read by the keys "openid", "name" and "iconurl"; a missing key yields
            // null, which is passed on unchanged to loginThird.
            String openid = map.get("openid");
            String nick = map.get("name");
            String headimg = map.get("iconurl");
            UserModule.getInstance().loginThird(new ResultHandler(LOGIN), openid, headimg, nick);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            ProgressDialogUtil.dismiss(Login.this);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            ProgressDialogUtil.dismiss(Login.this);
        }
    };

    private void login(SHARE_MEDIA platform) {
        new UserPrivacyHougeModule(new Handler());
        // Disabling the button blocks a second auth request while one is in progress; onResume
        // turns it back on.
        setAllEnableFalse();
        UMShareAPI mShareAPI = UMShareAPI.get(Login.this);
        mShareAPI.getPlatformInfo(Login.this, platform, umAuthListener);
    }

    /**
     * wxLogin is the only control toggled; the back button stays usable throughout.
     */
    private void setAllEnableFalse() {
        wxLogin.setEnabled(false);
    }

    private void setAllEnableTrue() {
        wxLogin.setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Umeng SDK needs this forwarded result to deliver the WeChat authorization outcome to
        // umAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
