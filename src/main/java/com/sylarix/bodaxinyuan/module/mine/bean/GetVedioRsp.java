/*
 * Carries a response whose result is a list of Result records, each with four strings:
 * acsDevTypeCode, appKey, channelNo and masterSecret. The list has a getter but no setter in this
 * class, so getResult returns null until the field is assigned some other way.
 */
package com.sylarix.bodaxinyuan.module.mine.bean;

import com.sylarix.bodaxinyuan.common.network.BaseRsp;

import java.util.List;

public class GetVedioRsp extends BaseRsp {

    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    /**
     * Inner (non-static) class, so creating one with new needs an enclosing GetVedioRsp instance.
     */
    public class Result {

        private String acsDevTypeCode;
        private String appKey;
        private String channelNo;
        private String masterSecret;

        public String getAcsDevTypeCode() {
            return acsDevTypeCode;
        }

        public void setAcsDevTypeCode(String acsDevTypeCode) {
            this.acsDevTypeCode = acsDevTypeCode;
        }

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public String getChannelNo() {
            return channelNo;
        }

        public void setChannelNo(String channelNo) {
            this.channelNo = channelNo;
        }

        public String getMasterSecret() {
            return masterSecret;
        }

        public void setMasterSecret(String masterSecret) {
            this.masterSecret = masterSecret;
        }
    }
}
