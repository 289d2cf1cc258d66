/*
 * Holds one update check result: description, download url, version text, file length and the
 * update flag, with plain accessors.
 */
package com.torlatec.purchase.update;

/**
 * 版本更新信息 (json/UpdateSerialize). is_update "1" means the update is required.
 */
public class UpdateInfo {
    private String description;
    private String url;
    private String version;
    /**
     * Defaults to 0 when unset.
     */
    private long length;
    private String is_update;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    /**
     * The accessors are named IsUpdate while the field is is_update. The value is text, so compare
     * it with "1" as a string.
     */
    public String getIsUpdate() {
        return is_update;
    }

    public void setIsUpdate(String is_update) {
        this.is_update = is_update;
    }
}
