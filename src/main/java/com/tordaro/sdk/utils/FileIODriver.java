package com.tordaro.sdk.utils;

/**
 * What FileIOUtils reads or writes: a file name, an optional folder, and a text or an object.
 */
public class FileIODriver {
    private String fileName;
    private String fileParentPath;
    private String content;
    private Object object;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Ends with "/"; empty means the folder named after the package on external storage.
     */
    public String getFileParentPath() {
        return fileParentPath;
    }

    public void setFileParentPath(String fileParentPath) {
        this.fileParentPath = fileParentPath;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
