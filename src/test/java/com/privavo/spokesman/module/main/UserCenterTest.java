/*
 * Opens UserCenter for a user who has no inviter and one order. It checks the nickname, the
 * visible code row, and the badge that counts the order. It then checks that the share row starts
 * Shares, and that Shares itself builds with its QR view.
 */
package com.privavo.spokesman.module.main;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.privavo.spokesman.BackendTest;
import com.privavo.spokesman.R;
import com.privavo.spokesman.module.main.bean.LoginBean;
import com.privavo.spokesman.module.main.fragment.FragmentUserCenterTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class UserCenterTest extends BackendTest {

    /** UserCenter, the me tab's activity twin, for a user with no inviter, and its share. */
    @Test
    public void userWithoutInviterSeesUserCenterAndShares() {
        LoginBean me = signIn("i10-nopid");
        // The single order gives the payment badge a count of 1 to show.
        FragmentUserCenterTest.order(me.getId(), "1", "10.00", "2024-03-01 10:00:00", 0);

        Activity center = Robolectric.buildActivity(UserCenter.class).setup().get();
        assertEquals("测试用户", ((TextView) center.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals(View.VISIBLE, center.findViewById(R.id.ll_hide_code).getVisibility());
        // The badge count arrives later, so the test waits for the badge to become visible.
        await("the badge", () -> center.findViewById(R.id.af_payment_num).getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) center.findViewById(R.id.af_payment_num)).getText().toString());
        center.findViewById(R.id.ll_share).performClick();
        assertEquals(Shares.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());

        // Shares is built separately because the click only records its intent.
        assertNotNull(Robolectric.buildActivity(Shares.class).setup().get().findViewById(R.id.iv_code));
    }
}
