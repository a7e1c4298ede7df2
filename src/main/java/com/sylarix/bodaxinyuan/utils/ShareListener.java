/*
 * Per-channel share callbacks that ShareUtil's share dialog calls on a tap.
 */
package com.sylarix.bodaxinyuan.utils;

public interface ShareListener extends BaseShareListener{
    void friendsShare();
    void cricleShare();
    void qqShare();
    void qqQzoneShare();
    void sinaShare();
}
