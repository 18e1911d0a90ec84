/*
 * Robolectric tests that start the Welcome activity under different conditions and check where it
 * leads: the screen it starts for an empty, unknown, superseded or valid token, or the panel it
 * shows when there is no network or location is refused. route() builds a fresh Welcome, waits
 * until it has started another activity and takes that Intent. Each call therefore reflects the
 * App token, the locally saved user and the ShopServer rows at that moment.
 * tokenWithoutMobileAsksTheBackend relies on this: it calls route() three times and changes state
 * between the calls.
 */
package com.privavo.spokesman.module.splash;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.privavo.spokesman.BackendTest;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.App;
import com.privavo.spokesman.common.data.mode.UserPrivacyHougeModule;
import com.privavo.spokesman.module.login.Login;
import com.privavo.spokesman.module.login.SetInfo;
import com.privavo.spokesman.module.main.Main;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeTest extends BackendTest {

    /** Starts Welcome and gives the screen it opens. */
    private static Intent route() {
        // setup() takes the activity through create, start and resume in one call. The screen it
        // starts may come later, which is why the next line waits for it.
        final Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        // peekNextStartedActivity only looks and leaves the Intent queued, so the wait does not
        // use it up.
        await("Welcome to open a screen", () -> shadowOf(welcome).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the Intent from the shadow's queue as it returns it.
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void noTokenOpensLoginAfterTheFix() {
        locationFix();
        App.getInstance().setToken("");
        assertEquals(Login.class.getName(), route().getComponent().getClassName());
        // The latitude must be stored in App even on this path, where the token is empty and
        // Welcome routes straight to Login.
        assertEquals("30.2741", App.getInstance().getLat());
    }

    @Test
    public void tokenWithStoredMobileOpensMain() {
        locationFix();
        signIn("i6-welcome-mobile");
        // Only the first argument, the mobile, is set; the rest are empty. A stored mobile plus a
        // token is enough to reach Main.
        new UserPrivacyHougeModule(new Handler()).save("13600000001", "", "", "", "", "", "", "", "", "", "", "", "", "");
        assertEquals(Main.class.getName(), route().getComponent().getClassName());
    }

    @Test
    public void tokenWithoutMobileAsksTheBackend() {
        locationFix();
        // A token the backend does not know: Login.
        App.getInstance().setToken("i6-gone");
        assertEquals(Login.class.getName(), route().getComponent().getClassName());

        // The signed-in user has no mobile yet, so Welcome sends it to SetInfo.
        signIn("i6-welcome-ask");
        Intent setInfo = route();
        assertEquals(SetInfo.class.getName(), setInfo.getComponent().getClassName());
        // The default of 0 makes a missing "type" extra fail this check instead of passing.
        assertEquals(1, setInfo.getIntExtra("type", 0));

        ShopServer.find("users", "openId", "i6-welcome-ask").put("mobile", "13600000002");
        assertEquals(Main.class.getName(), route().getComponent().getClassName());
        assertEquals("13600000002", new UserPrivacyHougeModule(new Handler()).load().getMobile());
    }

    @Test
    public void anEarlierTokenAsksToSignInAgainThenOpensLogin() {
        locationFix();
        // Signing in twice with the same openId makes the first token an earlier one.
        String earlier = signIn("i16-elsewhere").getToken();
        signIn("i16-elsewhere");
        App.getInstance().setToken(earlier);
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        // The dialog may appear after setup returns, so the test waits for it.
        await("the sign-in-again dialog", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("您的账号已掉线，请重新登录。", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertEquals(Login.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // Pressing OK both opens Login and clears the stored token to "".
        assertEquals("", App.getInstance().getToken());
    }

    @Test
    public void noNetworkShowsTheNetworkPanel() {
        Application app = RuntimeEnvironment.getApplication();
        // A null active network makes the ConnectivityManager report no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.ll_set_network).getVisibility());
        assertEquals("网络未连接~请联网使用~", ((TextView) welcome.findViewById(R.id.tv_message)).getText().toString());
        assertEquals("重新加载", ((TextView) welcome.findViewById(R.id.again_refresh)).getText().toString());
        welcome.findViewById(R.id.open_network).performClick();
        // On the network panel, open_network opens the wireless settings.
        assertEquals(android.provider.Settings.ACTION_WIRELESS_SETTINGS, shadowOf(welcome).getNextStartedActivity().getAction());
    }

    @Test
    public void refusedLocationShowsTheLocationPanel() {
        Welcome.permissonNum = -1;
        ActivityController<Welcome> controller = Robolectric.buildActivity(Welcome.class).setup();
        Welcome welcome = controller.get();
        // Welcome asked for the permission with request code 0, and the same code is used below to
        // deliver the refusal.
        assertEquals(0, shadowOf(welcome).getLastRequestedPermission().requestCode);
        // Robolectric does not answer permission requests itself, so the refusal is handed to the
        // activity directly.
        welcome.onRequestPermissionsResult(0, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        // The panel is checked only after a pause and resume, when the activity is back in front.
        controller.pause().resume();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.ll_set_network).getVisibility());
        assertEquals("定位服务未打开~", ((TextView) welcome.findViewById(R.id.tv_message)).getText().toString());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.ll_location_again).getVisibility());
        // Unlike the network panel, the location panel hides again_refresh.
        assertEquals(View.GONE, welcome.findViewById(R.id.again_refresh).getVisibility());
        // "去设置" opens this app's settings.
        welcome.findViewById(R.id.open_network).performClick();
        // The same open_network button now opens this app's details settings instead of the
        // wireless settings.
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(welcome).getNextStartedActivity().getAction());
    }
}
