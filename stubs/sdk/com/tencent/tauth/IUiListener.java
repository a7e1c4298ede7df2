// Stand-in for the QQ open SDK (com.tencent.tauth): the listener a share answers through.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();

    void onWarning(int code);
}
