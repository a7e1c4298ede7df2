package com.sylarix.bodaxinyuan.common.bean;

/**
 * Answer to the page's language query.
 */
public class LanguageTypeRsp extends BaseJsRsp {
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
    }
}
