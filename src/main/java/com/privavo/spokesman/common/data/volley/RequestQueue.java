package com.privavo.spokesman.common.data.volley;

import com.android.volley.Network;
import com.android.volley.toolbox.NoCache;

/**
 * Volley's request queue without a response cache.
 */
public class RequestQueue extends com.android.volley.RequestQueue {

    public RequestQueue(Network network) {
        super(new NoCache(), network);
    }
}
