package com.sylarix.bodaxinyuan.module.home.bean;

import com.sylarix.bodaxinyuan.common.network.BaseRsp;

/**
 * Notice detail reply: success flag, message and the base address of the detail page.
 */
public class DuoCaiAndGongGaoDetailBean extends BaseRsp {
    private String message;
    private ResultBean result;

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        // Base address of the detail page; the record id is appended to it.
        private String ulrs;

        public String getUlrs() {
            return ulrs;
        }
    }
}
