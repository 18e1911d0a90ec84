/*
 * Form for adding a distributor, or editing or deleting one passed in as the "bean" extra. The
 * storeroom comes from SelectStoreroom through onActivityResult, which sets houseId and the shown
 * name. Save checks the fields, disables itself and calls addDistributor, with "0" as the id for a
 * new entry. Delete confirms in a dialog first. Both outcomes share one success handler: it shows
 * a toast, reloads Distributor if that screen exists, and finishes.
 */
package com.privavo.spokesman.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.utils.T;
import com.privavo.spokesman.common.widgets.dialog.DialogCommon;
import com.privavo.spokesman.module.main.bean.DistributorBean;
import com.privavo.spokesman.module.main.bean.StoreroomBean;

/**
 * 新增/修改配送员(送货员): name, mobile, password and the storeroom picked in SelectStoreroom. With a
 * "bean" extra the distributor is edited or deleted. Distributor reloads its list afterwards.
 */
public class AddDistributor extends BaseActivity implements View.OnClickListener {

    /**
     * SAVE and DELETE tag the ResultHandler; SELECT_STOREROOM is the request code for the
     * storeroom picker.
     */
    private static final int SAVE = 0, DELETE = 1, SELECT_STOREROOM = 100;
    private EditText et_name, et_mobile, et_password;
    private TextView tv_storeroom, tv_save, tv_delete;
    private DistributorBean bean;
    /**
     * Id of the storeroom picked, or of the edited distributor's storeroom.
     */
    private String houseId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_distributor);
        // The caller chooses the title text through the "title" extra.
        setTitleImg(0, getIntent().getStringExtra("title"), 0);
        et_name = (EditText) findViewById(R.id.et_name);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_storeroom = (TextView) findViewById(R.id.tv_storeroom);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_storeroom.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_delete.setOnClickListener(this);

        bean = (DistributorBean) getIntent().getSerializableExtra("bean");
        if (bean != null) {
            et_name.setText(bean.getName());
            // The distributor's userName is the login mobile, so it fills the mobile field.
            et_mobile.setText(bean.getUserName());
            houseId = bean.getHouseId();
            tv_storeroom.setText(bean.getHouseName());
            // An empty password keeps the old one.
            et_password.setHint("不修改请留空");
            tv_delete.setVisibility(View.VISIBLE);
        } else {
            tv_delete.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_storeroom:
                // Forwards the caller's "type" extra unchanged, so the picker lists storerooms of
                // the same type.
                startActivityForResult(new Intent(this, SelectStoreroom.class).putExtra("type", getIntent().getStringExtra("type")), SELECT_STOREROOM);
                break;
            case R.id.tv_save:
                String name = et_name.getText().toString().trim();
                String mobile = et_mobile.getText().toString().trim();
                String password = et_password.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    T.showLong(this, "请输入姓名");
                } else if (TextUtils.isEmpty(mobile)) {
                    T.showLong(this, "请输入手机号");
                } else if (bean == null && TextUtils.isEmpty(password)) {
                    T.showLong(this, "请输入密码");
                } else if (TextUtils.isEmpty(houseId)) {
                    T.showLong(this, "请选择所属库房");
                } else {
                    tv_save.setClickable(false);
                    UserModule.getInstance().addDistributor(new ResultHandler(SAVE), houseId, bean == null ? "0" : bean.getId(), name, mobile, password);
                }
                break;
            case R.id.tv_delete:
                new DialogCommon(this).setMessage("确定要删除吗?").setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
                    @Override
                    public void okClick(DialogCommon dialog) {
                        // Delete is visible only in edit mode, so bean is set whenever this runs.
                        UserModule.getInstance().deleteDistributor(new ResultHandler(DELETE), bean.getId());
                        dialog.dismiss();
                    }

                    @Override
                    public void cancelClick(DialogCommon dialog) {
                        dialog.dismiss();
                    }
                }).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_STOREROOM && resultCode == RESULT_OK) {
            // The picker returns its choice as a StoreroomBean under "bean"; it replaces both
            // houseId and the shown name.
            StoreroomBean storeroom = (StoreroomBean) data.getSerializableExtra("bean");
            houseId = storeroom.getId();
            tv_storeroom.setText(storeroom.getName());
        }
    }

    @Override
    protected void successHandle(Object result, int flag) throws Exception {
        super.successHandle(result, flag);
        // Shared by save and delete, so only the toast text depends on the flag.
        T.showShort(this, flag == DELETE ? "删除成功" : "操作成功");
        if (Distributor.instance != null) {
            Distributor.instance.initData();
        }
        finish();
    }

    @Override
    protected void failedHandle(Object result, int flag) {
        super.failedHandle(result, flag);
        // Only save is re-enabled; a failed delete leaves the form as it was.
        tv_save.setClickable(true);
    }
}
