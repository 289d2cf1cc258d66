/*
 * Holds one row of the recent-chat list, built from a database cursor and written back through
 * toContentValues with the same column names. The message direction decides which stored ID
 * becomes fromId and which becomes toId: with direction 1, self_id maps to fromId and
 * group_chat_id to toId, and any other value reverses this. When the session is anonymous, the
 * local ID comes from the session manager instead of the row. Anonymous IDs are kept verbatim;
 * other IDs are reduced to bare IDs on read and expanded to full IDs on write. The message body is
 * parsed into content only on demand.
 */
package com.galnovex.sns.im.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.galnovex.sns.im.core.YYIMChatManager;
import com.galnovex.sns.im.core.YYIMRosterManager;
import com.galnovex.sns.im.core.YYIMSessionManager;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.sns.im.util.common.YMDbUtil;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 最近消息记录实体
 */
public class YYRecentChat implements Serializable {

  private String toId;// 接收方ID
  private String fromId;// 发送方ID
  private String userId;// 对方ID（用户或群聊）
  private Integer direction;// 消息方向
  private String message;// 消息正文
  private Integer status;// 消息状态
  private Integer type;// 消息类型
  private String chat_type;// 消息聊天类型
  private int cusContentType;//消息内容类型，自定义类型
  private Long date;// 消息时间
  private Integer newmsg_count;// 新消息数量
  private int specificState;//指定状态，参考YYChatExtra
  private int atCount;//@的数量
  private int isTop;//消息置顶
  private int isNoDisTub;//消息免打扰
  /**
   * Column names shared by the cursor constructor and toContentValues, so a row read and then
   * written keeps the same keys.
   */
  public static final String IS_TOP = "is_top";
  public static final String IS_NODISTUB = "is_nodistub";
  private String pid;
  /**
   * Column that holds atCount, the number of @ mentions.
   */
  public static final String ISAT = "ISAT";
  public static final String TAG1 = "tag1";
  public static final String TAG2 = "tag2";
  public static final String TAG3 = "tag3";
  public static final String TAG4 = "tag4";
  public static final String TAG5 = "tag5";
  public static final String NEWMSG_COUNT = "newmsg_count";
  /**
   * Always five entries after cursor construction: index i holds column tag(i+1). toContentValues
   * does not write these columns back.
   */
  private String[] tags;
  private static final long serialVersionUID = -945173323062662423L;
  private YYUser user;
  private YYRoster roster;
  /**
   * Cached result of parsing message with type. Being transient, it is dropped on serialization,
   * and getChatContent parses again when it finds null.
   */
  private transient YYMessageContent content;

  /**
   * isQueryUser controls whether roster and user are looked up from their managers. With false,
   * both stay null.
   */
  public YYRecentChat(Cursor cursor, boolean isQueryUser) {
    this.direction = YMDbUtil.getInt(cursor, "direction");

    if (direction.intValue() == 1) {
      // In an anonymous session the local user's ID is taken from the session manager, not from
      // the self_id column.
      if (YYIMSessionManager.getInstance().isAnonymous()) {
        this.fromId = YYIMSessionManager.getInstance().getUserId();//我是匿名的
      } else {
        this.fromId = JUMPHelper.getBareId(YMDbUtil.getString(cursor, "self_id"));
      }

      //匿名ID原样保存，非匿名ID取bare id
      if (JUMPHelper.isAnonymousId(YMDbUtil.getString(cursor, "group_chat_id"))) {
        this.toId = YMDbUtil.getString(cursor, "group_chat_id");
      } else {
        this.toId = JUMPHelper.getBareId(YMDbUtil.getString(cursor, "group_chat_id"));
      }
    } else {
      if (YYIMSessionManager.getInstance().isAnonymous()) {
        this.toId = YYIMSessionManager.getInstance().getUserId();//我是匿名的
      } else {
        this.toId = JUMPHelper.getBareId(YMDbUtil.getString(cursor, "self_id"));
      }

      //匿名ID原样保存，非匿名ID取bare id
      if (JUMPHelper.isAnonymousId(YMDbUtil.getString(cursor, "group_chat_id"))) {
        this.fromId = YMDbUtil.getString(cursor, "group_chat_id");
      } else {
        this.fromId = JUMPHelper.getBareId(YMDbUtil.getString(cursor, "group_chat_id"));
      }
    }
    // opposite_id maps to userId whatever the direction. An anonymous ID is kept whole; any other
    // ID is reduced to its bare form.
    if (JUMPHelper.isAnonymousId(YMDbUtil.getString(cursor, "opposite_id"))) {
      this.userId = YMDbUtil.getString(cursor, "opposite_id");
    } else {
      this.userId = JUMPHelper.getBareId(YMDbUtil.getString(cursor, "opposite_id"));//从表中取出对方ID
    }
    this.message = YMDbUtil.getString(cursor, "message");
    this.status = YMDbUtil.getInt(cursor, "status");
    this.type = YMDbUtil.getInt(cursor, "type");
    this.chat_type = YMDbUtil.getString(cursor, "chat_type");
    this.date = YMDbUtil.getLong(cursor, "date");
    this.newmsg_count = YMDbUtil.getInt(cursor, NEWMSG_COUNT);
    this.specificState = YMDbUtil.getInt(cursor, "specific_status");
    this.atCount = YMDbUtil.getInt(cursor, ISAT);
    this.isTop = YMDbUtil.getInt(cursor, IS_TOP);
    this.isNoDisTub = YMDbUtil.getInt(cursor, IS_NODISTUB);

    // Lookups run only for chat types "chat" and "groupchat". For any other type, user and roster
    // stay null even when isQueryUser is true.
    if (isQueryUser && (chat_type.equals("chat") || chat_type.equals("groupchat"))) {
      this.roster = YYIMRosterManager.getInstance().getRosterById(userId);
      this.user = YYIMChatManager.getInstance().queryUser(userId);
    }
    this.pid = YMDbUtil.getString(cursor, "pid");
    // The array is fixed at length 5 to match columns tag1 to tag5.
    this.tags = new String[5];
    tags[0] = YMDbUtil.getString(cursor, TAG1);
    tags[1] = YMDbUtil.getString(cursor, TAG2);
    tags[2] = YMDbUtil.getString(cursor, TAG3);
    tags[3] = YMDbUtil.getString(cursor, TAG4);
    tags[4] = YMDbUtil.getString(cursor, TAG5);
    this.cusContentType = YMDbUtil.getInt(cursor, "CUSTOM_CONTENT_TYPE");
  }

  /**
   * Always queries the roster and user for the counterpart.
   */
  public YYRecentChat(Cursor cursor) {
    this(cursor, true);
  }

  public int getCusContentType() {
    return cusContentType;
  }

  public void setCusContentType(int cusContentType) {
    this.cusContentType = cusContentType;
  }

  public String[] getTags() {
    return tags;
  }

  public void setTags(String[] tags) {
    this.tags = tags;
  }

  /**
   * True only when the stored int equals YYChatExtra.SETTING_ON. Every other value, including 0,
   * reads as false.
   */
  public boolean isNodisTub() {
    return isNoDisTub == YYChatExtra.SETTING_ON;
  }

  public boolean isTop() {
    return isTop == YYChatExtra.SETTING_ON;
  }

  public void setTop(int top) {
    isTop = top;
  }

  public void setIsNoDisTub(int noDisTub) {
    isNoDisTub = noDisTub;
  }


  public String getPid() {
    return pid;
  }

  public void setPid(String pid) {
    this.pid = pid;
  }

  public void setAtCount(int atCount) {
    this.atCount = atCount;
  }

  public int getAtCount() {
    return atCount;
  }

  public int getSpecificState() {
    return specificState;
  }

  public void setSpecificState(int status) {
    this.specificState = status;
  }

  /**
   * Parses lazily and caches the result. If getMessage() and type are unchanged, repeated calls
   * return the same object.
   */
  public YYMessageContent getChatContent() {
    if (content == null) {
      content = YYMessageContent.parseMessage(getMessage(), type);
    }
    return content;
  }

  public String getToId() {
    return toId;
  }

  public void setToId(String toId) {
    this.toId = toId;
  }

  public String getFromId() {
    return fromId;
  }

  public void setFromId(String fromId) {
    this.fromId = fromId;
  }

  /**
   * Returns userId, the counterpart (a user or a group chat), read from the opposite_id column.
   */
  public String getOppoId() {
    return userId;
  }

  public void setOppoId(String oppoId) {
    this.userId = oppoId;
  }

  public Integer getDirection() {
    return direction;
  }

  public void setDirection(Integer direction) {
    this.direction = direction;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public Integer getStatus() {
    return status;
  }

  public void setStatus(Integer status) {
    this.status = status;
  }

  public Integer getType() {
    return type;
  }

  public void setType(Integer type) {
    this.type = type;
  }

  public String getChat_type() {
    return chat_type;
  }

  public void setChat_type(String chat_type) {
    this.chat_type = chat_type;
  }

  public Long getDate() {
    return date;
  }

  public void setDate(Long date) {
    this.date = date;
  }

  public YYUser getUser() {
    return user;
  }

  public void setUser(YYUser user) {
    this.user = user;
  }

  public YYRoster getRoster() {
    return roster;
  }

  public void setRoster(YYRoster roster) {
    this.roster = roster;
  }

  public Integer getNewmsg_count() {
    return newmsg_count;
  }

  public void setNewmsg_count(Integer newmsg_count) {
    this.newmsg_count = newmsg_count;
  }

  /**
   * Reverses the cursor constructor. Bare IDs are expanded with getFullId, anonymous IDs are
   * written unchanged, and the direction again decides which of fromId and toId goes to self_id.
   */
  public ContentValues toContentValues() {
    ContentValues values = new ContentValues();
    // getDirection() is unboxed here, so direction must be set before this is called.
    if (getDirection() == 1) {
      if (YYIMSessionManager.getInstance().isAnonymous()) {//本地是匿名的
        // In an anonymous session, a fixed literal is stored as self_id instead of the local ID.
        values.put("self_id", "anonymousUserId/ANONYMOUS");
      } else {//本地不是匿名的（包括登录登录状态）
        values.put("self_id", JUMPHelper.getFullId(getFromId()));
      }
      if (JUMPHelper.isAnonymousId(getToId())) {
        values.put("group_chat_id", getToId());
      } else {
        values.put("group_chat_id", JUMPHelper.getFullId(getToId()));
      }

    } else {
      if (YYIMSessionManager.getInstance().isAnonymous()) {//本地是匿名的
        values.put("self_id", "anonymousUserId/ANONYMOUS");
      } else {//本地不是匿名的（包括登录登录状态）
        values.put("self_id", JUMPHelper.getFullId(getToId()));
      }
      if (JUMPHelper.isAnonymousId(getFromId())) {
        values.put("group_chat_id", getFromId());
      } else {
        values.put("group_chat_id", JUMPHelper.getFullId(getFromId()));
      }
    }
    // opposite_id follows the same rule as the constructor. For example, an anonymous counterpart
    // ID is written exactly as held.
    if (JUMPHelper.isAnonymousId(getOppoId())) {
      values.put("opposite_id", getOppoId());
    } else {
      values.put("opposite_id", JUMPHelper.getFullId(getOppoId()));
    }
    values.put("direction", getDirection());
    values.put("message", getMessage());
    values.put("status", getStatus());
    values.put("type", getType());
    values.put("chat_type", getChat_type());
    values.put("date", getDate());
    values.put("specific_status", getSpecificState());
    values.put(ISAT, getAtCount());
    // The raw ints are written, not the boolean getters, so a value other than SETTING_ON survives
    // a round trip unchanged.
    values.put(IS_TOP, isTop);
    values.put(IS_NODISTUB, isNoDisTub);
    values.put(NEWMSG_COUNT, getNewmsg_count());
    values.put("pid", getPid());
    // Tags, user and roster are not part of the written values. Only the scalar columns are.
    values.put("CUSTOM_CONTENT_TYPE", getCusContentType());
    return values;
  }

  @Override
  public String toString() {
    return "YYRecentChat{" +
            "toId='" + toId + '\'' +
            ", fromId='" + fromId + '\'' +
            ", userId='" + userId + '\'' +
            ", direction=" + direction +
            ", message='" + message + '\'' +
            ", status=" + status +
            ", type=" + type +
            ", chat_type='" + chat_type + '\'' +
            ", cusContentType=" + cusContentType +
            ", date=" + date +
            ", newmsg_count=" + newmsg_count +
            ", roster=" + roster +
            ", user=" + user +
            ", specificState=" + specificState +
            ", atCount=" + atCount +
            ", isTop=" + isTop +
            ", isNoDisTub=" + isNoDisTub +
            ", pid='" + pid + '\'' +
            ", tags=" + Arrays.toString(tags) +
            ", content=" + content +
            '}';
  }

  /**
   * Compares every field, including the looked-up roster and user, the tags and the lazily parsed
   * content. Calling getChatContent on only one of two otherwise identical objects can therefore
   * make them unequal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof YYRecentChat)) return false;

    YYRecentChat that = (YYRecentChat) o;

    if (getCusContentType() != that.getCusContentType()) return false;
    if (getSpecificState() != that.getSpecificState()) return false;
    if (getAtCount() != that.getAtCount()) return false;
    if (isTop != that.isTop) return false;
    if (isNoDisTub != that.isNoDisTub) return false;
    if (getToId() != null ? !getToId().equals(that.getToId()) : that.getToId() != null) return false;
    if (getFromId() != null ? !getFromId().equals(that.getFromId()) : that.getFromId() != null) return false;
    if (userId != null ? !userId.equals(that.userId) : that.userId != null) return false;
    if (getDirection() != null ? !getDirection().equals(that.getDirection()) : that.getDirection() != null)
      return false;
    if (getMessage() != null ? !getMessage().equals(that.getMessage()) : that.getMessage() != null) return false;
    if (getStatus() != null ? !getStatus().equals(that.getStatus()) : that.getStatus() != null) return false;
    if (getType() != null ? !getType().equals(that.getType()) : that.getType() != null) return false;
    if (getChat_type() != null ? !getChat_type().equals(that.getChat_type()) : that.getChat_type() != null)
      return false;
    if (getDate() != null ? !getDate().equals(that.getDate()) : that.getDate() != null) return false;
    if (getNewmsg_count() != null ? !getNewmsg_count().equals(that.getNewmsg_count()) : that.getNewmsg_count() != null)
      return false;
    if (getRoster() != null ? !getRoster().equals(that.getRoster()) : that.getRoster() != null) return false;
    if (getUser() != null ? !getUser().equals(that.getUser()) : that.getUser() != null) return false;
    if (getPid() != null ? !getPid().equals(that.getPid()) : that.getPid() != null) return false;
    // Arrays.equals compares the tag arrays element by element. Two null arrays also count as
    // equal.
    if (!Arrays.equals(getTags(), that.getTags())) return false;
    return content != null ? content.equals(that.content) : that.content == null;

  }

  /**
   * Combines the same fields as equals with the 31-multiplier pattern, using 0 for nulls. Objects
   * that are equal therefore hash alike.
   */
  @Override
  public int hashCode() {
    int result = getToId() != null ? getToId().hashCode() : 0;
    result = 31 * result + (getFromId() != null ? getFromId().hashCode() : 0);
    result = 31 * result + (userId != null ? userId.hashCode() : 0);
    result = 31 * result + (getDirection() != null ? getDirection().hashCode() : 0);
    result = 31 * result + (getMessage() != null ? getMessage().hashCode() : 0);
    result = 31 * result + (getStatus() != null ? getStatus().hashCode() : 0);
    result = 31 * result + (getType() != null ? getType().hashCode() : 0);
    result = 31 * result + (getChat_type() != null ? getChat_type().hashCode() : 0);
    result = 31 * result + getCusContentType();
    result = 31 * result + (getDate() != null ? getDate().hashCode() : 0);
    result = 31 * result + (getNewmsg_count() != null ? getNewmsg_count().hashCode() : 0);
    result = 31 * result + (getRoster() != null ? getRoster().hashCode() : 0);
    result = 31 * result + (getUser() != null ? getUser().hashCode() : 0);
    result = 31 * result + getSpecificState();
    result = 31 * result + getAtCount();
    result = 31 * result + isTop;
    result = 31 * result + isNoDisTub;
    result = 31 * result + (getPid() != null ? getPid().hashCode() : 0);
    result = 31 * result + (getTags() != null ? Arrays.hashCode(getTags()) : 0);
    result = 31 * result + (content != null ? content.hashCode() : 0);
    return result;
  }
}
