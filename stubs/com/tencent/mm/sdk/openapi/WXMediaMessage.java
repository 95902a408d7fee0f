/*
 * Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.openapi; the SDK and the WeChat app are
 * not available here). See WXAPIFactory for how a run makes WeChat present or absent.
 */
package com.tencent.mm.sdk.openapi;

public final class WXMediaMessage {

    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
