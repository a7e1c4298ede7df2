/*
 * Reply listing the user's visitor appointments. Each entry has a visitor name, start and end
 * times, a type, a path to its QR-code image and a status string.
 */
package com.sylarix.bodaxinyuan.module.mine.bean;

import com.sylarix.bodaxinyuan.common.network.BaseRsp;

import java.util.List;

/**
 * The user's visitor appointments with their QR codes; status is in the string code ("200").
 */
public class FkyyEwmListBean extends BaseRsp {
    /**
     * Declared as a String here, while JiaShuListBean declares its code as an int. Check each
     * reply class's type before comparing.
     */
    private String code;
    private List<ResultDTO> result;

    public String getCode() {
        return code;
    }

    public List<ResultDTO> getResult() {
        return result;
    }

    public static class ResultDTO {
        private String visitorName;
        /**
         * The start and end times are kept as unparsed strings, exactly as received.
         */
        private String visitorStartTime;
        private String visitorEndTime;
        private String visitorType;
        private String visitorCodePath;
        // "3" = approved
        private String status;

        public String getVisitorName() {
            return visitorName;
        }

        public String getVisitorStartTime() {
            return visitorStartTime;
        }

        public String getVisitorEndTime() {
            return visitorEndTime;
        }

        public String getVisitorType() {
            return visitorType;
        }

        public String getVisitorCodePath() {
            return visitorCodePath;
        }

        public String getStatus() {
            return status;
        }
    }
}
