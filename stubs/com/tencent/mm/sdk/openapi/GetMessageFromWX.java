/*
 * Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.openapi; the SDK and the WeChat app are
 * not available here). See WXAPIFactory for how a run makes WeChat present or absent.
 */
package com.tencent.mm.sdk.openapi;

public final class GetMessageFromWX {

    public static class Req extends BaseReq {
        public int getType() {
            return ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX;
        }
    }

    public static class Resp extends BaseResp {
        public WXMediaMessage message;

        public int getType() {
            return ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX;
        }
    }
}
