/*
 * Edits one profile field chosen by the intent's "type" extra: 1 for the name, 2 for WeChat, any
 * other value for the home address. Only the et_text_name input is shown, pre-filled with the
 * "text" extra. Save sends the value through UserModule.updateOneInfo. On success it refreshes
 * UpdateInfo when that screen is alive, and for a name change also updates the locally stored
 * profile and the two fragment headers before closing.
 */
package com.privavo.spokesman.module.main;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.data.mode.UserPrivacyHougeModule;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.utils.ProgressDialogUtil;
import com.privavo.spokesman.module.main.fragment.FragmentClassroom;
import com.privavo.spokesman.module.main.fragment.FragmentUserCenter;

/**
 * 修改姓名、微信、常住地址
 */
public class NameSetting extends BaseActivity implements View.OnClickListener {
    public static final int UPDATE = 0;
    private RelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_setting;
    private EditText et_text,et_text_character,et_text_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_info_setting);
        initView();
    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // A missing extra reads as -1 and falls through to the address title, as does any value
        // other than 1 or 2.
        if(getIntent().getIntExtra("type", -1) == 1) {
            tv_title.setText("姓        名");
        }else if(getIntent().getIntExtra("type", -1) == 2) {
            tv_title.setText("微        信");
        }else  {
            tv_title.setText("常住地址");
        }
        tv_setting = (TextView) findViewById(R.id.tv_setting);
        tv_setting.setOnClickListener(this);
        et_text = (EditText) findViewById(R.id.et_text);
        et_text.setVisibility(View.GONE);
        et_text_character = (EditText) findViewById(R.id.et_text_character);
        et_text_character.setVisibility(View.GONE);
        et_text_name = (EditText) findViewById(R.id.et_text_name);
        // Only this field is used. The other two inputs from the shared layout are hidden.
        et_text_name.setVisibility(View.VISIBLE);
        et_text_name.setText(getIntent().getStringExtra("text"));
        // Moves the cursor to the end of the pre-filled text.
        et_text_name.setSelection(et_text_name.getText().length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_setting:
                // updateOneInfo takes six strings and only the slot matching the type gets the
                // trimmed input: the second for type 1, the fourth for type 2, the fifth
                // otherwise. The others stay empty.
                if(getIntent().getIntExtra("type", -1) == 1) {
                    UserModule.getInstance().updateOneInfo(new ResultHandler(UPDATE), "", et_text_name.getText().toString().trim(), "", "", "", "");
                }else if(getIntent().getIntExtra("type", -1) == 2) {
                    UserModule.getInstance().updateOneInfo(new ResultHandler(UPDATE), "", "", "", et_text_name.getText().toString().trim(), "", "");
                }else {
                    UserModule.getInstance().updateOneInfo(new ResultHandler(UPDATE), "", "", "", "", et_text_name.getText().toString().trim(), "");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void successHandle(Object data, int what) throws Exception {
        super.successHandle(data, what);
        switch (what)
        {
            case UPDATE:
                // UpdateInfo.instance may be null when that screen is gone, so its data is
                // reloaded only when present.
                if(UpdateInfo.instance != null) {
                    UpdateInfo.instance.initData();
                }
                if(getIntent().getIntExtra("type", -1) == 1) {
                    // For a name change the new name is saved in the ninth of fourteen fields of
                    // the local store, with the rest left empty. The store is then reloaded before
                    // the headers are redrawn.
                    UserPrivacyHougeModule userPrivacyModule = new UserPrivacyHougeModule(new Handler());
                    userPrivacyModule.save("", "", "", "", "", "", "", "", et_text_name.getText().toString().trim(), "", "", "", "", "");
                    userPrivacyModule.load();
                    // Each fragment header is refreshed only if that fragment's instance currently
                    // exists.
                    if(FragmentUserCenter.instance != null) {
                        FragmentUserCenter.instance.freshHeadData();
                    }
                    if(FragmentClassroom.instance != null) {
                        FragmentClassroom.instance.freshHeadData();
                    }
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void failedHandle(Object data, int what) {
        super.failedHandle(data, what);
        // Dismisses any progress dialog for this activity after a failed update.
        ProgressDialogUtil.dismiss(NameSetting.this);
    }

}
