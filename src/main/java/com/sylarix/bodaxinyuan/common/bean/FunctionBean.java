package com.sylarix.bodaxinyuan.common.bean;

/**
 * A home page function entry.
 */
public class FunctionBean {
}
