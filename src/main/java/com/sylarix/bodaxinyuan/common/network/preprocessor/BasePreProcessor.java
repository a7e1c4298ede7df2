/*
 * Base type for a step that rewrites a response string before it is handled further.
 */
package com.sylarix.bodaxinyuan.common.network.preprocessor;

/**
 * 响应预处理器
 */
public abstract class BasePreProcessor {

    public abstract String process(String response);

}
