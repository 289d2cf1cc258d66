/*
 * Per-user settings for one chat, pinned and do-not-disturb, kept as a database row. Instances
 * come either from defaults for a chat id or from a Cursor row, and toContentValues turns them
 * back into a row. Ids pass through JUMPHelper.getBareId on read and getFullId on write, so the
 * in-memory form differs from the stored one.
 */
package com.galnovex.sns.im.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.galnovex.sns.im.core.YYIMSessionManager;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.sns.im.util.common.YMDbUtil;

public class YYChatExtra extends BaseEntity implements BaseColumns {
    private static final long serialVersionUID = -1152992582130816898L;

    public static final String USER_ID = "user_id";
    public static final String CHAT_ID = "chat_id";
    public static final String CHAT_TOP = "chat_top";
    public static final String CHAT_DISTURB = "chat_disturb";

    /**
     * Flag values stored in the chat_top and chat_disturb columns: 1 for on, 0 for off.
     */
    public static int SETTING_ON = 0x1;     // 是
    public static int SETTING_OFF = 0x0;    // 否

    private String userId;      // 当前用户标识
    private String chatId;      // 会话Id
    private int chatTop;        // 置顶
    private int chatDisturb;    // 免打扰

    public YYChatExtra() {

    }

    /**
     * A new chat defaults to not pinned and not muted, and is owned by the session's current user.
     */
    public YYChatExtra(String chatId) {
        setUserId(YYIMSessionManager.getInstance().getUserId());
        setChatId(chatId);
        setChatTop(SETTING_OFF);
        setChatDisturb(SETTING_OFF);
    }

    /**
     * Reads each column by name through YMDbUtil. The two id columns go through getBareId, the
     * counterpart of the getFullId used when writing.
     */
    public YYChatExtra(Cursor cursor) {
        setUserId(JUMPHelper.getBareId(YMDbUtil.getString(cursor, USER_ID)));
        setChatId(JUMPHelper.getBareId(YMDbUtil.getString(cursor, CHAT_ID)));
        setChatTop(YMDbUtil.getInt(cursor, CHAT_TOP));
        setChatDisturb(YMDbUtil.getInt(cursor, CHAT_DISTURB));
    }

    /**
     * Writes only the four setting columns; the BaseEntity maps are not included.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        values.put(USER_ID, JUMPHelper.getFullId(getUserId()));
        values.put(CHAT_ID, JUMPHelper.getFullId(getChatId()));
        values.put(CHAT_DISTURB, getChatDisturb());
        values.put(CHAT_TOP, getChatTop());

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

    @Override
    public String toString() {
        return "YYChatExtra{" +
                "userId='" + userId + '\'' +
                ", chatId='" + chatId + '\'' +
                ", chatTop=" + chatTop +
                ", chatDisturb=" + chatDisturb +
                '}';
    }

    /**
     * Requires equal BaseEntity maps as well as equal ids and flags. An extension value set on one
     * copy therefore makes it unequal to an otherwise identical one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof YYChatExtra)) return false;
        if (!super.equals(o)) return false;

        YYChatExtra that = (YYChatExtra) o;

        if (getChatTop() != that.getChatTop()) return false;
        if (getChatDisturb() != that.getChatDisturb()) return false;
        if (getUserId() != null ? !getUserId().equals(that.getUserId()) : that.getUserId() != null) return false;
        return !(getChatId() != null ? !getChatId().equals(that.getChatId()) : that.getChatId() != null);

    }

    @Override
    public int hashCode() {
        // Starts from the map-based hash so the result agrees with equals, then folds in each
        // field with multiplier 31. With empty maps, null ids, top 1 and disturb 0, the steps give
        // 0, 0, 1, 31.
        int result = super.hashCode();
        result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
        result = 31 * result + (getChatId() != null ? getChatId().hashCode() : 0);
        result = 31 * result + getChatTop();
        result = 31 * result + getChatDisturb();
        return result;
    }
}
