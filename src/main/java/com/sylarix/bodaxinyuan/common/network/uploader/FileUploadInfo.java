package com.sylarix.bodaxinyuan.common.network.uploader;

import java.util.Map;

/**
 * What to upload and where: id, local file, target url, mime type and extra form fields.
 */
public class FileUploadInfo {
    private String id;
    private String uploadFilePath;
    private String url;
    private String mimeType;
    private Map<String, String> formParamMap;

    public String getId() {
        return id;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }

    public String getUrl() {
        return url;
    }

    public String getMimeType() {
        return mimeType;
    }

    public Map<String, String> getFormParamMap() {
        return formParamMap;
    }
}
