package com.hikvision.sdk.net.http;

import com.loopj.android.http.TextHttpResponseHandler;

/**
 * 文本类型的http请求回调，调用方实现onSuccess与onFailure
 */
public abstract class ResponseCallback extends TextHttpResponseHandler {
}
