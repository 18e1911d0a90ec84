package com.privavo.spokesman.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.data.mode.UserPrivacyHougeModule;
import com.privavo.spokesman.common.data.volley.VolleyError;
import com.privavo.spokesman.common.utils.T;
import com.privavo.spokesman.common.widgets.dialog.ReLoginDialogCommon;
import com.privavo.spokesman.module.login.Login;

/**
 * Base of the screens with a title bar: the title bar, and the session checks of failed replies.
 */
public class BaseActivity extends BaseAppCompatActivity {
    /** Code of a reply for a missing or unknown token. */
    public static final int NO_LOGIN = 70000;
    /** Code of a reply for a session signed in elsewhere. */
    public static final int LOGIN_ELSEWHERE = 80000;

    protected void checkError(VolleyError error) {
        checkError(this, error);
    }

    /**
     * Fills the title bar: a left image (0: the word "返回"), the title and a right image (0: none).
     */
    protected void setTitleImg(int leftImgRes, String title, int rightImgRes) {
        setTitle(leftImgRes, title);
        ImageView right = (ImageView) findViewById(R.id.iv_title_right);
        right.setVisibility(rightImgRes == 0 ? View.GONE : View.VISIBLE);
        if (rightImgRes != 0) {
            right.setImageResource(rightImgRes);
        }
        ((TextView) findViewById(R.id.tv_title_right)).setText("");
    }

    /**
     * Fills the title bar with a right word instead of a right image.
     */
    protected void setTitleContent(int leftImgRes, String title, String rightText) {
        setTitle(leftImgRes, title);
        findViewById(R.id.iv_title_right).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title_right)).setText(rightText);
    }

    private void setTitle(int leftImgRes, String title) {
        ImageView left = (ImageView) findViewById(R.id.iv_title_left);
        left.setVisibility(leftImgRes == 0 ? View.GONE : View.VISIBLE);
        if (leftImgRes != 0) {
            left.setImageResource(leftImgRes);
        }
        findViewById(R.id.tv_title_left).setVisibility(leftImgRes == 0 ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        findViewById(R.id.ll_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftClick();
            }
        });
        findViewById(R.id.ll_title_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightClick();
            }
        });
    }

    protected void leftClick() {
        back();
    }

    protected void rightClick() {
    }

    protected void back() {
        finish();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Shows a failed reply's message after the session checks.
     */
    static void showError(Context context, Object result) {
        if (result instanceof VolleyError) {
            VolleyError error = (VolleyError) result;
            checkError(context, error);
            if (error.getCode() != NO_LOGIN && error.getCode() != LOGIN_ELSEWHERE && error.getMessage() != null) {
                T.showShort(context, error.getMessage());
            }
        }
    }

    /**
     * No token: Login. Signed in elsewhere: asks to sign in again, then clears the stored user and
     * the token, closes every screen and opens Login.
     */
    static void checkError(final Context context, VolleyError error) {
        if (error.getCode() == NO_LOGIN) {
            context.startActivity(new Intent(context, Login.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (error.getCode() == LOGIN_ELSEWHERE) {
            new ReLoginDialogCommon(context).setMessage("您的账号已掉线，请重新登录。").setDialogClick("确定", "取消", new ReLoginDialogCommon.DialogClick() {
                @Override
                public void okClick(ReLoginDialogCommon dialog) {
                    new UserPrivacyHougeModule(new Handler()).execute(UserPrivacyHougeModule.CLEAR_USER_CACHE);
                    App.getInstance().setToken("");
                    AppManager.getAppManager().finishAllActivity();
                    context.startActivity(new Intent(context, Login.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    dialog.dismiss();
                }

                @Override
                public void cancelClick(ReLoginDialogCommon dialog) {
                    dialog.dismiss();
                }
            }).show();
        }
    }
}
