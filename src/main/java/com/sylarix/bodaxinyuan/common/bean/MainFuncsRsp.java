/*
 * Extends BaseRsp with a Data object wrapping one raw, untyped list.
 */
package com.sylarix.bodaxinyuan.common.bean;

import com.sylarix.bodaxinyuan.common.network.BaseRsp;

import java.util.List;

public class MainFuncsRsp extends BaseRsp {
    private Data data;

    public class Data {
        private List additionalProperties1;
    }
}
