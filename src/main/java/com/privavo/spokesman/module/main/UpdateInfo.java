/*
 * Shows the signed-in user's profile fields and two pictures, and opens an editor when a row is
 * tapped. onCreate builds the image options, binds the views and listeners, then calls initData,
 * which asks UserModule for the user info. The answer arrives in successHandle, tagged with
 * GET_INFO, and fills the texts and pictures. initData is public, so it can be run again to
 * refresh the same views.
 */
package com.privavo.spokesman.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.data.mode.NetworkConstants;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.module.main.bean.LoginBean;

/**
 * The user's profile. Name, WeChat and address open NameSetting, the mobile opens
 * CustomPhoneSetting; both reload this screen through initData after saving.
 */
public class UpdateInfo extends BaseActivity implements View.OnClickListener {

    /**
     * Set to the screen being created in onCreate and not cleared in this class, so it points at
     * the latest instance.
     */
    public static UpdateInfo instance;
    /**
     * Passed to ResultHandler and compared in successHandle to pick out the user-info answer.
     */
    private static final int GET_INFO = 0;
    private TextView tv_nick_name, tv_name, tv_mobile, tv_wx, tv_address;
    private ImageView iv_pic, iv_card;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.update_info);
        setTitleImg(0, "个人信息", 0);
        // Built before initData runs, since showPic reads these options when the answer comes in.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        tv_nick_name = (TextView) findViewById(R.id.tv_nick_name);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_wx = (TextView) findViewById(R.id.tv_wx);
        tv_address = (TextView) findViewById(R.id.tv_address);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        iv_card = (ImageView) findViewById(R.id.iv_card);
        findViewById(R.id.ll_name).setOnClickListener(this);
        findViewById(R.id.ll_mobile).setOnClickListener(this);
        findViewById(R.id.ll_wx).setOnClickListener(this);
        findViewById(R.id.ll_address).setOnClickListener(this);
        initData();
    }

    public void initData() {
        UserModule.getInstance().getUserInfo(new ResultHandler(GET_INFO));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_name:
                // Each editor gets the text now on screen as its starting value; types 1, 2 and 3
                // go with name, WeChat and address.
                startActivity(new Intent(this, NameSetting.class).putExtra("type", 1).putExtra("text", tv_name.getText().toString()));
                break;
            case R.id.ll_wx:
                startActivity(new Intent(this, NameSetting.class).putExtra("type", 2).putExtra("text", tv_wx.getText().toString()));
                break;
            case R.id.ll_address:
                startActivity(new Intent(this, NameSetting.class).putExtra("type", 3).putExtra("text", tv_address.getText().toString()));
                break;
            case R.id.ll_mobile:
                // The mobile row opens its own screen and sends no type.
                startActivity(new Intent(this, CustomPhoneSetting.class).putExtra("text", tv_mobile.getText().toString()));
                break;
        }
    }

    @Override
    protected void successHandle(Object result, int flag) throws Exception {
        super.successHandle(result, flag);
        if (flag == GET_INFO) {
            // The cast assumes the GET_INFO answer is a LoginBean.
            LoginBean bean = (LoginBean) result;
            tv_nick_name.setText(bean.getNickName());
            tv_name.setText(bean.getName());
            tv_mobile.setText(bean.getMobile());
            tv_wx.setText(bean.getWx());
            tv_address.setText(bean.getAddress());
            showPic(bean.getPic(), iv_pic);
            showPic(bean.getCardPic(), iv_card);
        }
    }

    private void showPic(String pic, ImageView view) {
        // A null or empty path leaves the view as it is. A value starting with http, https
        // included, is used as is, and any other is appended to IMG_SERVE, so 'a/b.jpg' becomes
        // IMG_SERVE + 'a/b.jpg'.
        if (pic != null && pic.length() > 0) {
            ImageLoader.getInstance().displayImage(pic.startsWith("http") ? pic : NetworkConstants.IMG_SERVE + pic, view, options);
        }
    }
}
