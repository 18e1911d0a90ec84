/*
 * Drives the Recharge screen through its refusals in order: no amount, then no payment method,
 * then WeChat chosen but not installed. The last refusal comes after the recharge request is
 * stored. The test then checks that the stored request carries the amount and status 0, and that
 * the user's balance stays 0.00.
 */
package com.privavo.spokesman.module.main;

import android.view.View;
import android.widget.EditText;

import com.privavo.spokesman.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.ShopServer;

import static org.junit.Assert.assertEquals;

public class RechargeTest extends ManagerTest {

    @Test
    public void refusesEmptyInputAndPaysNothingWithoutWeChat() {
        String uid = signIn("i13-recharge").getId();
        Recharge recharge = Robolectric.buildActivity(Recharge.class).setup().get();
        View pay = recharge.findViewById(R.id.tv_to_recharge);
        refused(pay, "请输入充值金额");
        ((EditText) recharge.findViewById(R.id.et_money)).setText("50");
        refused(pay, "请您选择支付方式");

        recharge.findViewById(R.id.cb_wx_pay).performClick();
        // the real WeChat SDK finds no WeChat app on the device
        refused(pay, "您还没有安装微信");
        // The amount typed as 50 is stored with two decimals, as 50.00.
        ShopServer.Row request = ShopServer.find("recharges", "uid", uid);
        assertEquals("50.00", request.s("money"));
        assertEquals("0", request.s("status"));
        assertEquals("0.00", ShopServer.find("users", "id", uid).s("money"));
    }
}
