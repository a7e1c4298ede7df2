/*
 * Parser that passes the response string through unchanged as the result data.
 */
package com.sylarix.bodaxinyuan.common.network.download.parser;

/**
 * 直接返回原始响应字符串
 */
public class StringResponseParser extends BaseResponseParser {

    @Override
    public ParserResult<String> process(String response) throws Exception {
        // The anonymous result always reports success and a null message, so no input counts as a
        // failure here.
        return new ParserResult<String>(response) {
            @Override
            public boolean isSuccessful() {
                return true;
            }

            @Override
            public String getMsg() {
                return null;
            }
        };
    }
}
