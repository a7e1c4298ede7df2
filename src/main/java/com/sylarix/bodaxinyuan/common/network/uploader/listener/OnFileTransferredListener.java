/*
 * Callback receiving a transfer's current length and its total length.
 */
package com.sylarix.bodaxinyuan.common.network.uploader.listener;

public interface OnFileTransferredListener {
    void transferred(long currentLength, long allLength);
}
