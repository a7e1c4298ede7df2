/*
 * Callback receiving one integer page-load progress value.
 */
package com.sylarix.bodaxinyuan.webview;

public interface WebviewProgressCallback {
    void progressCallback(int progress);
}
