// Stand-in for the Hikvision cloud open SDK (com.hikvision.cloud.sdk.core.OnCommonCallBack): the
// answer to CloudOpenSDK.init.
package com.hikvision.cloud.sdk.core;

public interface OnCommonCallBack {
    void onSuccess();

    void onFailed(Exception e);
}
