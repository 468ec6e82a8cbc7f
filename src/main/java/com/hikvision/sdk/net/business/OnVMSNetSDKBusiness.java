/*
 * Result callback for asynchronous SDK calls; the type of onSuccess's argument depends on the
 * call.
 */
package com.hikvision.sdk.net.business;

/**
 * SDK异步请求结果回调，由调用方实现
 */
public interface OnVMSNetSDKBusiness {
    void onSuccess(Object obj);

    void onFailure();

    void onStatusCallback(int status);
}
