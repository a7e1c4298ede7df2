/*
 * Base type for turning a raw response string into a ParserResult.
 */
package com.sylarix.bodaxinyuan.common.network.download.parser;

/**
 * 响应结果解析器
 */
public abstract class BaseResponseParser {

    public abstract ParserResult process(String response) throws Exception;
}
