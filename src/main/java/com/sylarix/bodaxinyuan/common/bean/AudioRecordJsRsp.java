/*
 * Carries one recorded clip as Base64 text plus its duration, on top of whatever BaseJsRsp
 * carries, through plain getters and setters.
 */
package com.sylarix.bodaxinyuan.common.bean;

public class AudioRecordJsRsp extends BaseJsRsp {
    //mp3的音频流数据
    private String mp3Base64;
    //语音长度，单位：秒
    private long timeSeconds;

    public String getMp3Base64() {
        return mp3Base64;
    }

    public void setMp3Base64(String mp3Base64) {
        this.mp3Base64 = mp3Base64;
    }

    public long getTimeSeconds() {
        return timeSeconds;
    }

    public void setTimeSeconds(long timeSeconds) {
        this.timeSeconds = timeSeconds;
    }
}
