/*
 * Splash activity that gates startup on network and location state, takes a location fix, then
 * routes the user. onResume shows a no-network panel (locationFailed 0) or, when permissonNum is
 * 0, a location-off panel (locationFailed 1); when permissonNum is 1 it starts AMap location
 * instead. The location callback stores any good fix in the App singleton and, whether or not it
 * succeeded, schedules message 1 on handler after 200 ms. toMain then opens Main or Login, or
 * hands handler to getUserInfoTwo. The handler's SUCCESS and FAILED cases route on to Main,
 * SetInfo, Login or a re-login dialog.
 */
package com.privavo.spokesman.module.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.App;
import com.privavo.spokesman.common.base.AppManager;
import com.privavo.spokesman.common.data.mode.UserPrivacyHougeModule;
import com.privavo.spokesman.common.data.mode.intercepter.UserHougePrivacy;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.data.volley.VolleyError;
import com.privavo.spokesman.common.utils.NetworkUtil;
import com.privavo.spokesman.common.widgets.dialog.ReLoginDialogCommon;
import com.privavo.spokesman.module.login.Login;
import com.privavo.spokesman.module.login.SetInfo;
import com.privavo.spokesman.module.main.Main;
import com.privavo.spokesman.module.main.bean.LoginBean;

public class Welcome extends CheckPermissionsActivity {
    /**
     * Static location-permission state read by onResume and again_refresh. A value of 0 shows the
     * location-off panel and 1 starts location; any other value, including the initial -1, leaves
     * the screen unchanged when the network is up.
     */
    public static int permissonNum = -1;
    private LinearLayout ll_set_network;
    private Button open_network, again_refresh;
    private TextView tv_message;
    private ImageView iv_null;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Exposes the most recently created Welcome through a static field, assigned in onCreate.
     */
    public static Welcome instance;
    //服务器返回提示
    public static final int SUCCESS = 2;
    /**
     * SUCCESS and FAILED are message what codes distinct from 1, which init posts for the delayed
     * navigation, so handleMessage can tell the three apart.
     */
    public static final int FAILED = 3;
    private LinearLayout ll_location_again;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.splash_welcome);
        // Screen width and height are stored in App before any layout work; the FAILED branch
        // stores them again.
        App.getInstance().setDisplayWidth(getWindowManager().getDefaultDisplay().getWidth());
        App.getInstance().setDisplayHeight(getWindowManager().getDefaultDisplay().getHeight());
        ll_set_network = (LinearLayout) findViewById(R.id.ll_set_network);
        open_network = (Button) findViewById(R.id.open_network);
        again_refresh = (Button) findViewById(R.id.again_refresh);
        tv_message = (TextView) findViewById(R.id.tv_message);
        iv_null = (ImageView) findViewById(R.id.iv_null);

        ll_location_again = (LinearLayout) findViewById(R.id.ll_location_again);
        // Retry for the location-off panel. Setting permissonNum to 1 makes the onResume call
        // below start location when the network is available, and the inherited isNeedCheck flag
        // is set before that call.
        ll_location_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissonNum = 1;
                isNeedCheck = true;
                onResume();
            }
        });
        open_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open_network acts on the panel being shown: state 0 opens network settings,
                // state 1 opens this app's settings page, and state 2 hides the panel and retries
                // location.
                if (locationFailed == 0) {
                    //去设置网络
                    NetworkUtil.setNetworkMethod(Welcome.this);
                } else if (locationFailed == 1) {
                    isNeedCheck = true;
                    startAppSettings();
                } else if (locationFailed == 2) {
                    // Creates a new client and starts it; the listener then schedules navigation
                    // whatever the result.
                    ll_set_network.setVisibility(View.GONE);

                    initLocation();
                    startLocation();
                }
            }
        });
        again_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In state 0 the button repeats the same network and permissonNum check as
                // onResume; in states 1 and 2 it goes to address selection instead.
                if (locationFailed == 0) {
                    //再次刷新
                    if (NetworkUtil.isNetworkAvailable(Welcome.this)) {
                        ll_set_network.setVisibility(View.GONE);
                        if (permissonNum == 0) {
                            ll_set_network.setVisibility(View.VISIBLE);
                            tv_message.setText("定位服务未打开~");
                            open_network.setVisibility(View.VISIBLE);
                            ll_location_again.setVisibility(View.VISIBLE);
                            open_network.setText("去  设  置");
                            again_refresh.setText("手动选择");
                            iv_null.setImageResource(R.drawable.project_no_network);
                            again_refresh.setVisibility(View.GONE);
                            // Switching to state 1 makes open_network open this app's settings
                            // page on its next tap.
                            locationFailed = 1;
                        } else if (permissonNum == 1) {
                            initLocation();
                            startLocation();
                        }
                    } else {
                        ll_set_network.setVisibility(View.VISIBLE);
                        tv_message.setText("网络未连接~请联网使用~");
                        open_network.setText("去  设  置");
                        ll_location_again.setVisibility(View.GONE);
                        open_network.setVisibility(View.VISIBLE);
                        iv_null.setImageResource(R.drawable.project_no_network);
                        again_refresh.setVisibility(View.VISIBLE);
                        again_refresh.setText("重新加载");
                        locationFailed = 0;
                    }
                } else if (locationFailed == 1 || locationFailed == 2) {
                    toSelectAddress();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the network state is checked again after the user returns from
        // the settings pages opened here.
        if (NetworkUtil.isNetworkAvailable(Welcome.this)) {
            ll_set_network.setVisibility(View.GONE);
            if (permissonNum == 0) {
                ll_set_network.setVisibility(View.VISIBLE);
                tv_message.setText("定位服务未打开~");
                ll_location_again.setVisibility(View.VISIBLE);
                open_network.setVisibility(View.VISIBLE);
                open_network.setText("去  设  置");
                again_refresh.setText("手动选择");
                iv_null.setImageResource(R.drawable.project_no_network);
                again_refresh.setVisibility(View.GONE);
                locationFailed = 1;
            } else if (permissonNum == 1) {
                initLocation();
                startLocation();
            }
        } else {
            ll_set_network.setVisibility(View.VISIBLE);
            tv_message.setText("网络未连接~请联网使用~");
            ll_location_again.setVisibility(View.GONE);
            open_network.setText("去  设  置");
            open_network.setVisibility(View.VISIBLE);
            iv_null.setImageResource(R.drawable.project_no_network);
            again_refresh.setVisibility(View.VISIBLE);
            again_refresh.setText("重新加载");
            locationFailed = 0;
        }
    }

    //刷新的方法

    public void refresh() {
        // Calls onCreate directly with no saved state, so the layout is set again and every view
        // reference and listener is rebound, without going through the activity lifecycle.
        onCreate(null);
    }

    /**
     * 初始化
     */
    private void init() {
        // Posts a task delayed by 200 ms that sends message 1, so toMain runs through
        // handleMessage on the main thread rather than inside the location callback.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        }, 200);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client; destroyLocation skips the call when location was never
        // started.
        destroyLocation();
    }

    /**
     * 初始化定位
     *
     */

    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(this.getApplicationContext());
        // Each call builds a new client with the default options and the shared listener; callers
        // start it afterwards through startLocation.
        locationOption = getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    /**
     * 默认的定位参数
     *
     */
    private AMapLocationClientOption getDefaultOption() {
        // Default options for a continuous high-accuracy client. startLocation calls resetOption
        // on this same object before starting, which switches it to a single fix and cuts the HTTP
        // timeout from 30000 to 3000 ms.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络
        mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间。在仅设备模式下无效
        mOption.setInterval(2000);//可选，设置定位间隔
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);//可选，设置是否单次定位
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新，如果设置为true,会自动变为单次定位，持续定位时不要使用
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议。可选HTTP或者HTTPS
        mOption.setSensorEnable(false);//可选，设置是否使用传感器
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描。如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位
        return mOption;
    }

    /**
     * 重置option
     */
    private void resetOption() {
        // 设置是否需要显示地址信息
        locationOption.setNeedAddress(true);
        /**
         * 设置是否优先返回GPS定位结果，如果30秒内GPS没有返回定位结果则进行网络定位
         * 注意：只有在高精度模式下的单次定位有效，其他方式无效
         */
        locationOption.setGpsFirst(false);
        // 设置是否开启缓存
        locationOption.setLocationCacheEnable(true);
        // 设置是否单次定位
        locationOption.setOnceLocation(true);
        // 设置是否等待设备wifi刷新，如果设置为true,会自动变为单次定位，持续定位时不要使用
        locationOption.setOnceLocationLatest(false);
        // 设置是否使用传感器
        locationOption.setSensorEnable(false);
        // 设置网络请求超时时间
        locationOption.setHttpTimeOut(3000);
        // 设置定位间隔,单位毫秒
        locationOption.setInterval(2000);
    }

    /**
     * 开始定位
     *
     */
    private void startLocation() {
        // 设置定位参数
        resetOption();
        // resetOption changed the option object in place, so it is set on the client again before
        // starting. locationClient must already exist, so initLocation has to run first.
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * 停止定位
     *
     */
    private void stopLocation() {
        // 停止定位
        locationClient.stopLocation();
    }

    /**
     * 销毁定位
     *
     */
    private void destroyLocation() {
        // locationClient is null until initLocation runs and again after a previous destroy, so
        // this guard lets onDestroy run in either case.
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * 定位监听
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // A null location, a failed fix and a good fix all call init, so navigation never
            // waits on location; only error code 0 updates App's coordinates and address fields.
            if (null != location) {
                StringBuffer sb = new StringBuffer();
                if (location.getErrorCode() == 0) {
                    // Coordinates are stored as strings; for example, latitude 31.23 becomes
                    // "31.23".
                    App.getInstance().setLat(location.getLatitude()+"");
                    App.getInstance().setLng(location.getLongitude()+"");
                    System.out.println("0321----->>>>>" + location);
                    // String concatenation turns a null part into the text "null", so a missing
                    // street number yields an address that contains that word.
                    App.getInstance().setLocationAddress(location.getStreet() + location.getStreetNum() + location.getAoiName());
                    App.getInstance().setCity(location.getCity());
                    App.getInstance().setCountry(location.getDistrict());
                    init();
                } else {
                    init();
                }
            } else {
                init();
            }
        }
    };

    private void startAppSettings() {
        // Opens the system details page for this app, identified by a package: URI built from
        // getPackageName().
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * Which panel the buttons serve: onResume and again_refresh set 0 for no network and 1 when
     * permissonNum is 0. Both button handlers also accept 2.
     */
    private int locationFailed = 0;

    private void toSelectAddress() {
    }

    /**
     * Created with the no-arg constructor during field initialisation, so it runs messages on the
     * main thread's looper. It handles message 1 from init, plus SUCCESS or FAILED with msg.obj
     * carrying the payload.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    toMain();
                    break;
                case SUCCESS:
                    // SUCCESS expects a LoginBean in msg.obj. Its fields are saved to the user
                    // cache and read back, and its token becomes the App token before routing.
                    LoginBean userPrivacy = (LoginBean) msg.obj;
                    UserPrivacyHougeModule userModuleHouge = new UserPrivacyHougeModule(new Handler());
                    userModuleHouge.save(userPrivacy.getMobile(), userPrivacy.getCardPic(), userPrivacy.getId(), userPrivacy.getCreateDate(),
                    userPrivacy.getMoney(), userPrivacy.getNickName(), userPrivacy.getToken(), userPrivacy.getOpenId(), userPrivacy.getName(),
                    userPrivacy.getAddress(), userPrivacy.getPId(), userPrivacy.getPic(), userPrivacy.getWx(), userPrivacy.getType());
                    userModuleHouge.load();
                    App.getInstance().setToken(userPrivacy.getToken());
                    // A non-empty mobile goes to Main, otherwise to SetInfo with type 1; both skip
                    // the transition animation.
                    if (userPrivacy.getMobile() != null && userPrivacy.getMobile().length() > 0) {
                        startActivity(new Intent(Welcome.this, Main.class));
                        overridePendingTransition(0, 0);
                    } else {
                        startActivity(new Intent(Welcome.this, SetInfo.class).putExtra("type", 1));
                        overridePendingTransition(0, 0);
                    }
                    break;
                case FAILED:
                    // FAILED expects a VolleyError in msg.obj. Only codes 70000 and 80000 lead
                    // anywhere; any other code leaves the user on this screen.
                    VolleyError error = (VolleyError) msg.obj;
                    App.getInstance().setDisplayWidth(getWindowManager().getDefaultDisplay().getWidth());
                    App.getInstance().setDisplayHeight(getWindowManager().getDefaultDisplay().getHeight());
                    if (error.getCode() == 70000) {
                        startActivity(new Intent(Welcome.this.getApplicationContext(), Login.class));
                    } else if (error.getCode() == 80000) {
                        // The dialog is shown only while the activity is not finishing, since a
                        // window cannot be added to a finishing activity.
                        if (!isFinishing()) {
                            ReLoginDialogCommon reLoginDialogCommon1 = new ReLoginDialogCommon(Welcome.this).setMessage("您的账号已掉线，请重新登录。").setDialogClick("确定", "取消", new ReLoginDialogCommon.DialogClick() {
                                @Override
                                public void okClick(ReLoginDialogCommon reLoginDialogCommon) {
                                    // Confirming clears the cached user and the App token,
                                    // finishes every tracked activity and opens Login, then closes
                                    // the dialog and this activity.
                                    UserPrivacyHougeModule userModuleHouge = new UserPrivacyHougeModule(new Handler());
                                    userModuleHouge.execute(UserPrivacyHougeModule.CLEAR_USER_CACHE);
                                    App.getInstance().setToken("");
                                    AppManager.getAppManager().finishAllActivity();
                                    Intent intent = new Intent(Welcome.this.getApplicationContext(), Login.class);
                                    startActivity(intent);
                                    reLoginDialogCommon.dismiss();
                                    finish();
                                }

                                @Override
                                public void cancelClick(ReLoginDialogCommon reLoginDialogCommon) {
                                    // Cancelling only closes the dialog, leaving the user on this
                                    // screen.
                                    reLoginDialogCommon.dismiss();
                                }
                            });
                            reLoginDialogCommon1.show();
                        }
                    }
                    break;
            }
        }
    };

    private void toMain() {
        // A missing or empty token goes straight to Login. With a token, the cached user decides:
        // a non-empty mobile opens Main, otherwise getUserInfoTwo is given this activity's
        // handler.
        if (App.getInstance().getToken() != null && App.getInstance().getToken().length() > 0) {
            UserPrivacyHougeModule userModule = new UserPrivacyHougeModule(new Handler());
            UserHougePrivacy userPrivacy = userModule.load();
            if (userPrivacy.getMobile() != null && userPrivacy.getMobile().length() > 0) {
                startActivity(new Intent(Welcome.this, Main.class));
                Welcome.this.overridePendingTransition(0, 0);
            } else {
                UserModule.getInstance().getUserInfoTwo(handler);
            }

        } else {
            startActivity(new Intent(Welcome.this, Login.class));
            Welcome.this.overridePendingTransition(0, 0);
        }
    }
}
