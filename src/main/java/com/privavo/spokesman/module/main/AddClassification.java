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
import com.privavo.spokesman.module.main.bean.ClassificationSetBean;

/**
 * 添加/修改分类: with a "bean" extra the category is renamed, without one a new category is added.
 * The screen that opened it (ClassificationSet or SelectClassification) then reloads its list.
 */
public class AddClassification extends BaseActivity implements View.OnClickListener {

    private static final int ADD = 0;
    private EditText et_name;
    private TextView tv_save;
    private ClassificationSetBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_classification);
        bean = (ClassificationSetBean) getIntent().getSerializableExtra("bean");
        // The callers' add title ("添加管理员") is copied from another screen, so the title follows
        // the mode instead.
        setTitleImg(0, bean == null ? "添加分类" : "修改分类", 0);
        et_name = (EditText) findViewById(R.id.et_name);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        if (bean != null) {
            et_name.setText(bean.getTypeName());
            et_name.setSelection(et_name.getText().length());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save) {
            String name = et_name.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                T.showLong(this, "请输入分类名称");
                return;
            }
            tv_save.setClickable(false);
            // "0" adds a new category, as SetWords does for a new keyword.
            UserModule.getInstance().addProductType(new ResultHandler(ADD), bean == null ? "0" : bean.getId(), name);
        }
    }

    @Override
    protected void successHandle(Object result, int flag) throws Exception {
        super.successHandle(result, flag);
        if (flag == ADD) {
            T.showShort(this, "操作成功");
            if (ClassificationSet.instance != null) {
                ClassificationSet.instance.initData();
            }
            if (SelectClassification.instance != null) {
                SelectClassification.instance.initData();
            }
            finish();
        }
    }

    @Override
    protected void failedHandle(Object result, int flag) {
        super.failedHandle(result, flag);
        tv_save.setClickable(true);
    }
}
