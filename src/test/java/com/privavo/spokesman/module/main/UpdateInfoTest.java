/*
 * Changes the profile fields from UpdateInfo, which is opened from the me tab's card row. Name,
 * WeChat id and address each open NameSetting with the shown value. A padded new value is saved;
 * the test then checks that the screen closes, that UpdateInfo shows the trimmed value, and that
 * the server row holds it. The phone number goes through CustomPhoneSetting, which needs an SMS
 * code. The second test walks that screen's refusals in the order it checks them.
 */
package com.privavo.spokesman.module.main;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.privavo.spokesman.BackendTest;
import com.privavo.spokesman.R;
import com.privavo.spokesman.module.main.bean.LoginBean;
import com.privavo.spokesman.module.main.fragment.FragmentUserCenter;
import com.privavo.spokesman.module.main.fragment.FragmentUserCenterTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class UpdateInfoTest extends BackendTest {

    @Test
    public void nameWeChatAddressAndPhoneChangeAndShow() {
        LoginBean me = signIn("i10-info");
        // The card picture and phone are written straight into the user row. The second sign-in
        // follows those writes so the app's user carries them.
        ShopServer.Row user = ShopServer.find("users", "id", me.getId());
        user.put("cardPic", "resource/seed/i10-card.png");
        user.put("mobile", "13800001010");
        signIn("i10-info");
        Main main = FragmentUserCenterTest.meTab();
        FragmentUserCenter.instance.getView().findViewById(R.id.ll_card).performClick();
        // Clicking the card row only records an intent, so UpdateInfo is built from it.
        Activity info = Robolectric.buildActivity(UpdateInfo.class, shadowOf(main).getNextStartedActivity()).setup().get();
        await("the profile", () -> text(info, R.id.tv_mobile).equals("13800001010"));

        // Each entry holds the row to click, the text view that shows the value, the server field,
        // and the new value.
        Object[][] fields = {{R.id.ll_name, R.id.tv_name, "name", "新名字"}, {R.id.ll_wx, R.id.tv_wx, "wx", "wx-i10"},
                {R.id.ll_address, R.id.tv_address, "address", "杭州市上城区解放路9号"}};
        for (Object[] field : fields) {
            info.findViewById((Integer) field[0]).performClick();
            Activity setting = Robolectric.buildActivity(NameSetting.class, shadowOf(info).getNextStartedActivity()).setup().get();
            EditText input = (EditText) setting.findViewById(R.id.et_text_name);
            assertEquals(text(info, (Integer) field[1]), input.getText().toString());
            // The spaces around the value are trimmed on save, as the server assert shows.
            input.setText(" " + field[3] + " ");
            setting.findViewById(R.id.tv_setting).performClick();
            // Saving is asynchronous, so the test waits until the setting screen closes and
            // UpdateInfo shows the new text.
            await("the saved " + field[2], () -> setting.isFinishing() && text(info, (Integer) field[1]).equals(field[3]));
            assertEquals(field[3], user.s((String) field[2]));
        }
        // The new name also reaches the me tab's nickname.
        assertEquals("新名字", ((TextView) FragmentUserCenter.instance.getView().findViewById(R.id.tv_nickname)).getText().toString());

        info.findViewById(R.id.ll_mobile).performClick();
        Activity phone = Robolectric.buildActivity(CustomPhoneSetting.class, shadowOf(info).getNextStartedActivity()).setup().get();
        assertEquals("13800001010", text(phone, R.id.et_text));
        ((EditText) phone.findViewById(R.id.et_text)).setText("13900001010");
        phone.findViewById(R.id.tv_send_code).performClick();
        // Sending asks the server for a code, then a countdown disables the button starting from
        // 60 seconds.
        await("the SMS code", () -> ShopServer.smsCode("13900001010") != null);
        await("the countdown", () -> !phone.findViewById(R.id.tv_send_code).isEnabled());
        assertEquals("重新获取(60s)", text(phone, R.id.tv_send_code));
        ((EditText) phone.findViewById(R.id.et_code)).setText(ShopServer.smsCode("13900001010"));
        phone.findViewById(R.id.tv_setting).performClick();
        await("the saved phone", () -> phone.isFinishing() && text(info, R.id.tv_mobile).equals("13900001010"));
        assertEquals("13900001010", user.s("mobile"));
    }

    @Test
    public void phoneSettingRefusesEmptyPhoneShortPhoneAndEmptyOrWrongCode() {
        signIn("i10-phone");
        // An empty text extra opens the screen with no current number.
        Activity phone = Robolectric.buildActivity(CustomPhoneSetting.class, new Intent().putExtra("text", "")).setup().get();
        EditText number = (EditText) phone.findViewById(R.id.et_text);
        // The code button refuses an empty number before contacting the server.
        phone.findViewById(R.id.tv_send_code).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        phone.findViewById(R.id.tv_setting).performClick();
        assertEquals("客服电话不能为空", ShadowToast.getTextOfLatestToast());
        // A seven-digit number fails the format check.
        number.setText("1390000");
        phone.findViewById(R.id.tv_setting).performClick();
        assertEquals("客服电话格式不正确", ShadowToast.getTextOfLatestToast());
        number.setText("13900002020");
        phone.findViewById(R.id.tv_setting).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) phone.findViewById(R.id.et_code)).setText("000000");
        phone.findViewById(R.id.tv_setting).performClick();
        // A wrong code is refused only after the server replies, and the screen stays open.
        await("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(phone.isFinishing());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
