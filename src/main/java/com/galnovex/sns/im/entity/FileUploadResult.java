/*
 * Upload reply that extends ReceivedResult with an ordered list of download paths, filled by add
 * one path at a time.
 */
package com.galnovex.sns.im.entity;

import com.galnovex.sns.im.wallspace.entity.ReceivedResult;

import java.util.ArrayList;
import java.util.List;

public class FileUploadResult extends ReceivedResult {

    private List<String> downloadPath;

    public FileUploadResult() {
        super();
        downloadPath = new ArrayList<>();
    }

    /**
     * Leaves downloadPath null, so getDownloadPath returns null until the first add call creates
     * the list.
     */
    public FileUploadResult(int state) {
        super(state, "");
    }

    public List<String> getDownloadPath() {
        return downloadPath;
    }

    public void add(String path) {
        if (downloadPath == null) {
            downloadPath = new ArrayList<>();
        }
        downloadPath.add(path);
    }

    @Override
    public String toString() {
        return "FileUploadResult{" +
                "downloadPath=" + downloadPath +
                '}';
    }

    /**
     * Equality and hash use only the path list, so anything held by ReceivedResult is not compared
     * here.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FileUploadResult)) return false;

        FileUploadResult that = (FileUploadResult) o;

        return !(getDownloadPath() != null ? !getDownloadPath().equals(that.getDownloadPath()) : that.getDownloadPath() != null);

    }

    @Override
    public int hashCode() {
        return getDownloadPath() != null ? getDownloadPath().hashCode() : 0;
    }
}
