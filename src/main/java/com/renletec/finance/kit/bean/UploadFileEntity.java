package com.renletec.finance.kit.bean;

import java.io.File;

/**
 * One part of a multipart upload: a file, or a plain value when file is null.
 */
public class UploadFileEntity {
    public String key;
    public String values;
    public File file;

    public UploadFileEntity(String key, String values) {
        this.key = key;
        this.values = values;
    }

    public UploadFileEntity(String key, File file) {
        this.key = key;
        this.file = file;
    }
}
