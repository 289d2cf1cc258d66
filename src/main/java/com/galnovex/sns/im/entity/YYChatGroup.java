/*
 * Group chat record for the current user, built from one of four sources: a database row, a group
 * detail reply packet, a room listing item, or a jid and name. Each constructor fills the owner
 * userId and the group id and name. Each one decides join state and collected type by what its
 * source knows. toContentValue writes the record back as a row with full-form ids and exactly five
 * tag columns. As an IUser, it answers name and id with the group's own name and id.
 */
package com.galnovex.sns.im.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.galnovex.sns.im.core.YYIMChatManager;
import com.galnovex.sns.im.core.YYIMSessionManager;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.sns.im.util.common.YMDbUtil;
import com.galnovex.uap.sns.protocol.packet.IQ.entity.MUCItem;
import com.galnovex.uap.sns.protocol.packet.muc.MUCDetailInfoResultPacket;

import java.util.Arrays;

import org.jump.util.StringUtils;

/**
 * 群
 */
public class YYChatGroup extends BaseEntity implements BaseColumns, IUser {
    private static final long serialVersionUID = 7864669787778762191L;

    /**
     * Stored in CHAT_GROUP_TYPE. The packet and jid constructors pick COLLECT_TYPE only when
     * isCollectedChatGroup returns true for the group id.
     */
    public static final int COMMON_TYPE = 0x0;//普通群
    public static final int COLLECT_TYPE = 0x1;//收藏群

    /**
     * 是否加入标识，0：未加入；1：已加入；
     */
    public static final int STATE_UNJOIN = 0x0;
    public static final int STATE_JOIN = 0x1;

    public static final String USER_ID = "jid";
    public static final String CHAT_GROUP_ID = "chat_group_id";
    public static final String CHAT_GROUP_NAME = "chat_group_name";
    public static final String CHAT_GROUP_TYPE = "chat_group_type";
    public static final String IS_SUPPER_CHATGROUP = "IS_SUPPER_CHATGROUP";
    public static final String MEMBER_COUNT = "MEMBER_COUNT";

    /**
     * Five fixed tag columns: tags past the fifth are not stored, and missing ones are written as
     * empty strings.
     */
    public static final String TAG1 = "tag1";
    public static final String TAG2 = "tag2";
    public static final String TAG3 = "tag3";
    public static final String TAG4 = "tag4";
    public static final String TAG5 = "tag5";

    /**
     * Has no column and is never written by toContentValue. The no-arg constructor leaves it at 0,
     * which is STATE_UNJOIN.
     */
    private int state;          // 是否已加入

    /**
     * Id of the user owning this record. setId writes this field, while getId returns chatGroupId.
     */
    private String userId;

    private int type;
    private String[] tags;
    private String chatGroupName;
    private String chatGroupId;
    private int memberCount;
    private boolean isSupperChatGroup;

    /**
     * 构造方法
     */
    public YYChatGroup() {
        // 当前用户Id
        this.userId = YYIMSessionManager.getInstance().getUserId();
    }

    /**
     * State has no column, so it is set to STATE_JOIN for every row read. The super flag is true
     * only when the stored integer equals SupperGroupType.supper.ordinal(), which is 1; 0 or any
     * other value reads as false.
     */
    public YYChatGroup(Cursor cursor) {
        this.userId = JUMPHelper.getBareId(YMDbUtil.getString(cursor, USER_ID));
        this.chatGroupId = JUMPHelper.getBareId(YMDbUtil.getString(cursor, CHAT_GROUP_ID));
        this.chatGroupName = YMDbUtil.getString(cursor, CHAT_GROUP_NAME);
        this.type = YMDbUtil.getInt(cursor, CHAT_GROUP_TYPE);
        // Always five slots, filled in TAG1 to TAG5 order.
        this.tags = new String[5];
        this.tags[0] = YMDbUtil.getString(cursor, TAG1);
        this.tags[1] = YMDbUtil.getString(cursor, TAG2);
        this.tags[2] = YMDbUtil.getString(cursor, TAG3);
        this.tags[3] = YMDbUtil.getString(cursor, TAG4);
        this.tags[4] = YMDbUtil.getString(cursor, TAG5);
        this.setState(STATE_JOIN);
        this.memberCount = YMDbUtil.getInt(cursor, MEMBER_COUNT);
        this.isSupperChatGroup = YMDbUtil.getInt(cursor, IS_SUPPER_CHATGROUP) == SupperGroupType.supper.ordinal();
    }

    /**
     * State is set to STATE_JOIN without a lookup. The group id is the bare form of the packet's
     * sender, and the type comes from YYIMChatManager.isCollectedChatGroup.
     */
    public YYChatGroup(MUCDetailInfoResultPacket packet) {
        this.userId = YYIMSessionManager.getInstance().getUserId();
        this.chatGroupId = JUMPHelper.getBareId(packet.getFrom());
        this.chatGroupName = packet.getNaturalLanguageName();
        this.setType(YYIMChatManager.getInstance().isCollectedChatGroup(chatGroupId) ? COLLECT_TYPE : COMMON_TYPE);
        this.setState(STATE_JOIN);
        this.tags = packet.getTag();
        this.isSupperChatGroup = packet.isSuperLarge();
        this.memberCount = packet.getNumberOfMembers();
    }

    /**
     * Takes the collected flag from the listing as the type directly. Join state is derived:
     * STATE_JOIN if the chat manager already holds a group with this id, otherwise STATE_UNJOIN.
     */
    public YYChatGroup(MUCItem hostedRoom) {
        this.userId = YYIMSessionManager.getInstance().getUserId();
        this.chatGroupName = hostedRoom.getName();
        this.chatGroupId = JUMPHelper.getBareId(hostedRoom.getJid());
        this.setType(hostedRoom.getCollected());
        this.tags = hostedRoom.getTag();
        this.setState(YYIMChatManager.getInstance().getChatGroupById(chatGroupId) != null ? STATE_JOIN : STATE_UNJOIN);
        this.isSupperChatGroup = hostedRoom.isSuperLarge();
        this.memberCount = hostedRoom.getNumberOfMembers();
    }

    /**
     * Builds the id with StringUtils.parseBareName rather than JUMPHelper. Tags stay null, and the
     * group is marked joined, not super, with zero members.
     */
    public YYChatGroup(String roomJid, String roomName) {
        this.userId = YYIMSessionManager.getInstance().getUserId();
        this.chatGroupName = roomName;
        this.chatGroupId = StringUtils.parseBareName(roomJid);
        this.setType(YYIMChatManager.getInstance().isCollectedChatGroup(chatGroupId) ? COLLECT_TYPE : COMMON_TYPE);
        this.setState(STATE_JOIN);
        this.isSupperChatGroup = false;
        this.memberCount = 0;
    }

    public boolean isSupperChatGroup() {
        return isSupperChatGroup;
    }

    public void setIsSupperChatGroup(boolean isSupperChatGroup) {
        this.isSupperChatGroup = isSupperChatGroup;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int count) {
        this.memberCount = count;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }


    public String getUserId() {
        return userId;
    }

    /**
     * Writes userId, not chatGroupId, so it does not change what getId returns.
     */
    public void setId(String id) {
        this.userId = id;
    }

    public String getChatGroupName() {
        return chatGroupName;
    }

    public void setChatGroupName(String chatGroupName) {
        this.chatGroupName = chatGroupName;
    }

    public String getChatGroupId() {
        return chatGroupId;
    }

    public void setChatGroupId(String chatGroupId) {
        this.chatGroupId = chatGroupId;
    }

    /**
     * Stores ids in full form and the super flag as an enum ordinal; state is not written. For
     * tags {"a","b"}, TAG1 gets a, TAG2 gets b, and TAG3 to TAG5 get empty strings. A null array
     * gives five empty strings, and elements past index 4 are dropped.
     */
    public ContentValues toContentValue() {
        ContentValues value = new ContentValues();
        value.put(USER_ID, JUMPHelper.getFullId(getUserId()));
        value.put(CHAT_GROUP_ID, JUMPHelper.getFullId(chatGroupId));
        value.put(CHAT_GROUP_NAME, chatGroupName);
        value.put(CHAT_GROUP_TYPE, getType());
        value.put(IS_SUPPER_CHATGROUP, (isSupperChatGroup() ? SupperGroupType.supper : SupperGroupType.common).ordinal());
        value.put(MEMBER_COUNT, getMemberCount());

        if (tags == null) {
            value.put(TAG1, "");
            value.put(TAG2, "");
            value.put(TAG3, "");
            value.put(TAG4, "");
            value.put(TAG5, "");
        } else {
            for(int i=0;i<5;i++) {
                switch (i) {
                    case 0:
                        // Each case checks the length first, so a short array is never indexed
                        // past its end.
                        if (tags.length > i){
                            value.put(TAG1, tags[i]);
                        }
                        else {
                            value.put(TAG1, "");
                        }
                        break;
                    case 1:
                        if (tags.length > i){
                            value.put(TAG2, tags[i]);
                        }
                        else {
                            value.put(TAG2, "");
                        }
                        break;
                    case 2:
                        if (tags.length > i){
                            value.put(TAG3, tags[i]);
                        }
                        else {
                            value.put(TAG3, "");
                        }
                        break;
                    case 3:
                        if (tags.length > i){
                            value.put(TAG4, tags[i]);
                        }
                        else {
                            value.put(TAG4, "");
                        }
                        break;
                    case 4:
                        if (tags.length > i){
                            value.put(TAG5, tags[i]);
                        }
                        else {
                            value.put(TAG5, "");
                        }
                        break;
                }
            }
        }
        return value;
    }

    @Override
    public String getName() {
        return getChatGroupName();
    }

    @Override
    public String getId() {
        return getChatGroupId();
    }

    /**
     * No icon is kept for groups, so this always returns null.
     */
    @Override
    public String getIcon() {
        return null;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * True only for STATE_JOIN; any other value counts as not joined.
     */
    public boolean isJoined() {
        return state == STATE_JOIN;
    }

    @Override
    public String toString() {
        return "YYChatGroup{" +
                "userId='" + userId + '\'' +
                ", chatGroupName='" + chatGroupName + '\'' +
                ", chatGroupId='" + chatGroupId + '\'' +
                ", state=" + state +
                ", type=" + type +
                ", tags=" + Arrays.toString(tags) +
                ", memberCount=" + memberCount +
                ", isSupperChatGroup=" + isSupperChatGroup +
                '}';
    }

    /**
     * Compares tags element by element with Arrays.equals, so separately built arrays holding the
     * same strings match. The BaseEntity maps must match too.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof YYChatGroup)) return false;
        if (!super.equals(o)) return false;

        YYChatGroup that = (YYChatGroup) o;

        if (getState() != that.getState()) return false;
        if (getType() != that.getType()) return false;
        if (getMemberCount() != that.getMemberCount()) return false;
        if (isSupperChatGroup() != that.isSupperChatGroup()) return false;
        if (getUserId() != null ? !getUserId().equals(that.getUserId()) : that.getUserId() != null) return false;
        if (getChatGroupName() != null ? !getChatGroupName().equals(that.getChatGroupName()) : that.getChatGroupName() != null)
            return false;
        if (getChatGroupId() != null ? !getChatGroupId().equals(that.getChatGroupId()) : that.getChatGroupId() != null)
            return false;
        return Arrays.equals(getTags(), that.getTags());

    }

    @Override
    public int hashCode() {
        // Uses Arrays.hashCode for tags so the hash agrees with Arrays.equals, and adds the
        // boolean as 1 or 0.
        int result = super.hashCode();
        result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
        result = 31 * result + (getChatGroupName() != null ? getChatGroupName().hashCode() : 0);
        result = 31 * result + (getChatGroupId() != null ? getChatGroupId().hashCode() : 0);
        result = 31 * result + getState();
        result = 31 * result + getType();
        result = 31 * result + (getTags() != null ? Arrays.hashCode(getTags()) : 0);
        result = 31 * result + getMemberCount();
        result = 31 * result + (isSupperChatGroup() ? 1 : 0);
        return result;
    }

    /**
     * Ordinals are what IS_SUPPER_CHATGROUP stores, so reordering or inserting constants changes
     * the meaning of existing rows.
     */
    public enum SupperGroupType {
        common,
        supper
    }
}
