/*
 * Per-user settings for one group chat, stored as a database row. The settings are pinned,
 * do-not-disturb, and whether member names are shown. It has the same shape as YYChatExtra plus
 * the show_member_name column. Instances start from defaults for a group id or from a Cursor row,
 * and toContentValues writes them back with ids converted by JUMPHelper.getFullId.
 */
package com.galnovex.sns.im.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.galnovex.sns.im.core.YYIMSessionManager;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.sns.im.util.common.YMDbUtil;

public class YYChatGroupExtra extends BaseEntity implements BaseColumns {
    private static final long serialVersionUID = 2285416146962621252L;

    public static final String USER_ID = "user_id";
    public static final String CHAT_ID = "chat_id";
    public static final String CHAT_TOP = "chat_top";
    public static final String CHAT_DISTURB = "chat_disturb";
    public static final String SHOW_MEMBER_NAME = "show_member_name";

    /**
     * Values written to the three flag columns: 1 for on, 0 for off.
     */
    public static int SETTING_ON = 0x1;     // 是
    public static int SETTING_OFF = 0x0;    // 否

    private String userId;              // 当前用户标识
    private String chatId;              // 群Id
    private int chatTop;                // 置顶
    private int chatDisturb;            // 免打扰
    private int showMemberName;         // 名字显示

    public YYChatGroupExtra() {

    }

    /**
     * A new group defaults to not pinned, not muted and member names shown, for the session's
     * current user.
     */
    public YYChatGroupExtra(String chatId) {
        setUserId(YYIMSessionManager.getInstance().getUserId());
        setChatId(chatId);
        setChatTop(SETTING_OFF);
        setChatDisturb(SETTING_OFF);
        setShowMemberName(SETTING_ON);
    }

    /**
     * Reads each column by name through YMDbUtil. Ids go through getBareId, the counterpart of the
     * getFullId used by toContentValues.
     */
    public YYChatGroupExtra(Cursor cursor) {
        setUserId(JUMPHelper.getBareId(YMDbUtil.getString(cursor, USER_ID)));
        setChatId(JUMPHelper.getBareId(YMDbUtil.getString(cursor, CHAT_ID)));
        setChatTop(YMDbUtil.getInt(cursor, CHAT_TOP));
        setChatDisturb(YMDbUtil.getInt(cursor, CHAT_DISTURB));
        setShowMemberName(YMDbUtil.getInt(cursor, SHOW_MEMBER_NAME));
    }

    /**
     * Writes only the five setting columns; the BaseEntity maps have no column and are not saved.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        values.put(USER_ID, JUMPHelper.getFullId(getUserId()));
        values.put(CHAT_ID, JUMPHelper.getFullId(getChatId()));
        values.put(CHAT_DISTURB, getChatDisturb());
        values.put(CHAT_TOP, getChatTop());
        values.put(SHOW_MEMBER_NAME, getShowMemberName());

        return values;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public int getChatTop() {
        return chatTop;
    }

    public void setChatTop(int chatTop) {
        this.chatTop = chatTop;
    }

    public int getChatDisturb() {
        return chatDisturb;
    }

    public void setChatDisturb(int chatDisturb) {
        this.chatDisturb = chatDisturb;
    }

    public int getShowMemberName() {
        return showMemberName;
    }

    public void setShowMemberName(int showMemberName) {
        this.showMemberName = showMemberName;
    }

    @Override
    public String toString() {
        return "YYChatGroupExtra{" +
                "userId='" + userId + '\'' +
                ", chatId='" + chatId + '\'' +
                ", chatTop=" + chatTop +
                ", chatDisturb=" + chatDisturb +
                ", showMemberName=" + showMemberName +
                '}';
    }

    /**
     * All five fields and both BaseEntity maps must match, so a record that differs only in
     * extension values is not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof YYChatGroupExtra)) return false;
        if (!super.equals(o)) return false;

        YYChatGroupExtra that = (YYChatGroupExtra) o;

        if (getChatTop() != that.getChatTop()) return false;
        if (getChatDisturb() != that.getChatDisturb()) return false;
        if (getShowMemberName() != that.getShowMemberName()) return false;
        if (getUserId() != null ? !getUserId().equals(that.getUserId()) : that.getUserId() != null) return false;
        return !(getChatId() != null ? !getChatId().equals(that.getChatId()) : that.getChatId() != null);

    }

    @Override
    public int hashCode() {
        // Starts from the map-based hash, then folds in each field with multiplier 31. With empty
        // maps, null ids and flags 0, 0, 1, the steps give 0, 0, 0, 0, 1.
        int result = super.hashCode();
        result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
        result = 31 * result + (getChatId() != null ? getChatId().hashCode() : 0);
        result = 31 * result + getChatTop();
        result = 31 * result + getChatDisturb();
        result = 31 * result + getShowMemberName();
        return result;
    }
}
