/*
 * Screen where a new user fills in name, mobile with SMS code, WeChat, address, invitation code
 * and an optional ID card picture, and submits them. The SMS code takes two requests: getSignCode
 * returns a key, and that key is encrypted into getCheckCode, which starts a 60-second resend
 * countdown. On submit, a picked card picture is first given a token, then compressed and uploaded
 * on a background executor. The upload listener posts the resulting address back to the main
 * thread to call updateInfo. After success the profile is stored locally, the full user is fetched
 * and stored again, and Main opens. Each request is sent with a ResultHandler carrying one of the
 * ids, and successHandle and failedHandle branch on that id.
 */
package com.privavo.spokesman.module.login;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.media.upload.UploadListener;
import com.alibaba.sdk.android.media.upload.UploadTask;
import com.alibaba.sdk.android.media.utils.FailReason;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.App;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.data.mode.NetworkConstants;
import com.privavo.spokesman.common.data.mode.UserPrivacyHougeModule;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.utils.AES;
import com.privavo.spokesman.common.utils.BitmapUtil;
import com.privavo.spokesman.common.utils.ProgressDialogUtil;
import com.privavo.spokesman.common.utils.T;
import com.privavo.spokesman.common.utils.WantuPic;
import com.privavo.spokesman.module.main.Main;
import com.privavo.spokesman.module.main.SelectPhoto;
import com.privavo.spokesman.module.main.bean.LoginBean;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * First profile of a user without a mobile: name, mobile with its SMS code, WeChat, address,
 * invitation code and the ID card picture. Saved, it opens Main.
 */
public class SetInfo extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate so other classes can reach this screen; nothing here clears it.
     */
    public static SetInfo instance;
    /**
     * GET_KEY to USER_INFO tag the ResultHandler of each request for successHandle. SELECT_PHOTO
     * is the activity request code, and NEED_CAMERA is the permission request code.
     */
    private static final int GET_KEY = 1;
    private static final int CHECK_CODE = 2;
    private static final int UPDATE = 3;
    private static final int GET_TOKEN = 4;
    private static final int SELECT_PHOTO = 5;
    private static final int USER_INFO = 6;
    private static final int NEED_CAMERA = 200;
    /**
     * Namespace name passed to wantuService.upload for the card picture.
     */
    public static final String IMG_API = "sdhimg";
    private EditText et_name, et_mobile, et_code, et_wx, et_address, et_yq_code;
    private TextView tv_send_code, tv_commit;
    private ImageView iv_card;
    /** Local path of the picked card picture, "" when none; cardPic is its uploaded address. */
    private String cardPath = "";
    /**
     * Kept by commit so the UPDATE branch can store the same picture address locally.
     */
    private String cardPic = "";
    /**
     * Upload callbacks and the compressing runnable run off the main thread, so any view or dialog
     * change they cause is posted through this handler.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.set_info);
        setTitleImg(0, "完善信息", 0);
        et_name = (EditText) findViewById(R.id.et_name);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_code = (EditText) findViewById(R.id.et_code);
        et_wx = (EditText) findViewById(R.id.et_wx);
        et_address = (EditText) findViewById(R.id.et_address);
        et_yq_code = (EditText) findViewById(R.id.et_yq_code);
        tv_send_code = (TextView) findViewById(R.id.tv_send_code);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        iv_card = (ImageView) findViewById(R.id.iv_card);
        tv_send_code.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        iv_card.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read once for all three branches, so each branch checks the mobile as it is at the
        // moment of the click.
        String mobile = et_mobile.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_send_code:
                if (TextUtils.isEmpty(mobile)) {
                    T.showLong(this, "请输入手机号");
                } else {
                    // First step of the SMS flow; its reply arrives in successHandle as GET_KEY.
                    UserModule.getInstance().getSignCode(new ResultHandler(GET_KEY), mobile);
                }
                break;
            case R.id.iv_card:
                // Both camera and storage must already be granted to go straight to the picker;
                // otherwise both are requested together.
                if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    selectPhoto();
                } else {
                    requestPermissions(new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, NEED_CAMERA);
                }
                break;
            case R.id.tv_commit:
                if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    T.showLong(this, "请输入姓名");
                } else if (mobile.length() < 11) {
                    T.showLong(this, "请输入正确的手机号");
                } else if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
                    T.showLong(this, "验证码不能为空");
                } else {
                    // The button stays disabled until failedHandle or uploadFailed re-enables it.
                    // After a full success it stays off, because Main is started.
                    tv_commit.setClickable(false);
                    ProgressDialogUtil.showLoading(this);
                    // A picked card picture is uploaded first; its address then goes with the info.
                    if (cardPath.length() > 0) {
                        UserModule.getInstance().getToken(new ResultHandler(GET_TOKEN));
                    } else {
                        commit("");
                    }
                }
                break;
        }
    }

    private void selectPhoto() {
        // Asks SelectPhoto for a single picture; the chosen paths come back as the "list" extra.
        startActivityForResult(new Intent(this, SelectPhoto.class).putExtra("num", 1).putExtra("type", "1"), SELECT_PHOTO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == NEED_CAMERA) {
            // Only the first result is examined, which is the CAMERA entry in the order requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selectPhoto();
            } else {
                T.showLong(this, "该功能需要相机和读写文件权限");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == SELECT_PHOTO && data != null) {
            ArrayList<String> list = data.getStringArrayListExtra("list");
            if (list != null && list.size() > 0) {
                // Only the first path is kept, and it replaces any earlier pick. Nothing is
                // uploaded until the user submits.
                cardPath = list.get(0);
                Glide.with(this).load(cardPath).into(iv_card);
            }
        }
    }

    private void commit(String cardPic) {
        // Stores the address ("" when no picture) before the request, so the UPDATE branch saves
        // the same value.
        this.cardPic = cardPic;
        UserModule.getInstance().updateInfo(new ResultHandler(UPDATE), cardPic, et_name.getText().toString().trim(),
                et_mobile.getText().toString().trim(), et_wx.getText().toString().trim(), et_address.getText().toString().trim(),
                et_code.getText().toString().trim(), et_yq_code.getText().toString().trim());
    }

    private void upLoadPic(final String token) {
        // Name of the form "android-<random>-0.jpg".
        final String picname = "android" + "-" + WantuPic.getRandomString() + "-0.jpg";
        WantuPic.SERVICE.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on WantuPic.SERVICE. Null bytes or any exception fall through to
                    // uploadFailed; handing the bytes to the upload returns early, so the outcome
                    // then comes through listener.
                    byte[] bitmap = BitmapUtil.getSmallBitmapBytes(cardPath, 500, 500, 80);
                    if (bitmap != null) {
                        App.wantuService.upload(bitmap, IMG_API, WantuPic.option(picname), listener, token);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                uploadFailed();
            }
        });
    }

    private UploadListener listener = new UploadListener() {
        @Override
        public void onUploading(UploadTask task) {
        }

        @Override
        public void onUploadComplete(UploadTask task) {
            String url = task.getResult().url;
            // Keeps the url from "resource" onward and prefixes IMG_SERVE. For example,
            // ".../x/resource/a.jpg" becomes IMG_SERVE + "resource/a.jpg".
            final String cardPic = NetworkConstants.IMG_SERVE + url.substring(url.indexOf("resource"));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    commit(cardPic);
                }
            });
        }

        @Override
        public void onUploadFailed(UploadTask task, FailReason reason) {
            // Failure and cancellation both end the same way as a failed compression.
            uploadFailed();
        }

        @Override
        public void onUploadCancelled(UploadTask task) {
            uploadFailed();
        }
    };

    private void uploadFailed() {
        // Posted because callers may be on the upload or executor thread. It dismisses the loading
        // dialog and re-enables submit, so the user can retry.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ProgressDialogUtil.dismiss(SetInfo.this);
                tv_commit.setClickable(true);
                T.showLong(SetInfo.this, "图片上传失败");
            }
        });
    }

    @Override
    protected void successHandle(Object data, int requestId) throws Exception {
        super.successHandle(data, requestId);
        switch (requestId) {
            case GET_KEY:
                // The key, mobile and type "1" go as JSON, AES-encrypted and URL-encoded, as CustomPhoneSetting sends them.
                JsonRequestParams params = new JsonRequestParams();
                params.mobile = et_mobile.getText().toString().trim();
                params.codeSign = (String) data;
                params.type = "1";
                UserModule.getInstance().getCheckCode(new ResultHandler(CHECK_CODE),
                        URLEncoder.encode(AES.encrypt(new Gson().toJson(params), "AES_KEY_PLACEHOLDER")));
                break;
            case CHECK_CODE:
                // Blocks resending for 60 seconds. Each tick shows whole seconds left by integer
                // division; for example, 45900 ms shows "45s".
                tv_send_code.setEnabled(false);
                new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        tv_send_code.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
                    }

                    @Override
                    public void onFinish() {
                        tv_send_code.setText("重新获取");
                        tv_send_code.setEnabled(true);
                    }
                }.start();
                break;
            case GET_TOKEN:
                // The token returned for GET_TOKEN authorises the card upload.
                upLoadPic((String) data);
                break;
            case UPDATE:
                ProgressDialogUtil.dismiss(this);
                // Stores what this screen knows (mobile, card address, name, address, WeChat) and
                // leaves the other fields empty until USER_INFO arrives.
                new UserPrivacyHougeModule(new Handler()).save(et_mobile.getText().toString().trim(), cardPic, "", "", "", "", "", "",
                        et_name.getText().toString().trim(), et_address.getText().toString().trim(), "", "", et_wx.getText().toString().trim(), "");
                // The server now holds the inviter (pId) too; the stored user takes it before Main.
                UserModule.getInstance().getUserInfo(new ResultHandler(USER_INFO));
                break;
            case USER_INFO:
                LoginBean user = (LoginBean) data;
                // Overwrites the partial record with the server's full user, then opens Main; this
                // screen itself is not finished here.
                new UserPrivacyHougeModule(new Handler()).save(user.getMobile(), user.getCardPic(), user.getId(), user.getCreateDate(),
                        user.getMoney(), user.getNickName(), user.getToken(), user.getOpenId(), user.getName(), user.getAddress(),
                        user.getPId(), user.getPic(), user.getWx(), user.getType());
                startActivity(new Intent(this, Main.class));
                break;
        }
    }

    @Override
    protected void failedHandle(Object data, int requestId) {
        super.failedHandle(data, requestId);
        ProgressDialogUtil.dismiss(this);
        tv_commit.setClickable(true);
    }

    /**
     * Serialized by Gson, so these field names become the JSON keys that are encrypted in GET_KEY.
     */
    static class JsonRequestParams {
        String mobile;
        String type;
        String codeSign;
    }
}
