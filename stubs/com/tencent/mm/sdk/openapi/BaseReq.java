/*
 * Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.openapi; the SDK and the WeChat app are
 * not available here). See WXAPIFactory for how a run makes WeChat present or absent.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

    public String transaction;

    public abstract int getType();
}
