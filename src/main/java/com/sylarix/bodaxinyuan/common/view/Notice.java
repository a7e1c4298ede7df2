/*
 * Holder that pairs a type string with a NoticeAndTrafficControl payload. Equality and hash use
 * the type alone, so two notices of the same type count as one in sets and maps. toString shows
 * the payload's content.
 */
package com.sylarix.bodaxinyuan.common.view;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Notice {

    private String type;
    private NoticeAndTrafficControl mNoticeAndTrafficControl;

    public NoticeAndTrafficControl getNoticeAndTrafficControl() {
        return mNoticeAndTrafficControl;
    }

    public void setNoticeAndTrafficControl(NoticeAndTrafficControl noticeAndTrafficControl) {
        mNoticeAndTrafficControl = noticeAndTrafficControl;
    }

    public Notice() {
    }

    public Notice(String type, NoticeAndTrafficControl noticeAndTrafficControl) {
        this.type = type;
        mNoticeAndTrafficControl = noticeAndTrafficControl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * type must be set before a notice is compared or hashed, because equals and hashCode call
     * methods on it directly.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Notice notice = (Notice) o;

        return type.equals(notice.type);

    }

    @Override
    public String toString() {
        return mNoticeAndTrafficControl.getContent();
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }

    /**
     * Source-only marker whose constants are the two type values, "weather" and "notice".
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

        String TYPE_WEATHER = "weather";
        String TYPE_NOTICE = "notice";
    }
}
