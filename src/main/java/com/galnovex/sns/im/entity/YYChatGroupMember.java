/*
 * Maps a group-chat member between three forms: a protocol MucMemberItem, a database row read from
 * a Cursor, and ContentValues for writing back. Ids go through JUMPHelper.getFullId when written
 * and JUMPHelper.getBareId when read, so in-memory ids and stored column values are in different
 * forms. Name and photo are kept in BaseEntity through setFieldValue, while the other columns are
 * plain fields. The display getters draw on the linked YYUser, and toContentValues saves those
 * resolved values rather than the raw stored entries.
 */
package com.galnovex.sns.im.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.galnovex.sns.im.core.YYIMChatManager;
import com.galnovex.sns.im.core.YYIMSessionManager;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.sns.im.util.common.YMDbUtil;
import com.galnovex.uap.sns.protocol.packet.IQ.entity.MucMemberItem;

import org.jump.util.StringUtils;

public class YYChatGroupMember extends BaseEntity implements BaseColumns,IUser {
    private static final long serialVersionUID = -5759566688707179330L;

    /**
     * Column names shared by the Cursor constructor and toContentValues; changing one changes both
     * the read and the write mapping.
     */
    public static final String MEMBER_ID = "id";

    public static final String MEMBER_NAME = "name";

    public static final String MEMBER_PHOTO = "photo";

    public static final String CHAT_GROUP_ID = "chat_group_id";

    public static final String USER_ID = "user_id";

    public static final String AFFILIATION = "affiliation";

    private String memberId;
    private String chatGroupId;
    private String userId;
    /**
     * Holds the numeric value of a MucMemberItem.Affiliation; isOwner compares it with the owner
     * value.
     */
    private int affiliation;
    /**
     * 当用户存在时，也即在userTab中有数据，此时user保存该用户，否则为null
     */
    private YYUser user;

    /**
     * Kept only in memory: toContentValues does not write it, yet equals and hashCode include it.
     */
    private int order;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getAffiliation() {
        return affiliation;
    }

    public void setAffiliation(int affiliation) {
        this.affiliation = affiliation;
    }

    public boolean isOwner() {
        return affiliation == MucMemberItem.Affiliation.owner.getValue();
    }

    public void setUser(YYUser user) {
        this.user = user;
    }

    public YYUser getUser() {
        return user;
    }

    public YYChatGroupMember() {
        super();
    }

    /**
     * Builds a member from a server item and stamps it with the current session's user id, which
     * does not come from the item. A null affiliation in the item throws NullPointerException at
     * getValue().
     */
    public YYChatGroupMember(MucMemberItem item, String chatGroupId) {
        this.memberId = JUMPHelper.getBareId(item.getJid());
        setFieldValue(MEMBER_PHOTO, item.getPhoto());
        setFieldValue(MEMBER_NAME, item.getName());
        this.chatGroupId = chatGroupId;
        this.userId = YYIMSessionManager.getInstance().getUserId();
        this.affiliation = item.getAffiliation().getValue();
    }

    /**
     * Reads one row and then queries the user by member id, so building a list of members costs
     * one user lookup per row.
     */
    public YYChatGroupMember(Cursor cursor) {
        this.memberId = JUMPHelper.getBareId(YMDbUtil.getString(cursor, MEMBER_ID));
        setFieldValue(MEMBER_PHOTO, YMDbUtil.getString(cursor, MEMBER_PHOTO));
        setFieldValue(MEMBER_NAME, YMDbUtil.getString(cursor, MEMBER_NAME));
        this.chatGroupId = JUMPHelper.getBareId(YMDbUtil.getString(cursor, CHAT_GROUP_ID));
        this.userId = JUMPHelper.getBareId(YMDbUtil.getString(cursor, USER_ID));
        this.user = YYIMChatManager.getInstance().queryUser(memberId);
        this.affiliation = YMDbUtil.getInt(cursor,AFFILIATION);
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String userId) {
        this.memberId = userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Uses only the linked user's avatar and returns "" when there is no linked user or the avatar
     * is empty, so the result is never null.
     */
    public String getMemebrPhoto() {
        if (getUser() != null && !TextUtils.isEmpty(getUser().getAvatar())) {
            return getUser().getAvatar();
        } else {
            return "";
        }
    }

    public void setMemberPhoto(String userPhoto) {
        setFieldValue(MEMBER_PHOTO, userPhoto);
    }

    /**
     * Prefers the stored name and falls back to the linked user's name only when the stored one is
     * empty per StringUtils.isEmpty and the user's name is not. Example: stored "" with user name
     * "Ann" gives "Ann"; stored "" with no user gives "".
     */
    public String getMemberName() {
        String name = (String)getFieldValue(MEMBER_NAME);
        if (StringUtils.isEmpty(name) && getUser() != null && !TextUtils.isEmpty(getUser().getName())) {
            return getUser().getName();
        }
        return name;
    }

    public void setMemberName(String userName) {
        setFieldValue(MEMBER_NAME, userName);
    }

    public String getChatGroupId() {
        return chatGroupId;
    }

    public void setChatGroupId(String chatGroupId) {
        this.chatGroupId = chatGroupId;
    }


    /**
     * The IUser getters delegate to the member getters, so they carry the same fallbacks.
     */
    @Override
    public String getName() {
        return getMemberName();
    }

    @Override
    public String getId() {
        return getMemberId();
    }

    @Override
    public String getIcon() {
        return getMemebrPhoto();
    }

    /**
     * Writes the resolved name and photo. An empty stored name is saved as the user's name, and
     * the photo column gets the user's avatar or "".
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();

        cv.put(MEMBER_ID, JUMPHelper.getFullId(getMemberId()));
        cv.put(MEMBER_NAME, getName());
        cv.put(MEMBER_PHOTO, getMemebrPhoto());
        cv.put(CHAT_GROUP_ID, JUMPHelper.getFullId(getChatGroupId()));
        cv.put(USER_ID, JUMPHelper.getFullId(getUserId()));
        cv.put(AFFILIATION,getAffiliation());
        return cv;
    }

    /**
     * Checks superclass equality first, then affiliation, order, the three ids and the linked
     * user; hashCode folds in the same fields, so equal members hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof YYChatGroupMember)) return false;
        if (!super.equals(o)) return false;

        YYChatGroupMember that = (YYChatGroupMember) o;

        if (getAffiliation() != that.getAffiliation()) return false;
        if (getOrder() != that.getOrder()) return false;
        if (getMemberId() != null ? !getMemberId().equals(that.getMemberId()) : that.getMemberId() != null)
            return false;
        if (getChatGroupId() != null ? !getChatGroupId().equals(that.getChatGroupId()) : that.getChatGroupId() != null)
            return false;
        if (getUserId() != null ? !getUserId().equals(that.getUserId()) : that.getUserId() != null)
            return false;
        return getUser() != null ? getUser().equals(that.getUser()) : that.getUser() == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (getMemberId() != null ? getMemberId().hashCode() : 0);
        result = 31 * result + (getChatGroupId() != null ? getChatGroupId().hashCode() : 0);
        result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
        result = 31 * result + (getUser() != null ? getUser().hashCode() : 0);
        result = 31 * result + getAffiliation();
        result = 31 * result + getOrder();
        return result;
    }
}
