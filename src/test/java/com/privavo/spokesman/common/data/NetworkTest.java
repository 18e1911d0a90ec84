package com.privavo.spokesman.common.data;

import android.os.Handler;
import android.os.Message;

import com.privavo.spokesman.BackendTest;
import com.privavo.spokesman.common.base.App;
import com.privavo.spokesman.common.data.mode.NetRequest;
import com.privavo.spokesman.common.data.mode.UserPrivacyHougeModule;
import com.privavo.spokesman.common.data.mode.VolleyModule;
import com.privavo.spokesman.common.data.mode.intercepter.UserHougePrivacy;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.data.volley.VolleyError;
import com.privavo.spokesman.module.main.bean.LoginBean;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NetworkTest extends BackendTest {

    private Message loginThird(String openId) {
        Reply reply = new Reply();
        UserModule.getInstance().loginThird(reply, openId, "", "小王");
        return reply.await();
    }

    @Test
    public void signInGivesTheUserWithAToken() {
        Message msg = loginThird("openid-network");
        assertEquals(1, msg.what);
        LoginBean user = (LoginBean) msg.obj;
        assertFalse(user.getToken().isEmpty());
        assertEquals("小王", user.getNickName());
        // The same openId finds the same user.
        assertEquals(user.getId(), ((LoginBean) loginThird("openid-network").obj).getId());
    }

    @Test
    public void versionCheckGivesAnObject() {
        Reply reply = new Reply();
        UserModule.getInstance().checkVersion(reply, 1);
        Message msg = reply.await();
        assertEquals(1, msg.what);
        assertTrue(msg.obj instanceof JSONObject);
    }

    @Test
    public void unknownTokenIsRefusedWithItsCodeAndMessage() {
        App.getInstance().setToken("no-such-token");
        Reply reply = new Reply();
        UserModule.getInstance().getUserInfo(reply);
        Message msg = reply.await();
        assertEquals(2, msg.what);
        VolleyError error = (VolleyError) msg.obj;
        assertEquals(70000, error.getCode());
        assertFalse(error.getMessage().isEmpty());
    }

    @Test
    public void unreadableReplyIsADataFormatError() {
        Reply reply = new Reply();
        // A picture, not JSON.
        new NetRequest(reply, SERVER + "resource/seed/user1.png", new HashMap<String, String>(), 1, 2).get(null);
        Message msg = reply.await();
        assertEquals(2, msg.what);
        assertEquals(VolleyModule.DATA_FORMAT_ERROR, ((VolleyError) msg.obj).getCode());
    }

    @Test
    public void storedUserRoundTrips() {
        UserPrivacyHougeModule module = new UserPrivacyHougeModule(new Handler());
        module.save("13800000000", "", "7", "", "", "小李", "tok", "oid", "", "", "3", "", "", "");
        UserHougePrivacy user = module.Load();
        assertEquals("13800000000", user.getMobile());
        assertEquals("3", user.getPId());
        module.execute(UserPrivacyHougeModule.CLEAR_USER_CACHE);
        BackendTest.await("the stored user to clear", () -> module.Load().getMobile().isEmpty());
    }
}
