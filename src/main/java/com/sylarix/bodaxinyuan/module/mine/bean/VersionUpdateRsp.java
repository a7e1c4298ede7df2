package com.sylarix.bodaxinyuan.module.mine.bean;

import com.sylarix.bodaxinyuan.common.network.BaseRsp;

/**
 * Version check reply; result is null when the app is up to date.
 */
public class VersionUpdateRsp extends BaseRsp {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String appPath;
        private String updateContent;

        public String getAppPath() {
            return appPath;
        }

        public String getUpdateContent() {
            return updateContent;
        }
    }
}
