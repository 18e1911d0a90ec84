package com.privavo.spokesman;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.privavo.spokesman.common.base.App;
import com.privavo.spokesman.common.data.mode.NetworkConstants;
import com.privavo.spokesman.common.data.mode.UserPrivacyHougeModule;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.module.main.bean.LoginBean;

import com.android.volley.RequestQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the backend stand-in runs on this machine and the app points at it.
 */
@RunWith(BackendTest.Runner.class)
public abstract class BackendTest {

    /** Loads the backend stand-in once for all sandboxes, so every test sees the same data. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("backend").build();
        }
    }

    protected static final String SERVER = ShopServer.start();

    private static AtomicInteger requests;

    /** Counts this test's requests that have not finished. */
    @Before
    public void countRequests() {
        AtomicInteger count = requests = new AtomicInteger();
        App.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                count.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                count.decrementAndGet();
            }
        });
    }

    /** Drops the replies still out, so that none reaches the next test's screens. */
    @After
    public void dropRequests() {
        RequestQueue queue = App.getInstance().getRequestQueue();
        queue.cancelAll(request -> true);
        queue.stop();
    }

    /** Runs the main looper until every request sent so far has had its reply handled. */
    public static void awaitReplies() {
        AtomicInteger count = requests;
        await("every reply", () -> count.get() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, its clock 10 ms a step, until the condition holds; fails after ten seconds.
     * A condition that throws (on a list not filled yet) counts as not holding, until the time is up.
     */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Takes the step with the server out of reach, until the requests it sent have failed. */
    public static void offline(Runnable step) {
        String server = NetworkConstants.HOUGE_URL;
        NetworkConstants.HOUGE_URL = "http://127.0.0.1:1/";
        try {
            step.run();
            awaitReplies();
        } finally {
            NetworkConstants.HOUGE_URL = server;
        }
    }

    /**
     * Signs in through the sign-in endpoint as Login does (openId as the WeChat identity) and stores
     * the user and the token.
     */
    public static LoginBean signIn(String openId) {
        Reply reply = new Reply();
        UserModule.getInstance().loginThird(reply, openId, "", "测试用户");
        LoginBean user = (LoginBean) reply.await().obj;
        new UserPrivacyHougeModule(new Handler()).save(user.getMobile(), user.getCardPic(), user.getId(), user.getCreateDate(),
                user.getMoney(), user.getNickName(), user.getToken(), user.getOpenId(), user.getName(), user.getAddress(),
                user.getPId(), user.getPic(), user.getWx(), user.getType());
        App.getInstance().setToken(user.getToken());
        return user;
    }

    /** Starts the screen that `opener` started last. */
    public static <T extends Activity> T follow(Activity opener, Class<T> type) {
        Intent next = shadowOf(opener).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Grants the location permission and gives the device a fix in Hangzhou, as Welcome needs. */
    public static void locationFix() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2741);
        fix.setLongitude(120.1551);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Keeps the last reply that UserModule hands on. */
    public static class Reply extends Handler {
        public Message message;

        public Reply() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            message = Message.obtain(msg);
        }

        public Message await() {
            BackendTest.await("a reply", () -> message != null);
            return message;
        }
    }
}
