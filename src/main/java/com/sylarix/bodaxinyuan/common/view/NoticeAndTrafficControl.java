package com.sylarix.bodaxinyuan.common.view;

/**
 * Text of one marquee notice, wrapped by Notice.
 */
public class NoticeAndTrafficControl {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
