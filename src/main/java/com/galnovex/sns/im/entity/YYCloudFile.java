/*
 * Models a cloud-storage entry that is either a file or a directory, and converts it among a
 * Cursor row, the protocol AttachmentItem and DirectoryItem objects, and ContentValues for
 * writing. The stored isDir int uses 0 (IS_DIR) for a directory and 1 (IS_FILE) for a file, and
 * isDir() and setDir translate between it and a boolean. The two protocol constructors each fill a
 * different set of fields and generate a fresh uuid. The Cursor constructor restores every column
 * that toContentValue writes.
 */
package com.galnovex.sns.im.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.galnovex.sns.im.core.YYIMSessionManager;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.sns.im.util.common.YMDbUtil;
import com.galnovex.uap.sns.protocol.packet.attachment.entity.AttachmentItem;
import com.galnovex.uap.sns.protocol.packet.attachment.entity.DirectoryItem;
import com.galnovex.uap.sns.protocol.util.IDMaker;

/**
 * 云盘文件
 */
public class YYCloudFile extends BaseEntity implements BaseColumns {
    private static final long serialVersionUID = 1479245279221112420L;
    /**
     * Column names used by both the Cursor constructor and toContentValue; keep them in step with
     * the table.
     */
    public static String ID = "ID";
    public static String NAME = "NAME";
    public static String SIZE = "SIZE";
    public static String CREATOR = "CREATOR";
    public static String DOWNLOADCOUNTS = "DOWNLOADCOUNTS";
    public static String CREATORDATE = "CREATORDATE";
    public static String PARENTDIRID = "PARENTDIRID";
    public static String ISDIR = "ISDIR";
    public static String PARENT_OWNER = "PARENT_OWNER";
    public static String MODIFY_DATE = "MODIFY_DATE";
    public static String LOCAL_PATH = "LOCAL_PATH";
    public static String UUID = "UUID";

    /**
     * Values of the stored directory flag. Any value other than IS_DIR reads back from isDir() as
     * a file.
     */
    public static final int IS_DIR = 0;
    public static final int IS_FILE = 1;

    private String id;
    private String name;
    private long size;
    private String creator;
    private long downloadCounts;
    private long creationDate;
    private String parentDirId;
    private String parentOwner;
    private long modifyDate;
    /**
     * Raw flag written to the ISDIR column as it is; compare it with IS_DIR rather than treating
     * it as a boolean.
     */
    private int isDir;

    private String localPath;
    /**
     * Built by the protocol constructors from the session's full account, an underscore and
     * IDMaker.makeId().
     */
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public long getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(long modifyDate) {
        this.modifyDate = modifyDate;
    }

    public String getParentOwner() {
        return parentOwner;
    }

    public void setParentOwner(String parentOwner) {
        this.parentOwner = parentOwner;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public long getDownloadCounts() {
        return downloadCounts;
    }

    public void setDownloadCounts(long downloadCounts) {
        this.downloadCounts = downloadCounts;
    }

    /**
     * Returns creationDate under the CREATORDATE naming of its column.
     */
    public long getCreatorDate() {
        return creationDate;
    }

    public void setCreatorDate(long creatorDate) {
        this.creationDate = creatorDate;
    }

    public String getParentDirId() {
        return parentDirId;
    }

    public void setParentDirId(String parentDirId) {
        this.parentDirId = parentDirId;
    }

    /**
     * True only for IS_DIR (0); 1 or any other stored value counts as a file.
     */
    public boolean isDir() {
        return isDir == IS_DIR;
    }

    /**
     * true stores IS_DIR (0) and false stores IS_FILE (1).
     */
    public void setDir(boolean isDir) {
        if (isDir == true) {
            this.isDir = IS_DIR;
        } else {
            this.isDir = IS_FILE;
        }
    }

    public YYCloudFile() {
    }

    /**
     * Restores all twelve written columns but does not read _ID. The download count is read as an
     * int and widened to long.
     */
    public YYCloudFile(Cursor cursor) {
        this.isDir = YMDbUtil.getInt(cursor, ISDIR);
        this.parentDirId = YMDbUtil.getString(cursor, PARENTDIRID);
        this.creator = YMDbUtil.getString(cursor, CREATOR);
        this.creationDate = YMDbUtil.getLong(cursor, CREATORDATE);
        this.downloadCounts = (long) YMDbUtil.getInt(cursor, DOWNLOADCOUNTS);
        this.size = YMDbUtil.getLong(cursor, SIZE);
        this.name = YMDbUtil.getString(cursor, NAME);
        this.id = YMDbUtil.getString(cursor, ID);
        this.parentOwner = YMDbUtil.getString(cursor, PARENT_OWNER);
        this.modifyDate = YMDbUtil.getLong(cursor, MODIFY_DATE);
        this.localPath = YMDbUtil.getString(cursor, LOCAL_PATH);
        this.uuid = YMDbUtil.getString(cursor, UUID);
    }

    /**
     * Builds a file entry, leaving modifyDate at 0 and localPath null until they are set.
     * creationDate becomes epoch milliseconds from the attachment's Date, so a null creation date
     * throws NullPointerException. parentOwner is passed through JUMPHelper.getOwnerConstant
     * before it is stored.
     */
    public YYCloudFile(String parentId, String parentOwner, AttachmentItem att) {
        //文件
        this.isDir = IS_FILE;
        this.parentDirId = parentId;
        this.creationDate = att.getCreationDate().getTime();
        this.downloadCounts = att.getDownloadCounts();
        this.creator = att.getCreator();
        this.size = att.getSize();
        this.name = att.getName();
        this.id = att.getAttachId();
        this.parentOwner = JUMPHelper.getOwnerConstant(parentOwner);
        // Each call makes a new uuid. Two entries built from the same attachment therefore have
        // different uuids, and because equals compares uuid, they are not equal.
        this.uuid = YYIMSessionManager.getInstance().getFullAccount() + "_" + IDMaker.makeId();
    }

    /**
     * Builds a directory entry. size, creator and downloadCounts keep their defaults (0, null, 0),
     * and modifyDate comes from the caller rather than from the item.
     */
    public YYCloudFile(long modifyDate, String parentId, String parentOwner, DirectoryItem dir) {
        //目录
        this.isDir = IS_DIR;
        this.parentDirId = parentId;
        this.name = dir.getName();
        this.id = dir.getDirId();
        this.parentOwner = JUMPHelper.getOwnerConstant(parentOwner);
        this.modifyDate = modifyDate;
        this.creationDate = dir.getCreateDate();
        this.uuid = YYIMSessionManager.getInstance().getFullAccount() + "_" + IDMaker.makeId();
    }

    /**
     * Writes the raw isDir int, so the table keeps the convention of 0 for a directory and 1 for a
     * file.
     */
    public ContentValues toContentValue() {
        ContentValues cv = new ContentValues();
        cv.put(ID, getId());
        cv.put(CREATOR, getCreator());
        cv.put(NAME, getName());
        cv.put(SIZE, getSize());
        cv.put(DOWNLOADCOUNTS, getDownloadCounts());
        cv.put(CREATORDATE, getCreatorDate());
        cv.put(PARENTDIRID, getParentDirId());
        cv.put(ISDIR, isDir);
        cv.put(PARENT_OWNER, getParentOwner());
        cv.put(MODIFY_DATE, getModifyDate());
        cv.put(LOCAL_PATH, getLocalPath());
        cv.put(UUID, getUuid());
        return cv;
    }

    @Override
    public String toString() {
        return "YYCloudFile{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", size=" + size +
                ", creator='" + creator + '\'' +
                ", downloadCounts=" + downloadCounts +
                ", creationDate=" + creationDate +
                ", parentDirId='" + parentDirId + '\'' +
                ", parentOwner='" + parentOwner + '\'' +
                ", modifyDate=" + modifyDate +
                ", isDir=" + isDir +
                ", localPath='" + localPath + '\'' +
                ", uuid='" + uuid + '\'' +
                '}';
    }

    /**
     * Checks superclass equality, then every column field including localPath and uuid;
     * creationDate is read directly, which gives the same value as getCreatorDate.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof YYCloudFile)) return false;
        if (!super.equals(o)) return false;

        YYCloudFile that = (YYCloudFile) o;

        if (getSize() != that.getSize()) return false;
        if (getDownloadCounts() != that.getDownloadCounts()) return false;
        if (creationDate != that.creationDate) return false;
        if (getModifyDate() != that.getModifyDate()) return false;
        if (isDir != that.isDir) return false;
        if (getId() != null ? !getId().equals(that.getId()) : that.getId() != null) return false;
        if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null)
            return false;
        if (getCreator() != null ? !getCreator().equals(that.getCreator()) : that.getCreator() != null)
            return false;
        if (getParentDirId() != null ? !getParentDirId().equals(that.getParentDirId()) : that.getParentDirId() != null)
            return false;
        if (getParentOwner() != null ? !getParentOwner().equals(that.getParentOwner()) : that.getParentOwner() != null)
            return false;
        if (getLocalPath() != null ? !getLocalPath().equals(that.getLocalPath()) : that.getLocalPath() != null)
            return false;
        return getUuid() != null ? getUuid().equals(that.getUuid()) : that.getUuid() == null;

    }

    /**
     * Folds each long field with x ^ (x >>> 32) before the int cast. Example: a size of 5
     * contributes 5 ^ 0 = 5, while a size of 4294967297 (2^32+1) contributes (2^32+1) ^ 1 = 2^32,
     * which casts to 0.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (getId() != null ? getId().hashCode() : 0);
        result = 31 * result + (getName() != null ? getName().hashCode() : 0);
        result = 31 * result + (int) (getSize() ^ (getSize() >>> 32));
        result = 31 * result + (getCreator() != null ? getCreator().hashCode() : 0);
        result = 31 * result + (int) (getDownloadCounts() ^ (getDownloadCounts() >>> 32));
        result = 31 * result + (int) (creationDate ^ (creationDate >>> 32));
        result = 31 * result + (getParentDirId() != null ? getParentDirId().hashCode() : 0);
        result = 31 * result + (getParentOwner() != null ? getParentOwner().hashCode() : 0);
        result = 31 * result + (int) (getModifyDate() ^ (getModifyDate() >>> 32));
        result = 31 * result + isDir;
        result = 31 * result + (getLocalPath() != null ? getLocalPath().hashCode() : 0);
        result = 31 * result + (getUuid() != null ? getUuid().hashCode() : 0);
        return result;
    }
}
