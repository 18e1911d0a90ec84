/*
 * Edits the keyword text of a given shop, or with no shop the id "0", and saves it through
 * UserModule.updateWordsAndBanner. An int "type" extra of 1 means a ShopListBean came as "bean":
 * onCreate reads it before initView and initData, initData pre-fills the text, and onClick sends
 * its id. On success, the open KeyList, if any, is told to reload, and the screen closes.
 */
package com.privavo.spokesman.module.main;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.utils.ProgressDialogUtil;
import com.privavo.spokesman.module.main.bean.ShopListBean;

public class SetWords extends BaseActivity implements View.OnClickListener {
    private static final int UPDATE = 0;

    private TextView tv_title;
    private TextView tv_setting;
    private RelativeLayout rl_back;
    private EditText et_text_character;
    private ShopListBean shopBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_words);
        // The bean must be read before initData, which uses it to pre-fill the text.
        if (getIntent().getIntExtra("type", -1) == 1) {
            shopBean = (ShopListBean) getIntent().getSerializableExtra("bean");
        }
        initView();
        initData();
    }

    private void initData() {
        if (getIntent().getIntExtra("type", -1) == 1) {
            et_text_character.setText(shopBean.getWords());
            // Puts the cursor after the pre-filled text.
            et_text_character.setSelection(et_text_character.getText().length());
        }
    }

    private void initView() {

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("关键词设置");
        tv_setting = (TextView) findViewById(R.id.tv_setting);
        tv_setting.setOnClickListener(this);
        et_text_character = (EditText) findViewById(R.id.et_text_character);
        et_text_character.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_setting:
                if (getIntent().getIntExtra("type", -1) == 1) {
                    // The trimmed text is sent, so surrounding spaces are never saved.
                    UserModule.getInstance().updateWordsAndBanner(new ResultHandler(UPDATE), et_text_character.getText().toString().trim(),
                            shopBean.getId());
                } else {
                    UserModule.getInstance().updateWordsAndBanner(new ResultHandler(UPDATE), et_text_character.getText().toString().trim(), "0");
                }
                break;
        }
    }

    @Override
    protected void successHandle(Object result, int code) throws Exception {
        super.successHandle(result, code);
        switch (code) {
            case UPDATE:
                // KeyList.instance is checked for null, since it is absent when that screen is not
                // open.
                if (KeyList.instance != null) {
                    KeyList.instance.initData();
                }
                finish();
                break;
        }
    }

    @Override
    protected void failedHandle(Object result, int code) {
        super.failedHandle(result, code);
        // Closes the progress dialog so a failed save leaves the screen usable.
        ProgressDialogUtil.dismiss(this);
    }
}
