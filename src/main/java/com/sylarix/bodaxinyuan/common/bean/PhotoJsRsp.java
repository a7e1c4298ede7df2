package com.sylarix.bodaxinyuan.common.bean;

/**
 * Answer to the page's photo request: the picture as Base64 text.
 */
public class PhotoJsRsp extends BaseJsRsp {
    private String imgBase64;

    public void setImgBase64(String imgBase64) {
        this.imgBase64 = imgBase64;
    }
}
