/*
 * Form for adding a storeroom from a name and a place picked on the map. MapSelectAddress returns
 * a PassAddressBean, which becomes the shown address and the source of the coordinates. Save
 * refuses until both the name and the place are set. It then disables itself and calls
 * addStoreroom. On success it reloads SelectStoreroom, if that screen exists, and finishes.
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
import com.privavo.spokesman.module.main.address.MapSelectAddress;
import com.privavo.spokesman.module.main.address.PassAddressBean;

/**
 * 新增水站(库房): a name and a place picked on the map. SelectStoreroom reloads its list afterwards.
 */
public class AddStoreroom extends BaseActivity implements View.OnClickListener {

    /**
     * ADD tags the save request; SELECT_ADDRESS is the request code for the map picker.
     */
    private static final int ADD = 0, SELECT_ADDRESS = 100;
    private EditText et_name;
    private TextView tv_address, tv_save;
    /**
     * Null until a place is picked, which is what the save check tests.
     */
    private PassAddressBean place;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_storeroom);
        setTitleImg(0, getIntent().getStringExtra("title"), 0);
        et_name = (EditText) findViewById(R.id.et_name);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_address.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_address:
                startActivityForResult(new Intent(this, MapSelectAddress.class), SELECT_ADDRESS);
                break;
            case R.id.tv_save:
                if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    T.showLong(this, "请输入名称");
                } else if (place == null) {
                    T.showLong(this, "请选择地址");
                } else {
                    tv_save.setClickable(false);
                    // "0" adds a new storeroom; lng goes before lat in this call.
                    UserModule.getInstance().addStoreroom(new ResultHandler(ADD), "0", et_name.getText().toString().trim(),
                            tv_address.getText().toString(), String.valueOf(place.getLng()), String.valueOf(place.getLat()));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without a "bean" extra is ignored, so an earlier pick stays in effect.
        if (requestCode == SELECT_ADDRESS && resultCode == RESULT_OK && data.getSerializableExtra("bean") != null) {
            place = (PassAddressBean) data.getSerializableExtra("bean");
            // The two parts are joined with no separator, and this shown text is what save sends
            // as the address.
            tv_address.setText(place.getTitile() + place.getName());
        }
    }

    @Override
    protected void successHandle(Object result, int flag) throws Exception {
        super.successHandle(result, flag);
        if (flag == ADD) {
            T.showShort(this, "操作成功");
            if (SelectStoreroom.instance != null) {
                SelectStoreroom.instance.initData();
            }
            finish();
        }
    }

    @Override
    protected void failedHandle(Object result, int flag) {
        super.failedHandle(result, flag);
        // Re-enabled so the user can retry after a failed add.
        tv_save.setClickable(true);
    }
}
