/*
 * Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.openapi; the SDK and the WeChat app are
 * not available here). See WXAPIFactory for how a run makes WeChat present or absent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the API object. The stand-in WeChat app counts as installed (and the share screen is
 * offered) when a run sets {@link #installed} (default: system property standin.wechat=true).
 * Requests and responses "sent to WeChat" are kept in {@link #sent} for the run to read.
 */
public class WXAPIFactory {

    public static volatile boolean installed = Boolean.getBoolean("standin.wechat");
    public static final List<Object> sent = new ArrayList<Object>();

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                return installed;
            }

            public boolean isWXAppInstalled() {
                return installed;
            }

            public boolean isWXAppSupportAPI() {
                return installed;
            }

            public boolean sendReq(BaseReq req) {
                if (!installed) {
                    return false;
                }
                synchronized (sent) {
                    sent.add(req);
                }
                return true;
            }

            public boolean sendResp(BaseResp resp) {
                if (!installed) {
                    return false;
                }
                synchronized (sent) {
                    sent.add(resp);
                }
                return true;
            }

            /** Reads a request WeChat sent to the app (extra _wxapi_command_type 3 = get message). */
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("_wxapi_command_type")) {
                    return false;
                }
                if (intent.getIntExtra("_wxapi_command_type", 0) == ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX) {
                    GetMessageFromWX.Req req = new GetMessageFromWX.Req();
                    req.transaction = intent.getStringExtra("_wxapi_basereq_transaction");
                    handler.onReq(req);
                } else {
                    BaseResp resp = new SendMessageToWX.Resp();
                    resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
                    resp.transaction = intent.getStringExtra("_wxapi_baseresp_transaction");
                    handler.onResp(resp);
                }
                return true;
            }
        };
    }
}
