/*
 * Tests the main screen's bottom bar and its update check. The shown helper returns the first
 * fragment that isn't hidden, so each tab switch is judged by the visible fragment. Switching back
 * must reuse the first fragment instead of adding another. The selected tab's title takes the
 * highlight color while the others stay grey. The update test waits for the seed's newer version
 * to bring up UpdateAppDialog, then checks that its button opens the download address and closes
 * the dialog.
 */
package com.privavo.spokesman.module.main;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privavo.spokesman.BackendTest;
import com.privavo.spokesman.R;
import com.privavo.spokesman.module.main.fragment.FragmentClassroom;
import com.privavo.spokesman.module.main.fragment.FragmentSupply;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTest extends BackendTest {

    /**
     * Returns null while no fragment is added or every one is hidden, which the awaits below treat
     * as not yet switched.
     */
    private static Fragment shown(Main main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void bottomBarSwitchesTabs() {
        signIn("i6-main-tabs");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.bottom_bar);
        // Four tabs; each is a group whose second child is its title.
        assertEquals(4, bar.getChildCount());
        Fragment first = shown(main);
        assertTrue(first instanceof FragmentClassroom);

        bar.getChildAt(1).performClick();
        await("the tab to switch", () -> shown(main) instanceof FragmentSupply);
        assertTrue(first.isHidden());
        // Only two fragments after visiting two tabs: the first is hidden, not replaced, and
        // unvisited tabs have none yet.
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());
        TextView title = (TextView) ((ViewGroup) bar.getChildAt(1)).getChildAt(1);
        assertEquals("工厂店", title.getText().toString());
        assertEquals(Color.parseColor("#f30213"), title.getCurrentTextColor());
        assertEquals(Color.parseColor("#333333"), ((TextView) ((ViewGroup) bar.getChildAt(0)).getChildAt(1)).getCurrentTextColor());

        // Back to the first tab: the same fragment shows again.
        bar.getChildAt(0).performClick();
        // The very same instance comes back, so that tab's state survives the switch.
        await("the first tab again", () -> shown(main) == first);
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void theSeedsNewerVersionShowsTheUpdateDialogAndItsAddressOpens() {
        signIn("i6-main-update");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        await("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateAppDialog);
        UpdateAppDialog dialog = (UpdateAppDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 1.1", ((TextView) dialog.findViewById(R.id.tv_version_name)).getText().toString());
        assertEquals("订单详情显示物流进度", ((TextView) dialog.findViewById(R.id.tv_update_log)).getText().toString());
        dialog.findViewById(R.id.tv_update).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The download address is the test server's base followed by the apk path, opened with
        // ACTION_VIEW.
        assertEquals(SERVER + "resource/app/spokesman-1.1.apk", open.getDataString());
        assertFalse(dialog.isShowing());
    }
}
