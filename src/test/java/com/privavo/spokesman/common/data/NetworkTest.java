/*
 * Checks how the network layer reports failures through the reply Message: what 2 with a
 * VolleyError in obj, once for a server refusal and once for a body that is not JSON.
 */
package com.privavo.spokesman.common.data;

import android.os.Message;

import com.privavo.spokesman.BackendTest;
import com.privavo.spokesman.common.base.App;
import com.privavo.spokesman.common.data.mode.NetRequest;
import com.privavo.spokesman.common.data.mode.VolleyModule;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.data.volley.VolleyError;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class NetworkTest extends BackendTest {

    @Test
    public void unknownTokenIsRefusedWithItsCodeAndMessage() {
        // The server knows no such token, so the user-info request is refused.
        App.getInstance().setToken("no-such-token");
        Reply reply = new Reply();
        UserModule.getInstance().getUserInfo(reply);
        Message msg = reply.await();
        assertEquals(2, msg.what);
        VolleyError error = (VolleyError) msg.obj;
        // 70000 is the refusal code the server sends; the message must arrive with it and not be
        // empty.
        assertEquals(70000, error.getCode());
        assertFalse(error.getMessage().isEmpty());
    }

    @Test
    public void unreadableReplyIsADataFormatError() {
        Reply reply = new Reply();
        // A picture, not JSON.
        new NetRequest(reply, SERVER + "resource/seed/user1.png", new HashMap<String, String>(), 1, 2).get(null);
        // The picture cannot be parsed as JSON, so the error comes from the app itself as
        // DATA_FORMAT_ERROR rather than from a server code.
        Message msg = reply.await();
        assertEquals(2, msg.what);
        assertEquals(VolleyModule.DATA_FORMAT_ERROR, ((VolleyError) msg.obj).getCode());
    }
}
