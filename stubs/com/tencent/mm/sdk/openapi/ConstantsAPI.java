/*
 * Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.openapi; the SDK and the WeChat app are
 * not available here). See WXAPIFactory for how a run makes WeChat present or absent.
 */
package com.tencent.mm.sdk.openapi;

public interface ConstantsAPI {

    int COMMAND_SENDMESSAGE_TO_WX = 2;
    int COMMAND_GETMESSAGE_FROM_WX = 3;
}
