/*
 * Describes one sent or received file transfer and converts it among a Cursor row, a chat
 * YYMessage and ContentValues for writing. Ids go through JUMPHelper.getBareId when read and
 * JUMPHelper.getFullId when written. It implements Serializable directly instead of extending
 * BaseEntity, so equals and hashCode cover only its own fields. The _ID column is read from the
 * cursor but never written, so id stays 0 on objects built from a message or by the no-argument
 * constructor.
 */
package com.galnovex.sns.im.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.galnovex.sns.im.core.YYIMSessionManager;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.sns.im.util.common.YMDbUtil;

import java.io.Serializable;

/**
 * 文件传输实体
 */
public class YYFile implements Serializable, BaseColumns {
    private static final long serialVersionUID = 579872485143157245L;

    /**
     * Direction values. The message constructor treats 1 (FILE_SEND) as sent and any other value
     * as received.
     */
    public static final int FILE_RECEIVE = 0;
    public static final int FILE_SEND = 1;

    public static final String FILE_PATH = "file_path";
    public static final String FILE_NAME = "file_name";
    public static final String FILE_SIZE = "file_size";
    public static final String FILE_URL = "file_url";
    public static final String FILE_EXTENSION = "file_extension";
    public static final String DATE = "date";
    /**
     * The owner and counterpart columns are named "jid" and "opposite_jid", while the fields are
     * userId and oppoId.
     */
    public static final String USER_ID = "jid";
    public static final String OPPOSITE_ID = "opposite_jid";
    public static final String DIRECTION = "direction";

    private int id;
    private String fileName;
    private String filePath;
    private long fileSize;

    private String fileUrl;
    private String fileExt;

    private String userId;
    private String oppoId;

    private long date;
    private int direction;

    /**
     * Reads one row including _ID; apart from setId, this is the only place id is set.
     */
    public YYFile(Cursor cursor) {
        this.fileName = YMDbUtil.getString(cursor, FILE_NAME);
        this.filePath = YMDbUtil.getString(cursor, FILE_PATH);
        this.fileSize = YMDbUtil.getLong(cursor, FILE_SIZE);
        this.fileUrl = YMDbUtil.getString(cursor, FILE_URL);
        this.userId = JUMPHelper.getBareId(YMDbUtil.getString(cursor, USER_ID));
        this.oppoId = JUMPHelper.getBareId(YMDbUtil.getString(cursor, OPPOSITE_ID));
        this.date = YMDbUtil.getLong(cursor, DATE);
        this.direction = YMDbUtil.getInt(cursor, DIRECTION);
        this.fileExt = YMDbUtil.getString(cursor, FILE_EXTENSION);
        this.id = YMDbUtil.getInt(cursor, _ID);
    }

    /**
     * Copies the file metadata from the message's chat content, and its attach id becomes fileUrl.
     * The counterpart is the recipient for direction 1 (getToId()) and the sender for any other
     * value, such as 0 (getFromId()). A null direction throws NullPointerException at intValue().
     */
    public YYFile(YYMessage msg) {
        this.fileName = msg.getChatContent().getFileName();
        this.filePath = msg.getRes_local();
        this.fileUrl = msg.getChatContent().getAttachId();
        this.fileSize = msg.getChatContent().getFileSize();
        this.fileExt = msg.getChatContent().getFileExtension();
        // The owner is the current session user, which does not come from the message.
        this.userId = YYIMSessionManager.getInstance().getUserId();
        if (msg.getDirection().intValue() == 1) {
            //发送
            this.oppoId = msg.getToId();
        } else {
            //接收
            this.oppoId = msg.getFromId();
        }

        this.date = msg.getDate();
        this.direction = msg.getDirection();
    }

    /**
     * Leaves out _ID, so the row id is never written from this object.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put(FILE_NAME, fileName);
        cv.put(FILE_PATH, filePath);
        cv.put(FILE_URL, fileUrl);
        cv.put(FILE_SIZE, fileSize);
        cv.put(USER_ID, JUMPHelper.getFullId(userId));
        cv.put(OPPOSITE_ID, JUMPHelper.getFullId(oppoId));
        cv.put(DATE, date);
        cv.put(DIRECTION, direction);
        cv.put(FILE_EXTENSION, fileExt);
        return cv;
    }

    /**
     * Sets date to the current time in milliseconds and the owner to the session user; every other
     * field keeps its default.
     */
    public YYFile() {
        this.date = System.currentTimeMillis();
        this.userId = YYIMSessionManager.getInstance().getUserId();
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFileExt() {
        return fileExt;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String id) {
        this.userId = id;
    }

    public String getOppoId() {
        return oppoId;
    }

    public void setOppoId(String oppoId) {
        this.oppoId = oppoId;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    @Override
    public String toString() {
        return "YYFile{" +
                "id=" + id +
                ", fileName='" + fileName + '\'' +
                ", filePath='" + filePath + '\'' +
                ", fileSize=" + fileSize +
                ", fileUrl='" + fileUrl + '\'' +
                ", fileExt='" + fileExt + '\'' +
                ", userId='" + userId + '\'' +
                ", oppoId='" + oppoId + '\'' +
                ", date=" + date +
                ", direction=" + direction +
                '}';
    }

    /**
     * Includes id, so an object built from a message (id 0) is not equal to a row read back with a
     * different _ID.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof YYFile)) return false;

        YYFile yyFile = (YYFile) o;

        if (getId() != yyFile.getId()) return false;
        if (getFileSize() != yyFile.getFileSize()) return false;
        if (getDate() != yyFile.getDate()) return false;
        if (getDirection() != yyFile.getDirection()) return false;
        if (getFileName() != null ? !getFileName().equals(yyFile.getFileName()) : yyFile.getFileName() != null)
            return false;
        if (getFilePath() != null ? !getFilePath().equals(yyFile.getFilePath()) : yyFile.getFilePath() != null)
            return false;
        if (getFileUrl() != null ? !getFileUrl().equals(yyFile.getFileUrl()) : yyFile.getFileUrl() != null)
            return false;
        if (getFileExt() != null ? !getFileExt().equals(yyFile.getFileExt()) : yyFile.getFileExt() != null)
            return false;
        if (getUserId() != null ? !getUserId().equals(yyFile.getUserId()) : yyFile.getUserId() != null)
            return false;
        return getOppoId() != null ? getOppoId().equals(yyFile.getOppoId()) : yyFile.getOppoId() == null;

    }

    /**
     * Starts from id and folds in each field with the multiplier 31; long fields are first reduced
     * with x ^ (x >>> 32).
     */
    @Override
    public int hashCode() {
        int result = getId();
        result = 31 * result + (getFileName() != null ? getFileName().hashCode() : 0);
        result = 31 * result + (getFilePath() != null ? getFilePath().hashCode() : 0);
        result = 31 * result + (int) (getFileSize() ^ (getFileSize() >>> 32));
        result = 31 * result + (getFileUrl() != null ? getFileUrl().hashCode() : 0);
        result = 31 * result + (getFileExt() != null ? getFileExt().hashCode() : 0);
        result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
        result = 31 * result + (getOppoId() != null ? getOppoId().hashCode() : 0);
        result = 31 * result + (int) (getDate() ^ (getDate() >>> 32));
        result = 31 * result + getDirection();
        return result;
    }
}
