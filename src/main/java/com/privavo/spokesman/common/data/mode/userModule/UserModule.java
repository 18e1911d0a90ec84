/*
 * Wraps the app's HTTP endpoints as one shared object. Each request method puts its arguments into
 * a HashMap as strings, usually adds the session token read from App at call time, and appends an
 * endpoint path to NetworkConstants.HOUGE_URL. It then hands the map, the URL and the caller's
 * Handler to a NetRequest sent as GET or POST. The NetCallBack of each request turns the reply's
 * "resultCode" value into a result: a bean or typed list through GSONUtils, a raw JSONObject or
 * string, or a fixed true. Request methods return void, so results travel through NetRequest and
 * the Handler it was given. Login feeds the rest: loginSend's callback runs loginResponseHouge,
 * which stores the session and sets the token that later calls send.
 */
package com.privavo.spokesman.common.data.mode.userModule;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.privavo.spokesman.common.base.App;
import com.privavo.spokesman.common.base.Constants;
import com.privavo.spokesman.common.data.mode.NetRequest;
import com.privavo.spokesman.common.data.mode.NetworkConstants;
import com.privavo.spokesman.common.data.mode.UserPrivacyHougeModule;
import com.privavo.spokesman.common.data.mode.VolleyModule;
import com.privavo.spokesman.common.utils.GSONUtils;
import com.privavo.spokesman.module.address.bean.AddressListBean;
import com.privavo.spokesman.module.address.bean.RegionBean;
import com.privavo.spokesman.module.main.ProductDetailBean;
import com.privavo.spokesman.module.main.bean.BucketStatisticsBean;
import com.privavo.spokesman.module.main.bean.BucketStatisticsDetailsBean;
import com.privavo.spokesman.module.main.bean.ChildBean;
import com.privavo.spokesman.module.main.bean.ClassificationSetBean;
import com.privavo.spokesman.module.main.bean.DistributorBean;
import com.privavo.spokesman.module.main.bean.DoConfirmBean;
import com.privavo.spokesman.module.main.bean.DynamicCommentBean;
import com.privavo.spokesman.module.main.bean.EvaluateListBean;
import com.privavo.spokesman.module.main.bean.GoodsStatisticsBean;
import com.privavo.spokesman.module.main.bean.LessonBean;
import com.privavo.spokesman.module.main.bean.LessonDetailBean;
import com.privavo.spokesman.module.main.bean.LoginBean;
import com.privavo.spokesman.module.main.bean.ManagerInfoBean;
import com.privavo.spokesman.module.main.bean.MineMoneyBean;
import com.privavo.spokesman.module.main.bean.MineMoneyDetailBean;
import com.privavo.spokesman.module.main.bean.OrderFindBean;
import com.privavo.spokesman.module.main.bean.OrderStatisticsBean;
import com.privavo.spokesman.module.main.bean.OrderStatisticsDetailsBean;
import com.privavo.spokesman.module.main.bean.PersonRechargeListBean;
import com.privavo.spokesman.module.main.bean.PersonStatisticsBean;
import com.privavo.spokesman.module.main.bean.ProductClassificationBean;
import com.privavo.spokesman.module.main.bean.ProductsBean;
import com.privavo.spokesman.module.main.bean.RoadBean;
import com.privavo.spokesman.module.main.bean.RoadDetailBean;
import com.privavo.spokesman.module.main.bean.SeeBean;
import com.privavo.spokesman.module.main.bean.ShopCartListBean;
import com.privavo.spokesman.module.main.bean.ShopListBean;
import com.privavo.spokesman.module.main.bean.StoreroomBean;
import com.privavo.spokesman.module.main.bean.SupplyBean;
import com.privavo.spokesman.module.main.bean.TopicBean;
import com.privavo.spokesman.module.main.bean.WaitMoneyBean;
import com.privavo.spokesman.module.main.bean.WeatherBean;
import com.privavo.spokesman.module.order.bean.LogisticsBean;
import com.privavo.spokesman.module.order.bean.OrderBean;
import com.privavo.spokesman.module.order.bean.OrderGetNumBean;
import com.privavo.spokesman.module.order.bean.PendingEvaluationBean;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-request state in fields, because each method builds its own parameter map and
 * NetRequest. Two calls in flight cannot disturb each other through this object. The state they do
 * share lives outside it: the token in App and the static Constants.MID.
 */
public class UserModule extends VolleyModule {

    /**
     * Holds the one shared instance. It starts null and is filled on the first getInstance call,
     * after which it is kept for as long as the class is loaded.
     */
    private static UserModule instance;

    /**
     * Creates the object lazily. The first call sees null and constructs it; later calls return
     * that same object, so every caller shares one UserModule.
     */
    public static UserModule getInstance() {
        if (null == instance) {
            instance = new UserModule();
        }
        return instance;
    }

    //版本检查
    public void checkVersion(Handler handler, int versionCode) {
        // Sends no token, so this check can run before anyone has logged in. For example,
        // versionCode 37 becomes the parameter "37", and projectType is always the fixed string
        // "2".
        HashMap<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(versionCode));
        params.put("projectType", "2");
        // Appends the path directly to HOUGE_URL with no separator added here, a pattern every
        // method in this class repeats with its own path.
        String url = NetworkConstants.HOUGE_URL + "version/check.do";
        // Passes the ints 1 and 2, which nearly every method here also passes; NetRequest alone
        // decides what they control.
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // optJSONObject yields null when "resultCode" is missing or is not a JSON object.
                // Whatever receives this result must therefore accept null as well as an object.
                return response.optJSONObject("resultCode");
            }
        });
    }

    //版本检查
    public void checkVersionLogin(Handler handler, int versionCode) {
        // Builds exactly the same request as checkVersion, with the same path, parameters, method
        // and callback, so both deliver the same kind of result.
        HashMap<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(versionCode));
        params.put("projectType", "2");
        String url = NetworkConstants.HOUGE_URL + "version/check.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.optJSONObject("resultCode");
            }
        });
    }

    /**
     * 登录
     *
     * @param handler  接受数据的Handler
     * @param userName 用户名
     * @param password 密码
     */
    public void loginSend(final Handler handler, String userName, String password) {
        // Sends the user name and password as plain parameters of a POST. No token is added, since
        // the token only exists after this call succeeds.
        HashMap<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("password", password);
        String url = NetworkConstants.HOUGE_URL + "manager/login.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // Stores the session inside onSuccess, so the token and MID change only after the
                // server has answered successfully. A failed login leaves the previous token in
                // App untouched.
                loginResponseHouge(response, handler);
                // Returns null rather than a parsed object; the login data reaches the rest of the
                // app through the state that loginResponseHouge has just written.
                return null;
            }
        });
    }

    /**
     * 第三方登录
     *
     * @param handler       接受数据的Handler
     * @param openId        第三方openId
     * @param pic           头像链接
     * @param nickName      昵称
     */

    public void loginThird(final Handler handler, String openId, String pic, String nickName) {
        // Hits duser/login.do, not the manager/login.do path that loginSend uses. It also sends
        // openId, pic and nickName instead of credentials.
        HashMap<String, String> params = new HashMap<>();
        params.put("openId", openId);
        params.put("pic", pic);
        params.put("nickName", nickName);
        String url = NetworkConstants.HOUGE_URL + "duser/login.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // Parses the reply into a LoginBean but does not call loginResponseHouge, so
                // neither App's token nor Constants.MID is updated by this login path. getString
                // throws JSONException when "resultCode" is absent, which onSuccess is declared to
                // pass on.
                return GSONUtils.parseJson(LoginBean.class, response.getString("resultCode"));
            }
        });
    }

    /**
     * 获取签名信息
     *
     * @param handler 接受数据的Handler
     * @param mobile  所需要的手机号
     */

    public void getSignCode(final Handler handler, String mobile) {
        // Sends only the mobile number, with no token, so it can run before login.
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        String url = NetworkConstants.HOUGE_URL + "duser/getsigncode.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // Chains two lookups: the "resultCode" object first, then its "sign" field.
                // optString returns an empty string when "sign" is absent instead of throwing.
                return response.optJSONObject("resultCode").optString("sign");
            }
        });
    }

    /**
     * 获取验证码
     *
     * @param handler 接受数据的handler
     * @param sign    签名
     */

    public void getCheckCode(final Handler handler, String sign) {
        // Takes a sign string; the getSignCode method above yields a value of that name, which a
        // caller can pass in here.
        HashMap<String, String> params = new HashMap<>();
        params.put("sign", sign);
        String url = NetworkConstants.HOUGE_URL + "duser/getcode.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.optJSONObject("resultCode");
            }
        });
    }
    /**
     * 设置个人信息
     *
     * @param handler  接收数据的Handler
     * @param cardPic  身份证照片
     * @param name     姓名
     * @param mobile   手机号
     * @param wx       微信号
     * @param address  地址
     * @param codes    验证码
     * @param yqCode   邀请码
     */

    public void updateInfo(final Handler handler,String cardPic,String name,String mobile,String wx,
                           String address,String codes,String yqCode) {
        // Reads the token from App when the call is made, so it sends whatever token the most
        // recent loginResponseHouge stored. This is the only profile call in this class that sends
        // yqCode.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("cardPic", cardPic);
        params.put("name", name);
        params.put("mobile", mobile);
        params.put("wx", wx);
        params.put("address", address);
        params.put("codes", codes);
        params.put("yqCode", yqCode);
        // Posts to doSetInfo.do; updateOneInfo below sends the same fields except yqCode, but to
        // updateInfo.do.
        String url = NetworkConstants.HOUGE_URL + "duser/doSetInfo.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.optJSONObject("resultCode");
            }
        });
    }

    /**
     * 修改个人信息
     *
     * @param handler  接收数据的Handler
     * @param cardPic  身份证照片
     * @param name     姓名
     * @param mobile   手机号
     * @param wx       微信号
     * @param address  地址
     * @param codes    验证码
     */

    public void updateOneInfo(final Handler handler,String cardPic,String name,String mobile,String wx,String address,
                           String codes) {
        // Takes the same inputs as updateInfo without yqCode; the parameter map is otherwise built
        // key for key in the same order.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("cardPic", cardPic);
        params.put("name", name);
        params.put("mobile", mobile);
        params.put("wx", wx);
        params.put("address", address);
        params.put("codes", codes);
        String url = NetworkConstants.HOUGE_URL + "duser/updateInfo.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.optJSONObject("resultCode");
            }
        });
    }

    //获取个人信息
    public void getUserInfo(Handler handler) {
        HashMap<String, String> params = new HashMap<>();
        // Sends only the token, so the server picks the user from the session rather than from any
        // id passed here.
        params.put("token", App.getInstance().getToken());
        String url = NetworkConstants.HOUGE_URL + "duser/getUser.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // Parses into the same LoginBean type that loginThird returns, so both screens can
                // share one model. getString throws JSONException if "resultCode" is missing.
                return GSONUtils.parseJson(LoginBean.class, response.getString("resultCode"));
            }
        });
    }

    //获取管理商详情
    public void getManagerDetail(Handler handler,String mid) {
        // Adds mid beside the token. The reply is parsed into SupplyBean, the same type used for
        // entries of getManagerList, getApplyList and getManagerUserList.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("mid",mid);
        String url = NetworkConstants.HOUGE_URL + "dmanager/detail.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return GSONUtils.parseJson(SupplyBean.class, response.getString("resultCode"));
            }
        });
    }

    //获取个人信息/
    public void getUserInfoTwo(Handler handler) {
        // Builds the same request as getUserInfo in every respect except the ints passed to
        // NetRequest.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        String url = NetworkConstants.HOUGE_URL + "duser/getUser.do";
        // Passes 2 and 3 where getUserInfo passes 1 and 2; this difference is the only thing that
        // separates the two methods.
        NetRequest request = new NetRequest(handler, url, params, 2, 3);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return GSONUtils.parseJson(LoginBean.class, response.getString("resultCode"));
            }
        });
    }
    //退出登录
    public void logout(Handler handler) {
        // Only tells the server to end the session. Nothing here clears App's token or
        // Constants.MID, so both keep their old values unless another part of the app resets them.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        String url = NetworkConstants.HOUGE_URL + "duser/exit.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.optJSONObject("resultCode");
            }
        });
    }

    //获取更多视频列表/
    public void getLessonList(Handler handler,int pageNumber,int pageSize) {
        // Sends no token. Page numbers go through String.valueOf, so pageNumber 2 and pageSize 10
        // travel as "2" and "10".
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));
        String url = NetworkConstants.HOUGE_URL + "dlesson/list.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // The anonymous TypeToken subclass keeps the element type List<LessonBean> at
                // runtime, which List.class alone would lose to erasure. optString gives an empty
                // string instead of throwing when "resultCode" is absent.
                return GSONUtils.parseJson(new TypeToken<List<LessonBean>>() {
                }.getType(), response.optString("resultCode"));
            }
        });
    }

    //获取更多话题列表
    public void getTopicAllList(Handler handler,int pageNumber,int pageSize) {
        // Sends paging only, with no token, to dtopic/allList.do; topicList below reaches
        // dtopic/list.do and filters by mid.
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));
        String url = NetworkConstants.HOUGE_URL + "dtopic/allList.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return GSONUtils.parseJson(new TypeToken<List<TopicBean>>() {
                }.getType(), response.optString("resultCode"));
            }
        });
    }

    //课程详情/
    public void getLessonDetail(Handler handler,String lessonId) {
        // Sends the lessonId alone, with no token.
        HashMap<String, String> params = new HashMap<>();
        params.put("lessonId", lessonId);
        String url = NetworkConstants.HOUGE_URL + "dlesson/detail.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // Reads "resultCode" with getString, which throws JSONException when it is absent,
                // unlike the optString reads used for the list calls above.
                return GSONUtils.parseJson(LessonDetailBean.class, response.getString("resultCode"));
            }
        });
    }

    //获取token
    public void getToken(Handler handler) {
        // Sends an empty parameter map, with no token.
        HashMap<String, String> params = new HashMap<>();
        String url = NetworkConstants.HOUGE_URL + "duser/getImgToken.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // Reads "resultCode" as text and parses it again as a JSONObject, which works
                // whether the server sent an object or a string holding one. The "token" string
                // obtained this way is never passed to App.setToken, so it stays separate from the
                // session token.
                return new JSONObject(response.getString("resultCode")).getString("token");
            }
        });
    }

    //配送商列表
    public void getManagerList(Handler handler,int pageNumber,int pageSize,String px,String keyWords) {
        // Passes px and keyWords through unchanged; a null argument is stored as a null map value,
        // and NetRequest decides how that is sent.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("px", px);
        params.put("keyWords", keyWords);
        String url = NetworkConstants.HOUGE_URL + "dmanager/list.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return GSONUtils.parseJson(new TypeToken<List<SupplyBean>>() {
                }.getType(), response.optString("resultCode"));
            }
        });
    }

    //管理商申请列表
    public void getApplyList(Handler handler,int pageNumber,int pageSize) {
        // Parses the applications into SupplyBean, the same type as the manager list, although the
        // path is dmanager/applyList.do.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));
        String url = NetworkConstants.HOUGE_URL + "dmanager/applyList.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return GSONUtils.parseJson(new TypeToken<List<SupplyBean>>() {
                }.getType(), response.optString("resultCode"));
            }
        });
    }

    //获取动态信息
    public void getUserMyDyList(Handler handler,int pageNumber,int pageSize) {
        // Lists RoadBean entries for the logged-in user, identified only by the token and paged by
        // pageNumber and pageSize.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));

        String url = NetworkConstants.HOUGE_URL + "duser/getMyDyList.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return GSONUtils.parseJson(new TypeToken<List<RoadBean>>() {
                }.getType(), response.optString("resultCode"));
            }
        });
    }

    //查看日志类型列表
    public void getFavoritesTypeList(Handler handler) {
        // Sends only the token and parses the reply into ClassificationSetBean entries.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        String url = NetworkConstants.HOUGE_URL + "duserFavoritesType/list.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return GSONUtils.parseJson(new TypeToken<List<ClassificationSetBean>>() {
                }.getType(), response.optString("resultCode"));
            }
        });
    }

    //管理商关注列表
    public void getManagerUserList(Handler handler,String typeId) {
        // Filters the followed managers by typeId, the same id that doSetType and
        // deleteUserFavoritesType take.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("typeId", typeId);
        String url = NetworkConstants.HOUGE_URL + "dmanagerUser/list.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return GSONUtils.parseJson(new TypeToken<List<SupplyBean>>() {
                }.getType(), response.optString("resultCode"));
            }
        });
    }

    //删除关注
    public void deleteManagerUser(Handler handler,String muId) {
        // Uses the path managerUser/del.do. The other follow-related methods here
        // (getManagerUserList, doDyManager, doNotDyManager, doSetTop and doSetType) call
        // dmanagerUser/ paths instead.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("muId", muId);
        String url = NetworkConstants.HOUGE_URL + "managerUser/del.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.optJSONObject("resultCode");
            }
        });
    }

    //管理商的申请
    public void doApply(Handler handler,String muId,String isAgree) {
        // Sends isAgree as a caller-supplied string; the values it may take are defined by the
        // server, not checked here.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("muId", muId);
        params.put("isAgree", isAgree);

        String url = NetworkConstants.HOUGE_URL + "dmanager/doAplly.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.optJSONObject("resultCode");
            }
        });
    }

    //关注管理商
    public void doDyManager(Handler handler,String mid) {
        // Follows by mid; doNotDyManager takes the same mid and reverses this on
        // dmanagerUser/doNotDyManager.do.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("mid", mid);

        String url = NetworkConstants.HOUGE_URL + "dmanagerUser/doDyManager.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.optJSONObject("resultCode");
            }
        });
    }

    //我的订单列表
    public void myOrderList(Handler handler,int pageSize,int pageNumber,String status) {
        // The signature lists pageSize before pageNumber, unlike getLessonList and most other
        // paged calls here. Swapped arguments still compile, because both are ints.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("status", status);
        String url = NetworkConstants.HOUGE_URL + "dorder/list.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // getString throws JSONException when "resultCode" is missing, so an empty reply
                // fails here rather than yielding an empty list.
                String data = response.getString("resultCode");
                return GSONUtils.parseJson(new TypeToken<List<OrderBean>>() {
                }.getType(), data);
            }
        });
    }

    //删除订单
    public void delOrder(Handler handler,String orderId) {
        // Returns the "resultCode" object, or null when it is not an object, as do the other
        // simple order actions below.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("orderId", orderId);
        String url = NetworkConstants.HOUGE_URL + "dorder/del.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.optJSONObject("resultCode");
            }
        });
    }

    //订单退货
    public void doAppRefund(Handler handler,String orderId) {
        // Posts to drefund/doAppRefund.do with only the order id. The refund reason and pictures
        // go through updatePersonOrder instead.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("orderId", orderId);
        String url = NetworkConstants.HOUGE_URL + "drefund/doAppRefund.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.optJSONObject("resultCode");
            }
        });
    }

    //订单确定收货
    public void finishOrder(Handler handler,String orderId) {
        // Confirms receipt through dorder/doOver.do, identified by orderId plus the session token.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("orderId", orderId);
        String url = NetworkConstants.HOUGE_URL + "dorder/doOver.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.optJSONObject("resultCode");
            }
        });
    }

    //订单未付款/退款
    public void updatePersonOrder(Handler handler,String orderId,String status,String refundReason,String refundPics) {
        // Sends the order id, the status, the refund reason and the refund pictures together to
        // dorder/doCancel.do. The status string chooses the action on the server side.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("orderId", orderId);
        params.put("status", status);
        params.put("refundReason", refundReason);
        params.put("refundPics", refundPics);
        String url = NetworkConstants.HOUGE_URL + "dorder/doCancel.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // Returns true without reading the reply, so the result only shows that onSuccess
                // was reached, not what the server put in "resultCode".
                return true;
            }
        });
    }

    //个人模块获取订单状态条数
    public void orderGetNum(Handler handler) {
        // Sends only the token; the counts come back in one OrderGetNumBean rather than a list.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        String url = NetworkConstants.HOUGE_URL + "dorder/getNumByStatus.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return GSONUtils.parseJson(OrderGetNumBean.class, response.getString("resultCode"));
            }
        });
    }

    //商品评论列表
    public void getProductEvaluateList(Handler handler,int pageNumber,int pageSize,String productId) {
        // Also sends the session token, although the list is selected by productId.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("productId", productId);
        String url = NetworkConstants.HOUGE_URL + "productEva/getListByProductId.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                String data = response.getString("resultCode");
                return GSONUtils.parseJson(new TypeToken<List<EvaluateListBean>>() {
                }.getType(), data);
            }
        });
    }

    //待评价列表
    public void getEvaluateList(Handler handler) {
        // Returns PendingEvaluationBean entries. Each can supply the productId and orderDetailId
        // that addEvaluate posts.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        String url = NetworkConstants.HOUGE_URL + "productEva/getNoEvaList.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                String data = response.getString("resultCode");
                return GSONUtils.parseJson(new TypeToken<List<PendingEvaluationBean>>() {
                }.getType(), data);
            }
        });
    }

    //订单详情
    public void getOrderDetail(Handler handler,String orderId) {
        // Parses into OrderBean, the same type as each element of myOrderList, so a list item and
        // a detail share one model.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("orderId", orderId);
        String url = NetworkConstants.HOUGE_URL + "dorder/detail.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return GSONUtils.parseJson(OrderBean.class, response.getString("resultCode"));
            }
        });
    }

    //新增评价
    public void addEvaluate(Handler handler,String productId,String evaPics,String orderDetailId,String content) {
        // The map is filled in a different order from the signature; HashMap ignores insertion
        // order, so only the keys matter.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("productId", productId);
        params.put("evaPics", evaPics);
        params.put("content", content);
        params.put("orderDetailId", orderDetailId);
        String url = NetworkConstants.HOUGE_URL + "productEva/add.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // Returns true without looking at the reply body.
                return true;
            }
        });
    }

    //查看物流信息
    public void lookWuLiu(Handler handler,String waybillNo,String expressId) {
        // Needs both the waybill number and the expressId; the reply parses into one
        // LogisticsBean.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("waybillNo", waybillNo);
        params.put("expressId", expressId);

        String url = NetworkConstants.HOUGE_URL + "dexpress/info.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return GSONUtils.parseJson(LogisticsBean.class, response.getString("resultCode"));
            }
        });
    }

    //立即支付
    public void nowPay(Handler handler,String orderId) {
        // Uses order/nowPay.do, while pay below uses dpay/beginAppPay.do. Both return "resultCode"
        // as a string.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("orderId", orderId);
        String url = NetworkConstants.HOUGE_URL + "order/nowPay.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // getString returns the text of "resultCode" whatever its JSON type, so an object
                // comes back as JSON text for the caller to parse.
                return response.getString("resultCode");
            }
        });
    }

    //订单申请支付
    public void pay(Handler handler,String orderId) {
        // Starts payment for an existing order id. payBegin further down sends an amount and a
        // type to pay/beginAppPay.do instead.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("orderId", orderId);
        String url = NetworkConstants.HOUGE_URL + "dpay/beginAppPay.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.getString("resultCode");
            }
        });
    }

    //删除收货地址
    public void deleteAddress(Handler handler,String addressId) {
        // Returns true once onSuccess runs; the reply body is not read.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("addressId", addressId);
        String url = NetworkConstants.HOUGE_URL + "daddress/del.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return true;
            }
        });
    }

    //设置默认地址
    public void setAddressDefault(Handler handler,String addressId) {
        // Marks an address as default through daddress/isDefault.do, identified by addressId.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("addressId", addressId);
        String url = NetworkConstants.HOUGE_URL + "daddress/isDefault.do";
        // Passes 5 and 4 to NetRequest, the only method in this class that does; NetRequest alone
        // decides what these values change.
        NetRequest request = new NetRequest(handler, url, params, 5, 4);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return true;
            }

        });
    }

    //获取地址列表
    public void addressList(Handler handler) {
        // Lists the user's addresses as AddressListBean, the same type managerAddressListZy
        // returns.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        String url = NetworkConstants.HOUGE_URL + "daddress/list.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                String data = response.getString("resultCode");
                return GSONUtils.parseJson(new TypeToken<List<AddressListBean>>() {
                }.getType(), data);
            }
        });
    }

    //添加/修改地址/
    public void addAddressZy(Handler handler,String addressId,String mobile,String name,String address,String province,String city,String county,
                         String provinceCode, String cityCode, String countyCode, String area,String lat,String lng) {
        // Sends all thirteen fields to daddress/add.do, including addressId, with the region names
        // beside their codes. lat and lng travel as strings, exactly as the caller formatted them.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("addressId", addressId);
        params.put("mobile", mobile);
        params.put("name", name);
        params.put("address", address);
        params.put("province", province);
        params.put("city", city);
        params.put("county", county);
        params.put("provinceCode", provinceCode);
        params.put("cityCode", cityCode);
        params.put("countyCode", countyCode);
        params.put("area", area);
        params.put("lat", lat);
        params.put("lng", lng);

        String url = NetworkConstants.HOUGE_URL + "daddress/add.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // Returns "resultCode" as text rather than parsing it, leaving the caller to read
                // any id or message inside.
                return response.getString("resultCode");
            }
        });
    }
    //获取省列表/
    public void getProvince(Handler handler) {
        // Sends an empty map and no token, so the province list can load before login.
        HashMap<String, String> params = new HashMap<>();
        String url = NetworkConstants.HOUGE_URL + "area/getProvinceList.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                String data = response.getString("resultCode");
                return GSONUtils.parseJson(new TypeToken<List<RegionBean>>() {
                }.getType(), data);
            }
        });
    }

    //根据省市区获取市列表
    public void getRegion(Handler handler,String adcode) {
        // Takes an adcode and returns RegionBean entries, the same type used by getProvince and
        // getCountry, so all three levels of the region picker share one model.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("adcode", adcode);
        String url = NetworkConstants.HOUGE_URL + "area/getCityListByPcode.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                String data = response.getString("resultCode");
                return GSONUtils.parseJson(new TypeToken<List<RegionBean>>() {
                }.getType(), data);
            }
        });
    }

    //根据省或市获取省或市列表
    public void getCountry(Handler handler,String adcode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("adcode", adcode);

        // Differs from getRegion only in its path, getCountyListByPcode.do instead of
        // getCityListByPcode.do.
        String url = NetworkConstants.HOUGE_URL + "area/getCountyListByPcode.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                String data = response.getString("resultCode");
                return GSONUtils.parseJson(new TypeToken<List<RegionBean>>() {
                }.getType(), data);
            }
        });
    }

    //获取管理商地址列表
    public void managerAddressListZy(Handler handler) {
        // Uses the path address/managerList.do, without the "d" prefix of daddress/list.do, yet
        // parses into the same AddressListBean list.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        String url = NetworkConstants.HOUGE_URL + "address/managerList.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                String data = response.getString("resultCode");
                return GSONUtils.parseJson(new TypeToken<List<AddressListBean>>() {
                }.getType(), data);
            }
        });
    }


    //修改订阅置顶
    public void doSetTop(Handler handler,String muId,String typeId) {
        // Sends muId and typeId to doSetTop.do; doSetType below sends the same two keys to
        // doSetType.do.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("muId", muId);
        params.put("typeId", typeId);
        String url = NetworkConstants.HOUGE_URL + "dmanagerUser/doSetTop.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.optJSONObject("resultCode");
            }
        });
    }

    //修改订阅类型
    public void doSetType(Handler handler,String muId,String typeId) {
        // Builds the same map as doSetTop, so only the path decides which change the server makes.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("muId", muId);
        params.put("typeId", typeId);
        String url = NetworkConstants.HOUGE_URL + "dmanagerUser/doSetType.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.optJSONObject("resultCode");
            }
        });
    }

    //新增订阅类型
    public void addUserFavoritesType(Handler handler,String typeName,String typeId) {
        // Sends both a typeName and a typeId; whether a typeId renames an existing type is up to
        // the server.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("typeName", typeName);
        params.put("typeId", typeId);
        String url = NetworkConstants.HOUGE_URL + "duserFavoritesType/add.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.optJSONObject("resultCode");
            }
        });
    }

    //删除订阅类型
    public void deleteUserFavoritesType(Handler handler,String typeId) {
        // Deletes by typeId alone, the id that getManagerUserList filters on.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("typeId", typeId);
        String url = NetworkConstants.HOUGE_URL + "duserFavoritesType/del.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.optJSONObject("resultCode");
            }
        });
    }

    //取消关注
    public void doNotDyManager(Handler handler,String mid) {
        // Undoes doDyManager with the same single mid parameter.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("mid", mid);

        String url = NetworkConstants.HOUGE_URL + "dmanagerUser/doNotDyManager.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.optJSONObject("resultCode");
            }
        });
    }

    //话题列表/
    public void topicList(Handler handler,String mid,int pageNumber,int pageSize) {
        // Filters topics by mid and pages them, sending the token as well.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("mid", mid);
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));
        String url = NetworkConstants.HOUGE_URL + "dtopic/list.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                String data = response.getString("resultCode");
                return GSONUtils.parseJson(new TypeToken<List<TopicBean>>() {
                }.getType(), data);
            }
        });
    }

    //话题评论列表/
    public void topicEvaList(Handler handler,String topicId,int pageNumber,int pageSize) {
        // Pages the comments of one topicId.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("topicId", topicId);
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));
        String url = NetworkConstants.HOUGE_URL + "dtopicEva/list.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                String data = response.getString("resultCode");
                // The TypeToken names the nested type TopicBean.EvaListBean, so the elements parse
                // as that inner class and not as TopicBean.
                return GSONUtils.parseJson(new TypeToken<List<TopicBean.EvaListBean>>() {
                }.getType(), data);
            }
        });
    }

    //话题评论/
    public void topicEvaAdd(Handler handler,String topicId,String content) {
        // Posts the comment text with its topicId.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("topicId", topicId);
        params.put("content", content);
        String url = NetworkConstants.HOUGE_URL + "dtopicEva/add.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.optJSONObject("resultCode");
            }
        });
    }

    //点赞或取消点赞/
    public void topicLoveDoClick(Handler handler,String topicId) {
        // Sends the same request to like and to unlike; the server toggles the state, so this
        // method cannot know which change it caused.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("topicId", topicId);
        String url = NetworkConstants.HOUGE_URL + "dtopicLove/doClick.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.optJSONObject("resultCode");
            }
        });
    }

    //获取分类列表
    public void getProductTypeList(Handler handler,String mid) {
        // Sends only mid, with no token, to dproductType/list.do.
        HashMap<String, String> params = new HashMap<>();
        params.put("mid", mid);
        String url = NetworkConstants.HOUGE_URL + "dproductType/list.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                String data = response.getString("resultCode");
                return GSONUtils.parseJson(new TypeToken<List<ProductClassificationBean>>() {
                }.getType(), data);
            }
        });
    }

    //商品列表
    public void getProductList(Handler handler,String mid,String typeId,int pageNumber,int pageSize) {
        // Always adds "type" as "0", while productList below lets the caller set it.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("mid", mid);
        params.put("typeId", typeId);
        params.put("type", "0");
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));
        String url = NetworkConstants.HOUGE_URL + "dproduct/list.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                String data = response.getString("resultCode");
                return GSONUtils.parseJson(new TypeToken<List<ProductsBean>>() {
                }.getType(), data);
            }
        });
    }

    //商品详情
    public void getProductDetail(Handler handler,String productId) {
        // Parses the detail into ProductDetailBean, a different type from the ProductsBean list
        // entries.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("productId", productId);
        String url = NetworkConstants.HOUGE_URL + "dproduct/detail.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return GSONUtils.parseJson(ProductDetailBean.class, response.getString("resultCode"));
            }
        });
    }

    //获取购物车数量
    public void getCartNum(Handler handler,String mid) {
        // Returns the count as the raw string value of "resultCode", not as a number, so any
        // conversion is left to the caller.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("mid", mid);
        String url = NetworkConstants.HOUGE_URL + "dcart/getNum.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.getString("resultCode");
            }
        });
    }

    //加入购物车
    public void cartAdd(Handler handler,String productId,String priceId,String mid,String num) {
        // This five-argument cartAdd posts to dcart/add.do. The three-argument overload further
        // down posts to dcart/updateNum.do, and Java picks between them by argument count.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("productId", productId);
        params.put("priceId", priceId);
        params.put("mid", mid);
        params.put("num", num);

        String url = NetworkConstants.HOUGE_URL + "dcart/add.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.optJSONObject("resultCode");
            }
        });
    }

    //购物车列表
    public void catList(Handler handler,String mid) {
        // Lists the cart for one mid as ShopCartListBean entries.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("mid", mid);
        String url = NetworkConstants.HOUGE_URL + "dcart/list.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                String data = response.getString("resultCode");
                return GSONUtils.parseJson(new TypeToken<List<ShopCartListBean>>() {
                }.getType(), data);
            }
        });
    }

    //批量更新购物车数量
    public void cartAdd(Handler handler,String cartIds,String nums) {
        // Shares the name cartAdd with the add call above but updates quantities instead. A call
        // with a Handler and two strings always lands here.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("cartIds", cartIds);
        params.put("nums", nums);
        String url = NetworkConstants.HOUGE_URL + "dcart/updateNum.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.optJSONObject("resultCode");
            }
        });
    }

    //批量删除购物车
    public void cartDelete(Handler handler,String cartIds) {
        // Passes cartIds as one caller-built string; this method does not split or check it.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("cartIds", cartIds);
        String url = NetworkConstants.HOUGE_URL + "dcart/del.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.optJSONObject("resultCode");
            }
        });
    }

    //确认订单
    public void doConfirmOrder(Handler handler,String productIds ,String nums ,String priceIds,String addressId) {
        // Sends the same productIds, nums and priceIds that oneAddOrderPQ later posts, plus
        // addressId.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("productIds", productIds);
        params.put("nums", nums);
        params.put("priceIds", priceIds);
        params.put("addressId", addressId);
        String url = NetworkConstants.HOUGE_URL + "dorder/doConfirm.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        // Uses GET, while oneAddOrderPQ, which creates the order, uses POST.
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return GSONUtils.parseJson(DoConfirmBean.class, response.getString("resultCode"));
            }
        });
    }

    //创建订单
    public void oneAddOrderPQ(Handler handler,String productIds,String nums,String addressId,String orderPrice,String note,
                              String priceIds,String ifCart) {
        // Adds orderPrice, note and ifCart to the confirm fields and posts them to
        // dorder/addOrder.do.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("productIds", productIds);
        params.put("nums", nums);
        params.put("orderPrice", orderPrice);
        params.put("addressId", addressId);
        params.put("note", note);
        params.put("priceIds", priceIds);
        params.put("ifCart", ifCart);

        String url = NetworkConstants.HOUGE_URL + "dorder/addOrder.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // Returns "resultCode" as text, for example an order id that nowPay or pay can
                // then take.
                return response.getString("resultCode");
            }
        });
    }
    //获取城市天气
    public void getWeather(Handler handler,String city) {
        // Sends only the city, with no token, and parses a list of WeatherBean.
        HashMap<String, String> params = new HashMap<>();
        params.put("city", city);
        String url = NetworkConstants.HOUGE_URL + "duser/getWeather.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                String data = response.getString("resultCode");
                return GSONUtils.parseJson(new TypeToken<List<WeatherBean>>() {
                }.getType(), data);
            }
        });
    }

    //提现
    public void withdrawalsOpenid(Handler handler,String money) {
        // Posts the amount as a caller-formatted string and returns true without reading the
        // reply.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("money", money);
        String url = NetworkConstants.HOUGE_URL + "dredRecord/doTakeMoney.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return true;
            }
        });
    }
    //申请支付
    public void payBegin(Handler handler,String money,String type) {
        // Posts to pay/beginAppPay.do, not the dpay/beginAppPay.do that pay uses. It sends money
        // and type instead of an order id.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("money", money);
        params.put("type", type);

        String url = NetworkConstants.HOUGE_URL + "pay/beginAppPay.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.getString("resultCode");
            }
        });
    }

    //动态日志/
    public void getDyCount(Handler handler, String startDate, String endDate, String dUid) {
        // Sends a date range and a dUid; the reply parses into a single RoadDetailBean.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("dUid", dUid);
        String url = NetworkConstants.HOUGE_URL + "duser/getDyCount.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return GSONUtils.parseJson(RoadDetailBean.class, response.getString("resultCode"));
            }
        });
    }

    //修改密码
    public void updatePassword(Handler handler,String oldpassword,String newpassword) {
        // Uses the manager/ prefix, the same one as loginSend. Both passwords go in one POST along
        // with the token.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("oldpassword", oldpassword);
        params.put("newpassword", newpassword);
        String url = NetworkConstants.HOUGE_URL + "manager/updatePassword.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.optJSONObject("resultCode");
            }
        });
    }

    //查询列表
    public void getOrderFindList(Handler handler,int pageNumber,int pageSize,String keyWords,String startDate,String endDate,String status,String houseId) {
        // Sends all seven filters plus paging to order/list.do; any null filter is stored as a
        // null map value.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("keyWords", keyWords);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("status", status);
        params.put("houseId", houseId);
        String url = NetworkConstants.HOUGE_URL + "order/list.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return GSONUtils.parseJson(new TypeToken<List<OrderFindBean>>() {
                }.getType(), response.optString("resultCode"));
            }
        });
    }

    //详情--运营总表
    public void getOrderStatisticsList(Handler handler,String startDate,String endDate,int pageNumber,int pageSize) {
        // Paged, but parses into one OrderStatisticsBean rather than a list.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));
        String url = NetworkConstants.HOUGE_URL + "order/allOrderCount.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return GSONUtils.parseJson(OrderStatisticsBean.class, response.getString("resultCode"));
            }
        });
    }

    //仓库详情
    public void getStoreroomOrderStatisticsList(Handler handler,String startDate,String endDate,String houseId) {
        // Narrows the statistics to one houseId over the date range and parses an
        // OrderStatisticsDetailsBean.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("houseId", houseId);
        String url = NetworkConstants.HOUGE_URL + "order/houseOrderCount.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return GSONUtils.parseJson(OrderStatisticsDetailsBean.class, response.getString("resultCode"));
            }
        });
    }

    //商品销量统计/
    public void getProductCount(Handler handler,String startDate,String endDate,String houseId,int pageNumber,int pageSize) {
        // Combines a date range, a houseId and paging; the reply is a list of GoodsStatisticsBean.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("houseId", houseId);
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));
        String url = NetworkConstants.HOUGE_URL + "order/getProductCount.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return GSONUtils.parseJson(new TypeToken<List<GoodsStatisticsBean>>() {
                }.getType(), response.optString("resultCode"));
            }
        });
    }

    //仓库列表
    public void getStoreroomList(Handler handler,String keyWords) {
        // Filters by keyWords only, with no paging.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("keyWords", keyWords);
        String url = NetworkConstants.HOUGE_URL + "house/list.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return GSONUtils.parseJson(new TypeToken<List<StoreroomBean>>() {
                }.getType(), response.optString("resultCode"));
            }
        });
    }

    //添加仓库
    public void addStoreroom(Handler handler,String houseId,String name,String address,String lng,String lat) {
        // Sends a houseId along with the new fields to house/add.do, and lng before lat in the
        // map, which HashMap does not preserve anyway.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("houseId", houseId);
        params.put("name", name);
        params.put("address", address);
        params.put("lng", lng);
        params.put("lat", lat);
        String url = NetworkConstants.HOUGE_URL + "house/add.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.optJSONObject("resultCode");
            }
        });
    }

    //删除仓库
    public void deleteStoreroom(Handler handler,String houseId) {
        // Deletes by houseId, the same id used by the statistics and distributor calls.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("houseId", houseId);
        String url = NetworkConstants.HOUGE_URL + "house/del.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.optJSONObject("resultCode");
            }
        });
    }

    //配送员列表信息/
    public void getDistributorList(Handler handler,String keyWords,int pageNumber,int pageSize,String houseId) {
        // Pages distributors and also filters by keyWords and houseId.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("keyWords", keyWords);
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("houseId", houseId);
        String url = NetworkConstants.HOUGE_URL + "sender/list.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return GSONUtils.parseJson(new TypeToken<List<DistributorBean>>() {
                }.getType(), response.optString("resultCode"));
            }
        });
    }

    //增加或修改配送员/
    public void addDistributor(Handler handler,String houseId,String sendId,String name,String mobile,String password) {
        // Posts sendId along with the new fields to sender/add.do; deleteDistributor takes that
        // same sendId.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("houseId", houseId);
        params.put("sendId", sendId);
        params.put("name", name);
        params.put("mobile", mobile);
        params.put("password", password);

        String url = NetworkConstants.HOUGE_URL + "sender/add.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.optJSONObject("resultCode");
            }
        });
    }

    //删除配送员/
    public void deleteDistributor(Handler handler,String sendId) {
        // Deletes by sendId alone, with the token.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("sendId", sendId);
        String url = NetworkConstants.HOUGE_URL + "sender/del.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.optJSONObject("resultCode");
            }
        });
    }

    //添加商品分类
    public void addProductType(Handler handler,String typeId,String name) {
        // Uses productType/add.do, while getProductTypeList reads dproductType/list.do.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("typeId", typeId);
        params.put("name", name);
        String url = NetworkConstants.HOUGE_URL + "productType/add.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.optJSONObject("resultCode");
            }
        });
    }

    //删除类型/
    public void deleteProductType(Handler handler,String id) {
        // Sends the key "id", not "typeId" as addProductType does.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("id", id);
        String url = NetworkConstants.HOUGE_URL + "productType/del.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.optJSONObject("resultCode");
            }
        });
    }

    //商品列表
    public void productList(Handler handler,int pageNumber,int pageSize,String type) {
        // Lets the caller choose "type", which getProductList always fixes at "0".
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("type", type);
        String url = NetworkConstants.HOUGE_URL + "product/list.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return GSONUtils.parseJson(new TypeToken<List<ProductsBean>>() {
                }.getType(), response.optString("resultCode"));
            }
        });
    }

    //添加/修改商品
    public void addProduct(Handler handler,String productId,String typeId,String name,String pic,String spec,String price,
                       String productPic,String describes,String buyPrice) {
        // Sends both price and buyPrice as strings exactly as the caller formatted them; nothing
        // here validates or converts them.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("productId", productId);
        params.put("typeId", typeId);
        params.put("name", name);
        params.put("pic", pic);
        params.put("spec", spec);
        params.put("price", price);
        params.put("productPic", productPic);
        params.put("describes", describes);
        params.put("buyPrice", buyPrice);
        String url = NetworkConstants.HOUGE_URL + "product/add.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.optJSONObject("resultCode");
            }
        });
    }

    //删除商品
    public void deleteProduct(Handler handler,String productId) {
        // Deletes by productId, the same key that upAndDown and addProduct send.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("productId", productId);
        String url = NetworkConstants.HOUGE_URL + "product/del.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.optJSONObject("resultCode");
            }
        });
    }
    //余额明细
    public void getManagerMoneyDetailList(Handler handler,int pageNumber,int pageSize) {
        // Returns a paged list of MineMoneyDetailBean; getManagerMoney below returns the single
        // total as MineMoneyBean.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));
        String url = NetworkConstants.HOUGE_URL + "duserMoney/list.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return GSONUtils.parseJson(new TypeToken<List<MineMoneyDetailBean>>(){
                }.getType(), response.optString("resultCode"));
            }
        });
    }

    //获取公告列表
    public void managerNotice(Handler handler,int pageNumber,int pageSize) {
        // Uses topic/list.do and parses into TopicBean, the same type as topicList, so notices and
        // topics share one model.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));

        String url = NetworkConstants.HOUGE_URL + "topic/list.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return GSONUtils.parseJson(new TypeToken<List<TopicBean>>() {
                }.getType(), response.optString("resultCode"));
            }
        });
    }

    //添加话题
    public void addNotice(Handler handler,String topicId,String videoPath,String content,String pics,String type) {
        // Sends topicId along with videoPath, content, pics and type; the server decides from type
        // which of these it uses.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("topicId", topicId);
        params.put("videoPath", videoPath);
        params.put("content", content);
        params.put("pics", pics);
        params.put("type", type);
        String url = NetworkConstants.HOUGE_URL + "topic/add.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.optJSONObject("resultCode");
            }
        });
    }

    //删除话题
    public void deleteNotice(Handler handler,String topicId) {
        // Deletes by topicId through topic/del.do.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("topicId", topicId);
        String url = NetworkConstants.HOUGE_URL + "topic/del.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.optJSONObject("resultCode");
            }
        });
    }

    //话题点赞列表
    public void topicLoveList(Handler handler,int pageNumber,int pageSize,String topicId) {
        // Reads topicEva/list.do and parses DynamicCommentBean entries.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("topicId", topicId);
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));
        String url = NetworkConstants.HOUGE_URL + "topicEva/list.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return GSONUtils.parseJson(new TypeToken<List<DynamicCommentBean>>() {
                }.getType(), response.optString("resultCode"));
            }
        });
    }

    //增加积分
    public void userAddMoney(Handler handler, String money, String uid) {
        // Posts the amount and a target uid, and returns "resultCode" as text.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("money", money);
        params.put("uid", uid);

        String url = NetworkConstants.HOUGE_URL + "user/addMoney.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.getString("resultCode");
            }
        });
    }

    //设置参数
    public void addTimeSet(Handler handler,String time) {
        // Writes the value that getTime reads back: updateObj.do here, getObj.do there, both under
        // managerTime/.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("time", time);

        String url = NetworkConstants.HOUGE_URL + "managerTime/updateObj.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.optJSONObject("resultCode");
            }
        });
    }

    //删除子账户
    public void deleteAccount(Handler handler,String bossId) {
        // Deletes by bossId under waterBoss/, the same prefix as addChild and the one-argument
        // getManagerList.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("bossId", bossId);
        String url = NetworkConstants.HOUGE_URL + "waterBoss/del.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.optJSONObject("resultCode");
            }
        });
    }

    //管理人员操作
    public void addChild(Handler handler,String bossId,String name,String userName,String password) {
        // Sends bossId beside the new account's name, user name and password.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("bossId", bossId);
        params.put("name", name);
        params.put("userName", userName);
        params.put("password", password);
        String url = NetworkConstants.HOUGE_URL + "waterBoss/add.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.optJSONObject("resultCode");
            }
        });
    }

    //派单人员列表
    public void bossSendUserList(Handler handler,int pageNumber,int pageSize,String uid) {
        // Pages the entries for one uid as PersonRechargeListBean.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("uid", uid);
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));
        String url = NetworkConstants.HOUGE_URL + "bossSendUser/list.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return GSONUtils.parseJson(new TypeToken<List<PersonRechargeListBean>>() {
                }.getType(), response.optString("resultCode"));
            }
        });
    }

    //管理商钱包
    public void getManagerMoney(Handler handler) {
        // Parses the single reply object into MineMoneyBean.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        String url = NetworkConstants.HOUGE_URL + "managerFee/getObj.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return GSONUtils.parseJson(MineMoneyBean.class, response.getString("resultCode"));
            }
        });
    }

    //获取管理商信息
    public void getManger(Handler handler) {
        // Sends only the token to waterBoss/getManager.do and parses a ManagerInfoBean.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        String url = NetworkConstants.HOUGE_URL + "waterBoss/getManager.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return GSONUtils.parseJson(ManagerInfoBean.class, response.getString("resultCode"));
            }
        });
    }

    //获取时间
    public void getTime(Handler handler) {
        // Reads the value that addTimeSet writes and returns only its "time" field.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        String url = NetworkConstants.HOUGE_URL + "managerTime/getObj.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                JSONObject object = response.optJSONObject("resultCode");
                // Returns null when "resultCode" is missing or not an object. It returns an empty
                // string when the object exists but has no "time" key, so callers must handle
                // both.
                return object != null ? object.optString("time") : null;
            }
        });
    }

    //全部水桶统计
    public void getAllBUcketSum(Handler handler,int pageNumber,int pageSize) {
        // Parses the paged reply into one BucketStatisticsBean, not a list.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));
        String url = NetworkConstants.HOUGE_URL + "orderSjsm/getAllBucketSum.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return GSONUtils.parseJson(BucketStatisticsBean.class, response.getString("resultCode"));
            }
        });
    }

    //配送商统计水桶数量
    public void getSendBucketSum(Handler handler,String houseId) {
        // Narrows the bucket totals to one houseId and parses a BucketStatisticsDetailsBean.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("houseId", houseId);
        String url = NetworkConstants.HOUGE_URL + "orderSjsm/getSendBucketSum.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return GSONUtils.parseJson(BucketStatisticsDetailsBean.class, response.getString("resultCode"));
            }
        });
    }

    //账户列表
    public void getManagerList(Handler handler) {
        // Overloads the five-argument getManagerList above. A call with only a Handler lands here,
        // on waterBoss/list.do, returning ChildBean entries.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        String url = NetworkConstants.HOUGE_URL + "waterBoss/list.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return GSONUtils.parseJson(new TypeToken<List<ChildBean>>() {
                }.getType(), response.optString("resultCode"));
            }
        });
    }

    //用户列表
    public void getUserList(Handler handler, String nickName, int pageNumber, int pageSize) {
        // Filters by nickName and pages; the reply is a list of PersonStatisticsBean.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("nickName", nickName);
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));
        String url = NetworkConstants.HOUGE_URL + "user/sjsmList.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return GSONUtils.parseJson(new TypeToken<List<PersonStatisticsBean>>() {
                }.getType(), response.optString("resultCode"));
            }
        });
    }
    /*
        登录
     */
    private void loginResponseHouge(JSONObject response,Handler handler) {
        // Tolerates a reply without a "resultCode" object: the null check below skips reading, and
        // the defaults are saved instead.
        JSONObject  jsonObject = response.optJSONObject("resultCode");
        // Fourteen locals start as empty strings, so save always receives non-null text even when
        // the reply has no "resultCode" object.
        String userName = "";
        String password = "";
        String id = "";
        String createDate = "";
        String mid = "";
        String status = "";
        String token = "";
        String pushToken = "";
        String name = "";
        String address = "";
        String houseId = "";
        String lng = "";
        String lat = "";
        String delflag = "";
        if (jsonObject != null) {
            // optString returns an empty string for any missing key and the text form of other
            // values, so an id of 42 arrives as "42".
            userName = jsonObject.optString("userName");
            password = jsonObject.optString("password");
            id = jsonObject.optString("id");
            createDate = jsonObject.optString("createDate");
            mid = jsonObject.optString("mid");
            status = jsonObject.optString("status");
            token = jsonObject.optString("token");
            pushToken = jsonObject.optString("pushToken");
            name = jsonObject.optString("name");
            address = jsonObject.optString("address");
            houseId = jsonObject.optString("houseId");
            // lat is read before lng here, and save also takes lat before lng, while the locals
            // were declared the other way round. Argument position, not declaration order, decides
            // which value goes where.
            lat = jsonObject.optString("lat");
            lng = jsonObject.optString("lng");
            delflag = jsonObject.optString("delflag");

        }
        // A new UserPrivacyHougeModule is built for each login, bound to the Handler of the login
        // request.
        UserPrivacyHougeModule userPrivacyModule = new UserPrivacyHougeModule(handler);
        userPrivacyModule.save(userName, password, id, createDate, mid, status, token, pushToken,
                name, address, houseId,lat,lng,delflag);
        // load() is called only after save has been given the new values.
        userPrivacyModule.load();
        // Sets the static MID that other parts of the app read; on an empty reply it becomes an
        // empty string.
        Constants.MID = mid;
        // Sets the token last, after the values have been saved. Every later method that calls
        // App.getInstance().getToken() sends this value, which is empty when the reply had no
        // "resultCode" object.
        App.getInstance().setToken(token);
    }

    //商品上下架
    public void upAndDown(Handler handler,String productId,String status) {
        // Posts the productId and a status to productMid/update.do; the status string chooses
        // between the two directions.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("productId", productId);
        params.put("status", status);

        String url = NetworkConstants.HOUGE_URL + "productMid/update.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.optJSONObject("resultCode");
            }
        });
    }

    //获取店铺列表
    public void getStoreList(Handler handler, String keyWords, int pageNumber, int pageSize) {
        // Sends no token and always adds "isAll" with the fixed value "1".
        HashMap<String, String> params = new HashMap<>();
        params.put("keyWords", keyWords);
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("isAll", "1");
        String url = NetworkConstants.HOUGE_URL + "shop/list.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return GSONUtils.parseJson(new TypeToken<List<ShopListBean>>() {
                }.getType(), response.optString("resultCode"));
            }
        });
    }

    //添加或更新信息
    public void updateShop(Handler handler,String shopId,String shopName,String shopPic,String mobile,String pics,String content,String address,String lng,String lat) {
        // Sends no token; shopId is passed beside the shop fields to shop/add.do.
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("shopName", shopName);
        params.put("mobile", mobile);
        params.put("shopPic", shopPic);
        params.put("pics", pics);
        params.put("content", content);
        params.put("address", address);
        params.put("lng", lng);
        params.put("lat", lat);

        String url = NetworkConstants.HOUGE_URL + "shop/add.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.optJSONObject("resultCode");
            }
        });
    }

    //删除店铺
    public void deleteShop(Handler handler,String shopId) {
        // Returns true without reading the reply, and sends no token.
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        String url = NetworkConstants.HOUGE_URL + "shop/del.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return true;
            }
        });
    }

    //添加重点关注词或更新广告位
    public void updateWordsAndBanner(Handler handler,String words,String wordsId) {
        // Posts words and wordsId to shopWords/add.do; deleteKeyWords removes entries by the same
        // wordsId.
        HashMap<String, String> params = new HashMap<>();
        params.put("wordsId", wordsId);
        params.put("words", words);
        String url = NetworkConstants.HOUGE_URL + "shopWords/add.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.optJSONObject("resultCode");
            }
        });
    }

    //获取列表信息
    public void getKeyList(Handler handler) {
        // Sends an empty map and parses the words list into ShopListBean, the same type
        // getStoreList uses.
        HashMap<String, String> params = new HashMap<>();
        String url = NetworkConstants.HOUGE_URL + "shopWords/list.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return GSONUtils.parseJson(new TypeToken<List<ShopListBean>>() {
                }.getType(), response.optString("resultCode"));
            }
        });
    }

    //关注人列表
    public void getSeeList(Handler handler,String mid,int pageNumber,int pageSize) {
        // Pages the entries for one mid from duserRead/list.do as SeeBean.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("mid", mid);
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));
        String url = NetworkConstants.HOUGE_URL + "duserRead/list.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return GSONUtils.parseJson(new TypeToken<List<SeeBean>>() {
                }.getType(), response.optString("resultCode"));
            }
        });
    }

    //删除关键词
    public void deleteKeyWords(Handler handler,String wordsId) {
        // Deletes by wordsId with no token and returns true without reading the reply.
        HashMap<String, String> params = new HashMap<>();
        params.put("wordsId", wordsId);
        String url = NetworkConstants.HOUGE_URL + "shopWords/del.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return true;
            }
        });
    }

    //获取店铺信息并更新
    public void shopToUpdate(Handler handler,String shopId) {
        // Reads one shop by shopId and parses a single ShopListBean, the type the shop lists also
        // use.
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        String url = NetworkConstants.HOUGE_URL + "shop/detail.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return GSONUtils.parseJson(ShopListBean.class, response.getString("resultCode"));
            }
        });
    }

    //修改时间
    public void updateEndDate(Handler handler,String shopId) {
        // Sends only the shopId; no date goes with it, so the new end date comes from the server.
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        String url = NetworkConstants.HOUGE_URL + "shop/updateEndDate.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return true;
            }
        });
    }

    //获取充值列表
    public void getMoneyList(Handler handler) {
        // Sends no parameters; the TypeToken parses "resultCode" into a plain List<String>.
        HashMap<String, String> params = new HashMap<>();
        String url = NetworkConstants.HOUGE_URL + "pay/getMoney.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return GSONUtils.parseJson(new TypeToken<List<String>>() {
                }.getType(), response.optString("resultCode"));
            }
        });
    }

    //获取提现列表
    public void getWaitList(Handler handler,int pageNumber,int pageSize) {
        // Paged, yet parses into one WaitMoneyBean rather than a list.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getInstance().getToken());
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));
        String url = NetworkConstants.HOUGE_URL + "duserMoney/waitList.do";
        NetRequest request = new NetRequest(handler, url, params, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return GSONUtils.parseJson(WaitMoneyBean.class, response.getString("resultCode"));
            }
        });
    }
}
