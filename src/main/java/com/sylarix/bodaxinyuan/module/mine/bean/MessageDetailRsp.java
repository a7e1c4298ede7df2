/*
 * Reply carrying a single message: its name, creation time and content, all as strings.
 */
package com.sylarix.bodaxinyuan.module.mine.bean;

import com.sylarix.bodaxinyuan.common.network.BaseRsp;

/**
 * One message of the message centre.
 */
public class MessageDetailRsp extends BaseRsp {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String messageName;
        private String createTime;
        /**
         * The records in MessageListRsp carry no content field, so the body text comes only from
         * this reply.
         */
        private String messageContent;

        public String getMessageName() {
            return messageName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getMessageContent() {
            return messageContent;
        }
    }
}
