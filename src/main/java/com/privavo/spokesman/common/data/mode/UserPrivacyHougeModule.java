/*
 * Caches the user's profile as fourteen string keys in the PrivaVo SharedPreferences file. save
 * writes only the non-empty fields it is given, and clear blanks all of them. load reads every key
 * into one shared UserHougePrivacy object and posts it to the Handler with GET_USER_CACHE. When
 * the class runs as an AsyncTask, the first execute argument picks load or clear on a background
 * thread. The Handler then carries the loaded result back to its own thread.
 */
package com.privavo.spokesman.common.data.mode;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.privavo.spokesman.common.base.App;
import com.privavo.spokesman.common.data.mode.intercepter.UserHougePrivacy;

/**
 * 缓存数据
 * */
public class UserPrivacyHougeModule extends AsyncTask<Object, Object, Object> {
    public static final String USER_CONTEXT = "PrivaVo";

    public static final String MOBILE = "mobile";
    private static final String PIC = "pic";
    public static final String ID = "id";
    private static final String CREATEDATE = "createdate";
    public static final String MONEY = "money";
    public static final String NICKNAME = "nickName";
    private static final String TOKEN = "token";
    private static final String OPENID = "openId";
    private static final String NAME = "name";
    private static final String ADDRESS = "address";
    private static final String PID = "pId";
    private static final String TYPE = "type";
    private static final String WX = "wx";
    public static final String CARDPIC = "cardPic";
    /**
     * Each of these values both chooses the job when passed to execute and, for GET_USER_CACHE,
     * becomes the what of the message that load posts.
     */
    public static final int GET_USER_CACHE = 256;
    public static final int CLEAR_USER_CACHE = 258;
    private final Handler handler;
    /**
     * A single instance is reused: every load overwrites it in place. Objects from earlier
     * messages and from getPrivacy are therefore the same object and show the latest values.
     */
    private UserHougePrivacy privacy = new UserHougePrivacy();// 用户信息

    public UserPrivacyHougeModule(Handler handler) {
        this.handler = handler;
    }

    public UserHougePrivacy getPrivacy() {
        return privacy;
    }


    /**
     * load can also be called directly on any thread. It still posts the message, so the Handler
     * must not be null.
     */
    public UserHougePrivacy load() {

        App application = App.getInstance();
        SharedPreferences preferences = application.getSharedPreferences(
                USER_CONTEXT, Context.MODE_PRIVATE);

        // Each key is read with an empty-string default, so a field that is missing from the file
        // comes back as "" rather than null.
        privacy.setMobile(preferences.getString(MOBILE, ""));
        privacy.setCardPic(preferences.getString(CARDPIC, ""));
        privacy.setId(preferences.getString(ID, ""));
        privacy.setCreateDate(preferences.getString(CREATEDATE, ""));
        privacy.setMoney(preferences.getString(MONEY, ""));
        privacy.setNickName(preferences.getString(NICKNAME, ""));
        privacy.setToken(preferences.getString(TOKEN, ""));
        privacy.setOpenId(preferences.getString(OPENID, ""));
        privacy.setName(preferences.getString(NAME, ""));
        privacy.setAddress(preferences.getString(ADDRESS, ""));
        privacy.setPId(preferences.getString(PID, ""));
        privacy.setPic(preferences.getString(PIC, ""));
        privacy.setType(preferences.getString(TYPE, ""));
        privacy.setWx(preferences.getString(WX, ""));

        // what tells the Handler which job finished, and obj is the same privacy instance that
        // this method returns.
        Message msg = new Message();
        msg.obj = privacy;
        msg.what = GET_USER_CACHE;
        handler.sendMessage(msg);
        return privacy;
    }

    // 读取或清除用户缓存
    @Override
    protected Object doInBackground(Object... params) {
        // params[0] must be an Integer. A value other than the two constants does nothing, and a
        // missing or null argument throws.
        int type = (Integer) params[0];
        switch (type) {
            case GET_USER_CACHE:
                load();
                break;
            case CLEAR_USER_CACHE:
                clear();
                break;
        }
        // Nothing is returned through onPostExecute. Results travel only through the Handler, and
        // clear sends no message at all.
        return null;
    }

    /**
     * Keys are overwritten with "" rather than removed. load() reads them back as "", the same as
     * values never set.
     */
    private void clear() {
        App application = App.getInstance();
        SharedPreferences preferences = application.getSharedPreferences(
                UserPrivacyHougeModule.USER_CONTEXT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(MOBILE, "");
        editor.putString(CARDPIC, "");
        editor.putString(ID, "");
        editor.putString(CREATEDATE, "");
        editor.putString(MONEY, "");
        editor.putString(NICKNAME, "");
        editor.putString(TOKEN, "");
        editor.putString(OPENID, "");
        editor.putString(NAME, "");
        editor.putString(ADDRESS, "");
        editor.putString(PID, "");
        editor.putString(PIC, "");
        editor.putString(TYPE, "");
        editor.putString(WX, "");
        // apply writes to disk asynchronously, but the in-memory values change at once, so a
        // following load() already sees them.
        editor.apply();
    }

    /**
     * This is a partial update: null or empty arguments keep the stored value, so save cannot
     * clear a field and clear must be used instead. wx comes before piType in the arguments, and
     * piType is stored under TYPE.
     */
    public void save(String mobile, String cardPic, String id, String createDate, String money, String nickName,
                     String token, String openId, String name, String address, String pId, String pic, String wx,
                     String piType) {
        App application = App.getInstance();
        SharedPreferences preferences = application.getSharedPreferences(
                USER_CONTEXT, Context.MODE_PRIVATE);
        // All puts go into one editor, so the changed fields are committed together by the single
        // apply at the end.
        SharedPreferences.Editor editor = preferences.edit();
        if (!TextUtils.isEmpty(mobile)) {
            editor.putString(MOBILE, mobile);
        }
        if (!TextUtils.isEmpty(cardPic)) {
            editor.putString(CARDPIC, cardPic);
        }
        if (!TextUtils.isEmpty(id)) {
            editor.putString(ID, id);
        }
        if (!TextUtils.isEmpty(createDate)) {
            editor.putString(CREATEDATE, createDate);
        }
        if (!TextUtils.isEmpty(money)) {
            editor.putString(MONEY, money);
        }
        if (!TextUtils.isEmpty(nickName)) {
            editor.putString(NICKNAME, nickName);
        }
        if (!TextUtils.isEmpty(token)) {
            editor.putString(TOKEN, token);
        }
        if (!TextUtils.isEmpty(openId)) {
            editor.putString(OPENID, openId);
        }
        if (!TextUtils.isEmpty(name)) {
            editor.putString(NAME, name);
        }
        if (!TextUtils.isEmpty(address)) {
            editor.putString(ADDRESS, address);
        }
        if (!TextUtils.isEmpty(pId)) {
            editor.putString(PID, pId);
        }
        if (!TextUtils.isEmpty(pic)) {
            editor.putString(PIC, pic);
        }
        if (!TextUtils.isEmpty(piType)) {
            editor.putString(TYPE, piType);
        }
        if (!TextUtils.isEmpty(wx)) {
            editor.putString(WX, wx);
        }
        editor.apply();
    }


}
