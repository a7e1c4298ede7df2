// Stand-in for the EZVIZ open SDK (com.videogo.exception.BaseException): an SDK error. The app
// shows only its message, so the error code given is not kept.
package com.videogo.exception;

public class BaseException extends Exception {
    public BaseException(String message, int errorCode) {
        super(message);
    }
}
