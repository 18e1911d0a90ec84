/*
 * One-field screen for adding a subscription type by name. It reuses the shop_info_setting layout,
 * hides the other inputs and shows only the name field. Save disables itself and calls
 * addUserFavoritesType with an empty id. On success it reloads Setup's list and the
 * FragmentEndorsement tabs, when they exist, and finishes.
 */
package com.privavo.spokesman.module.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.utils.T;
import com.privavo.spokesman.module.main.fragment.FragmentEndorsement;

/**
 * 添加订阅分类: adds a favourite type by its name, then refreshes Setup's list and the 已推广 tabs.
 */
public class AddType extends BaseActivity implements View.OnClickListener {

    /**
     * Tag for the add request, checked in successHandle.
     */
    public static final int ADD = 0;
    private TextView tv_setting;
    private EditText et_text_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same one-field screen as NameSetting; only et_text_name is shown.
        setContentView(R.layout.shop_info_setting);
        // This layout has its own back row, so the screen handles closing itself.
        findViewById(R.id.rl_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("添加分类");
        tv_setting = (TextView) findViewById(R.id.tv_setting);
        tv_setting.setOnClickListener(this);
        // Hides the two inputs this screen does not use, leaving et_text_name as the only field.
        findViewById(R.id.et_text).setVisibility(View.GONE);
        findViewById(R.id.et_text_character).setVisibility(View.GONE);
        et_text_name = (EditText) findViewById(R.id.et_text_name);
        et_text_name.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_setting:
                if (TextUtils.isEmpty(et_text_name.getText().toString().trim())) {
                    T.showLong(this, "请输入分类名称");
                } else {
                    tv_setting.setClickable(false);
                    // An empty type id adds a new type.
                    UserModule.getInstance().addUserFavoritesType(new ResultHandler(ADD), et_text_name.getText().toString().trim(), "");
                }
                break;
        }
    }

    @Override
    protected void successHandle(Object data, int what) throws Exception {
        super.successHandle(data, what);
        // Refreshes only the screens that exist at the moment, so a closed Setup or fragment is
        // skipped.
        if (what == ADD) {
            T.showShort(this, "操作成功");
            if (Setup.instance != null) {
                Setup.instance.initData();
            }
            // The tabs of 已推广 follow the types, as after a delete in Setup.
            if (FragmentEndorsement.instance != null) {
                FragmentEndorsement.instance.initData();
            }
            finish();
        }
    }

    @Override
    protected void failedHandle(Object data, int what) {
        super.failedHandle(data, what);
        // Re-enabled so the name can be sent again after a failure.
        tv_setting.setClickable(true);
    }
}
