/*
 * Drives the password change screen through each refusal in the order its checks run: current
 * password missing, new one missing, confirmation missing, confirmation different, then current
 * password wrong. Each refusal leaves the stored password as it was and the save button clickable.
 * A valid change replaces the stored password, starts the login screen and finishes this one.
 */
package com.privavo.spokesman.module.main;

import android.view.View;
import android.widget.EditText;

import com.privavo.spokesman.R;
import com.privavo.spokesman.module.login.Login;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ModifyPasswordTest extends ManagerTest {

    @Test
    public void refusesBadInputThenChangesThePassword() {
        String uid = signIn("i13-password").getId();
        // Writes the password straight into the server's user row, so the current value is known
        // whatever the sign-in left there.
        ShopServer.find("users", "id", uid).put("password", "123456");
        ModifyPassword screen = Robolectric.buildActivity(ModifyPassword.class).setup().get();
        View save = screen.findViewById(R.id.tv_add);
        refused(save, "请输入原密码");
        EditText current = (EditText) screen.findViewById(R.id.et_password);
        current.setText("123456");
        refused(save, "请输入新密码");
        ((EditText) screen.findViewById(R.id.et_password_new)).setText("654321");
        refused(save, "请确认新密码");
        EditText again = (EditText) screen.findViewById(R.id.et_password_new_two);
        again.setText("654320");
        refused(save, "新密码两次输入不一样");
        again.setText("654321");
        current.setText("abc999");
        refused(save, "原密码不正确");
        // A wrong current password never reaches the store: the value written above is still
        // there.
        assertEquals("123456", ShopServer.find("users", "id", uid).s("password"));
        assertTrue(save.isClickable());
        current.setText("123456");

        // The success message is checked with the same helper that checks the refusals.
        refused(save, "操作成功");
        assertEquals("654321", ShopServer.find("users", "id", uid).s("password"));
        assertEquals(Login.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
