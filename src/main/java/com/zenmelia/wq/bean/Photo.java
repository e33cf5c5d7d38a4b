/*
 * A photo entry with a path, a name, and a flag for whether it is a local file; the path and name
 * are null until set.
 */
package com.zenmelia.wq.bean;

/**
 * 待上传或已上传的照片
 */
public class Photo {
    private String path;
    private String name;
    /**
     * Defaults to false, so a new Photo counts as not local until setIsLocaleFile(true) is called.
     */
    private boolean isLocaleFile;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isLocaleFile() {
        return isLocaleFile;
    }

    public void setIsLocaleFile(boolean isLocaleFile) {
        this.isLocaleFile = isLocaleFile;
    }
}
