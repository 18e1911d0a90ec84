/*
 * Lets the user change their password. The old password, the new one and its confirmation are
 * checked in that order before UserModule.updatePassword is sent. While the request is in flight
 * the submit button is disabled. Either result handler enables it again, and a success sends the
 * user to the login screen.
 */
package com.privavo.spokesman.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.utils.T;
import com.privavo.spokesman.module.login.Login;

/**
 * 修改密码
 */
public class ModifyPassword extends BaseActivity implements View.OnClickListener {
	private EditText et_password;
	private EditText et_password_new;
	private EditText et_password_new_two;
	private TextView tv_add;
	private static final int UPDATE_PASSWORD = 0;
	private RelativeLayout rl_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_password);
		et_password = (EditText) findViewById(R.id.et_password);
		et_password_new = (EditText) findViewById(R.id.et_password_new);
		et_password_new_two = (EditText) findViewById(R.id.et_password_new_two);
		tv_add = (TextView) findViewById(R.id.tv_add);
		tv_add.setOnClickListener(this);

		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.tv_add:
				// Every check uses the trimmed text, so a field of only spaces counts as empty.
				// The first failing check shows its toast and stops the submit.
				if (TextUtils.isEmpty(et_password.getText().toString().trim())) {
					T.showLong(ModifyPassword.this, "请输入原密码");
					return;
				}
				if (TextUtils.isEmpty(et_password_new.getText().toString().trim())) {
					T.showLong(ModifyPassword.this, "请输入新密码");
					return;
				}
				if (TextUtils.isEmpty(et_password_new_two.getText().toString().trim())) {
					T.showLong(ModifyPassword.this, "请确认新密码");
					return;
				}
			// The comparison is also done on trimmed values, so "abc " and "abc" are treated as
			// matching.
			if (!et_password_new_two.getText().toString().trim().equals(et_password_new.getText().toString().trim())) {
				T.showLong(ModifyPassword.this, "新密码两次输入不一样");
				return;
			}
				// Blocks double submits until successHandle or failedHandle restores the button.
				tv_add.setClickable(false);
				tv_add.setFocusable(false);
				UserModule.getInstance().updatePassword(new ResultHandler(UPDATE_PASSWORD), et_password.getText().toString().trim(), et_password_new.getText().toString().trim());
				break;
		}
	}

	@Override
	protected void successHandle(Object data, int what) throws Exception {
		super.successHandle(data, what);
		switch (what) {
			case UPDATE_PASSWORD:
				T.showShort(ModifyPassword.this, "操作成功");
				tv_add.setClickable(true);
				tv_add.setFocusable(true);
				// After a successful change the user is taken to Login with no transition
				// animation, and this screen is closed.
				startActivity(new Intent(ModifyPassword.this, Login.class));
				overridePendingTransition(0, 0);
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void failedHandle(Object data, int what) {
		super.failedHandle(data, what);
		// Re-enables the button on any failure so the user can retry.
		tv_add.setClickable(true);
		tv_add.setFocusable(true);
	}
}
