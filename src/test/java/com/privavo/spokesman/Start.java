/*
 * Walks the app from its launch screen to the first signed-in screen against the test backend,
 * printing each screen's visible text and saving the last one as a picture. The single test builds
 * Welcome after a location fix. It taps the WeChat button wherever a screen has one and builds
 * whichever screen the current one started. It stops at Main or SetInfo. show and collect turn a
 * screen's view tree into one printed line.
 */
package com.privavo.spokesman;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privavo.spokesman.module.login.SetInfo;
import com.privavo.spokesman.module.main.Main;
import com.privavo.spokesman.module.splash.Welcome;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): Welcome on a device with a location fix, following each screen it opens to
 * Main (or SetInfo, for a new user); prints each screen's name and visible text and writes
 * target/start.png. Not one of the tests: run it with `mvn -B test -Dtest=Start`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends BackendTest {

    @Test
    public void start() throws Exception {
        // The fix is set before Welcome is built, so the launch screen already sees a location.
        locationFix();
        Activity screen = Robolectric.buildActivity(Welcome.class).setup().get();
        // Main and SetInfo are the two screens a sign-in can end on, so reaching either one ends
        // the walk.
        while (!(screen instanceof Main) && !(screen instanceof SetInfo)) {
            show(screen);
            // Screens without the WeChat button are expected to move on by themselves.
            View weChat = screen.findViewById(R.id.lg_wei_xin);
            if (weChat != null) {
                weChat.performClick();
            }
            final Activity current = screen;
            await("the next screen after " + current.getClass().getSimpleName(),
                    () -> shadowOf(current).peekNextStartedActivity() != null);
            Intent next = shadowOf(current).getNextStartedActivity();
            // Passing the started Intent into buildActivity gives the new screen the extras its
            // opener put in.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // For three seconds, await is called every 50 ms with a condition that is already met,
        // which gives Main's first tab time to load before the final print.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            await("the first tab", () -> true);
            Thread.sleep(50);
        }
        show(screen);
        View root = screen.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, and the NATIVE graphics mode on the
        // class lets draw put real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + png.getAbsolutePath());
    }

    /**
     * Prints one line per screen, such as "== Welcome: [a] [b]", with the text shown in view-tree
     * order.
     */
    private static void show(Activity screen) {
        StringBuilder text = new StringBuilder();
        collect(screen.getWindow().getDecorView(), text);
        System.out.println("== " + screen.getClass().getSimpleName() + ":" + text);
    }

    /**
     * Walks the tree depth first; a view that is not VISIBLE is skipped together with all of its
     * children.
     */
    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text add nothing, so bare labels do not leave "[]" in the line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
