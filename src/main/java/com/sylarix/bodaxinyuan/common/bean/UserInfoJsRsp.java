package com.sylarix.bodaxinyuan.common.bean;

/**
 * Answer to the page's user-info request.
 */
public class UserInfoJsRsp extends BaseJsRsp {
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
    }
}
