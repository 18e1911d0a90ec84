package com.privavo.spokesman;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.ShopServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the backend stand-in runs on this machine and the app points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected static final String SERVER = ShopServer.start();

    /** Runs the main looper, its clock 10 ms a step, until the condition holds; fails after ten seconds. */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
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
