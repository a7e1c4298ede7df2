/*
 * Wraps the access token in result. A reply without result makes getResult return null.
 */
package com.sylarix.bodaxinyuan.module.home.bean;

import com.sylarix.bodaxinyuan.common.network.BaseRsp;

/**
 * Reply carrying the Hikvision access token.
 */
public class HkTokenRsp extends BaseRsp {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String aToken;

        public String getaToken() {
            return aToken;
        }
    }
}
