/*
 * Lets the user edit a contact phone number, which must be confirmed with a verification code.
 * Sending a code takes two requests: getSignCode returns a key under GET_KEY, and the key is
 * packed with the number into JSON, AES-encrypted, URL-encoded and sent to getCheckCode. The
 * CHECK_CODE reply starts a 60-second countdown on tv_send_code, driven by TimeHandler. Saving
 * validates the number and the code, then calls updateOneInfo; the UPDATE reply reloads UpdateInfo
 * if that screen is open and closes this one.
 */
package com.privavo.spokesman.module.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.utils.AES;
import com.privavo.spokesman.common.utils.T;

import java.net.URLEncoder;

public class CustomPhoneSetting extends BaseActivity implements View.OnClickListener{

    private RelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_setting;
    private EditText et_text;
    private LinearLayout ll_code;
    /**
     * True while the countdown runs: it is set on CHECK_CODE and cleared when TimeHandler reaches
     * zero.
     */
    public boolean timeEnd =false;
    private EditText et_code;
    private TextView tv_send_code;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.shop_info_setting);

        initView();
    }

    private void initView(){
        timeHandler = new TimeHandler();
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("联系电话");
        tv_setting = (TextView) findViewById(R.id.tv_setting);
        tv_setting.setOnClickListener(this);
        et_text = (EditText) findViewById(R.id.et_text);
        // Prefills the number from the "text" extra and puts the cursor at its end.
        et_text.setText(getIntent().getStringExtra("text"));
        et_text.setSelection(et_text.getText().length());

        ll_code = (LinearLayout)findViewById(R.id.ll_code);
        ll_code.setVisibility(View.VISIBLE);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_send_code = (TextView)findViewById(R.id.tv_send_code);
        tv_send_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_setting:
                // Checks run in this order: empty number, number shorter than 11 characters, empty
                // code; the update is sent only if all pass. Example: "12345" fails the second
                // check, while a number longer than 11 characters passes it.
                if (TextUtils.isEmpty(et_text.getText().toString().trim())) {
                    T.showLong(this, "客服电话不能为空");
                    tv_setting.setClickable(true);
                } else if (et_text.getText().toString().trim().length() > 0 && et_text.getText().toString().trim().length() < 11){
                    T.showLong(this, "客服电话格式不正确");
                    tv_setting.setClickable(true);
                }else if (TextUtils.isEmpty(et_code.getText().toString().trim())){
                    T.showLong(this, "验证码不能为空");
                    tv_setting.setClickable(true);
                } else {
                    // Only the phone number and the code are filled in; the other fields are sent
                    // as empty strings.
                    UserModule.getInstance().updateOneInfo(new ResultHandler(UPDATE),"","",et_text.getText().toString().trim(),"","",et_code.getText().toString().trim());

                }
                break;
            case R.id.tv_send_code:
                //获取验证码的密钥
                if (TextUtils.isEmpty(et_text.getText().toString().trim())){//手机号未填写
                    T.showLong(this,"请输入手机号");
                } else {
                    UserModule.getInstance().getSignCode(new CustomPhoneSetting.ResultHandler(GET_KEY),et_text.getText().toString().trim());
                }
                break;
        }
    }

    //获取数据
    @Override
    protected void successHandle(Object data, int requestId) throws Exception {

        super.successHandle(data, requestId);

        switch (requestId) {
            case UPDATE:
                if (UpdateInfo.instance != null)
                    UpdateInfo.instance.initData();
                finish();
                break;
            case GET_KEY:
                // The key from getSignCode becomes codeSign, and type is fixed at "1".
                String key = (String) data ;
                try {
                    JsonRequestParams params = new JsonRequestParams();
                    params.mobile = et_text.getText().toString().trim();
                    params.codeSign = key;
                    params.type = "1";
                    String param1 = AES.encrypt(new Gson().toJson(params), "AES_KEY_PLACEHOLDER");
                    // The single-argument URLEncoder.encode uses the platform default charset.
                    UserModule.getInstance().getCheckCode(new CustomPhoneSetting.ResultHandler(CHECK_CODE), URLEncoder.encode(param1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case CHECK_CODE:
                timeEnd = true;
                // Starts counting down from 60 seconds.
                timeHandler.start(60);
                break;
        }
    }

    /**
     * Gson uses these field names as the JSON keys mobile, type and codeSign.
     */
    static class JsonRequestParams {

        String mobile;

        String type;
        String codeSign;
    }

    /**
     * Counts down one step per second. start queues a message 1000 ms ahead; each message
     * decrements al_time, updates the label and queues the next. When a message finds al_time at
     * 0, the button is re-enabled. Example: start(60) shows 60s, then 59s a second later, down to
     * 0s, and one second after that the button becomes clickable again.
     */
    public class TimeHandler extends Handler {

        public int al_time = 0;
        /**
         * Once end sets this to false, the next message still updates the label but queues no
         * further message, which stops the countdown.
         */
        private boolean timeFlag = true;

        @Override
        public void handleMessage(Message msg) {

            if (al_time == 0) {
                timeEnd = false;
                tv_send_code.setText("重新获取");
                tv_send_code.setEnabled(true);

            } else {
                al_time--;
                tv_send_code
                        .setText("重新获取(" + al_time + "s)");
                if (timeFlag) {
                    sleep(1000);
                }
            }
        }

        public void start(int time) {

            timeFlag = true;
            al_time = time;
            sleep(1000);

            tv_send_code.setEnabled(false);
            tv_send_code
                    .setText("重新获取(" + al_time + "s)");
        }

        public void sleep(long delayMillis) {

            // Pending messages are removed before queuing one, so only a single tick is ever
            // waiting; calling start again restarts the countdown rather than speeding it up.
            this.removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }

        public void end() {
            timeFlag = false;
        }
    }

    private TimeHandler timeHandler;
    /**
     * Request ids given to ResultHandler and matched in successHandle to route the sign-key,
     * code-check and update replies.
     */
    public static final int GET_KEY = 1;
    public static final int CHECK_CODE = 2;
    public static final int UPDATE = 0;
}
