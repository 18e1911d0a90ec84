/*
 * Builds a WeChat API handle for the pay info's app id in the constructor. wxPay registers that
 * app id, then sends a PayReq filled from the pay info.
 */
package com.privavo.spokesman.wxapi;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付: hands the server's pay parameters to the WeChat app.
 */
public class WXPayUtils {

    private final WXPayInfoBean info;
    private final IWXAPI msgApi;

    public WXPayUtils(WXPayInfoBean info, Activity activity) {
        this.info = info;
        this.msgApi = WXAPIFactory.createWXAPI(activity, info.getAppid());
    }

    /**
     * Returns the handle created in the constructor, the same one wxPay sends through.
     */
    public IWXAPI getMsgApi() {
        return msgApi;
    }

    /**
     * 调起微信支付
     */
    public void wxPay() {
        // Registration comes before sendReq each time wxPay runs.
        msgApi.registerApp(info.getAppid());
        PayReq req = new PayReq();
        req.appId = info.getAppid();
        req.partnerId = info.getPartnerid();
        req.prepayId = info.getPrepayid();
        req.nonceStr = info.getNoncestr();
        req.timeStamp = info.getTimestamp();
        req.packageValue = info.getPackageValue();
        req.sign = info.getSign();
        msgApi.sendReq(req);
    }
}
