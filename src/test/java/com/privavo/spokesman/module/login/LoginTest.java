/*
 * Covers sign-in by WeChat and the SetInfo profile form against the shop server. The WeChat test
 * chooses which server user signs in through a system property. It checks that a user without a
 * mobile is sent to SetInfo and one with a mobile to Main. The SetInfo tests fill the form field
 * by field and check what the server stored, or which message refuses the input. next consumes
 * each started Intent, so repeated calls see the screens in the order they were started.
 */
package com.privavo.spokesman.module.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.privavo.spokesman.BackendTest;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.App;
import com.privavo.spokesman.common.data.mode.UserPrivacyHougeModule;
import com.privavo.spokesman.common.data.mode.intercepter.UserHougePrivacy;
import com.privavo.spokesman.module.main.Main;
import com.privavo.spokesman.module.main.ManagerTest;
import com.privavo.spokesman.module.main.fragment.FragmentUserCenter;
import com.privavo.spokesman.module.main.fragment.FragmentUserCenterTest;
import com.privavo.spokesman.module.order.OrderTests;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.ShopServer;
import backend.ShopServer.Row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends BackendTest {

    /**
     * peek waits without taking the Intent; getNext then removes it, so the next call waits for a
     * new screen.
     */
    private static Intent next(final Activity screen) {
        await(screen.getClass().getSimpleName() + " to open a screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void weChatSignInOpensSetInfoForANewUserAndMainOnceItHasAMobile() {
        // The property sets the WeChat openid the sign-in presents; the server keeps it as the
        // user's openId. The finally block clears it so no other test signs in as this user.
        System.setProperty("spokesman.wx.openid", "i6-login");
        try {
            Login login = Robolectric.buildActivity(Login.class).setup().get();
            login.findViewById(R.id.lg_wei_xin).performClick();
            Intent setInfo = next(login);
            assertEquals(SetInfo.class.getName(), setInfo.getComponent().getClassName());
            // type 1 is the extra SetInfo gets when a new user is sent there from sign-in.
            assertEquals(1, setInfo.getIntExtra("type", 0));
            Row user = ShopServer.find("users", "openId", "i6-login");
            assertEquals(user.s("token"), App.getInstance().getToken());
            // The sign-in stores the user both as the app's token and in the saved user data that
            // UserPrivacyHougeModule loads.
            assertEquals(user.s("id"), new UserPrivacyHougeModule(new Handler()).load().getId());

            // The server row is changed directly; the next sign-in then finds a mobile and opens
            // Main instead.
            user.put("mobile", "13600000011");
            login.findViewById(R.id.lg_wei_xin).performClick();
            assertEquals(Main.class.getName(), next(login).getComponent().getClassName());
            assertEquals("13600000011", new UserPrivacyHougeModule(new Handler()).load().getMobile());
        } finally {
            System.clearProperty("spokesman.wx.openid");
        }
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void setInfoSavesTheProfileAndOpensMain() throws Exception {
        signIn("i6-setinfo");
        // The permissions are granted first so the card picture can be taken or chosen without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SetInfo setInfo = Robolectric.buildActivity(SetInfo.class, new Intent().putExtra("type", 1)).setup().get();
        setInfo.findViewById(R.id.iv_card).performClick();
        // The chosen file stands in for the picture the picker returns; the card view shows it
        // once it has loaded.
        ManagerTest.pick(setInfo, OrderTests.picture("card.jpg").getPath());
        ImageView card = (ImageView) setInfo.findViewById(R.id.iv_card);
        await("the card picture", () -> card.getDrawable() != null);
        type(setInfo, R.id.et_name, "林一");
        type(setInfo, R.id.et_mobile, "13600000012");
        setInfo.findViewById(R.id.tv_send_code).performClick();
        // The server records the code it sends, so the test reads it back and types it in as a
        // user would.
        await("the SMS code", () -> ShopServer.smsCode("13600000012") != null);
        type(setInfo, R.id.et_code, ShopServer.smsCode("13600000012"));
        type(setInfo, R.id.et_wx, "lin01");
        type(setInfo, R.id.et_address, "杭州市上城区解放路2号");
        // The invitation code is another user's openid; that user's id becomes the new user's pId.
        type(setInfo, R.id.et_yq_code, "wx-open-1");
        setInfo.findViewById(R.id.tv_commit).performClick();
        assertEquals(Main.class.getName(), next(setInfo).getComponent().getClassName());

        Row user = ShopServer.find("users", "openId", "i6-setinfo");
        assertEquals("林一", user.s("name"));
        assertEquals("13600000012", user.s("mobile"));
        assertEquals("lin01", user.s("wx"));
        assertEquals("杭州市上城区解放路2号", user.s("address"));
        assertEquals(ShopServer.find("users", "openId", "wx-open-1").s("id"), user.s("pId"));
        // cardPic holds a link; the part from "resource" on names the uploaded file, which must
        // not be empty.
        assertTrue(ShopServer.file(user.s("cardPic").substring(user.s("cardPic").indexOf("resource"))).length > 0);
        UserHougePrivacy stored = new UserPrivacyHougeModule(new Handler()).load();
        assertEquals("13600000012", stored.getMobile());
        // The saved user data picks up the new mobile together with the server's token.
        assertEquals(user.s("token"), stored.getToken());
        // invited, the me tab offers neither an invitation code nor 分享给好友
        FragmentUserCenterTest.meTab();
        assertEquals(View.GONE, FragmentUserCenter.instance.getView().findViewById(R.id.ll_hide_code).getVisibility());
        assertEquals(View.GONE, FragmentUserCenter.instance.getView().findViewById(R.id.ll_share).getVisibility());
    }

    @Test
    public void setInfoRefusesIncompleteOrWrongInput() {
        signIn("i6-setinfo-refused");
        SetInfo setInfo = Robolectric.buildActivity(SetInfo.class, new Intent().putExtra("type", 1)).setup().get();
        // The checks come one at a time: sending a code needs a mobile, and commit asks in turn
        // for name, an 11-digit mobile, then a code.
        setInfo.findViewById(R.id.tv_send_code).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        setInfo.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(setInfo, R.id.et_name, "林二");
        type(setInfo, R.id.et_mobile, "1360000");
        setInfo.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(setInfo, R.id.et_mobile, "13600000013");
        setInfo.findViewById(R.id.tv_commit).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

        type(setInfo, R.id.et_code, "000000");
        setInfo.findViewById(R.id.tv_commit).performClick();
        // A wrong code is refused by the server, so its message arrives later than the local
        // checks.
        await("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(setInfo).getNextStartedActivity());
        // After the refusal no screen has opened and the stored mobile is still empty.
        assertEquals("", ShopServer.find("users", "openId", "i6-setinfo-refused").s("mobile"));
    }
}
