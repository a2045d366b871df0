package com.calvonex.sens8.http.model;

/**
 * Reply of file/upload: the short URL of the stored file.
 */
public class UploadFileModel {

    private String shortUrl;

    public String getShortUrl() {
        return shortUrl;
    }
}
