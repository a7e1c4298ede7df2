/*
 * Data holder that toJump fills from the notification extras through JsonUtil.fromJson. msgType
 * picks the route, and msgId and msgTitles are passed to MessageDetailActivity as "MsgId" and
 * "MsgName".
 */
package com.sylarix.bodaxinyuan.module.jiguang;

public class PushMessage {
    private String msgType;//msg消息推送 sp视频推送

    private String msgTitles;

    private String msgRemark;

    private String msgId;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgRemark() {
        return msgRemark;
    }

    public void setMsgRemark(String msgRemark) {
        this.msgRemark = msgRemark;
    }

    public String getMsgTitles() {
        return msgTitles;
    }

    public void setMsgTitles(String msgTitles) {
        this.msgTitles = msgTitles;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
}
