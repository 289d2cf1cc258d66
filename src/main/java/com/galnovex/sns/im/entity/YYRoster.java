/*
 * Models one contact of the logged-in user. userId is the owner's ID and rosterId is the contact's
 * ID. Alias, photo, the four per-client online states and groups are kept through setFieldValue
 * and getFieldValue, while subscription and type are plain fields. Instances come from a database
 * cursor, a server RosterItem or a FavoritedRosterItem, and toContentValues writes them back with
 * full IDs. Display name, ID and icon fall back to the attached YYUser when the roster's own
 * values are empty.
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
import com.galnovex.uap.sns.protocol.packet.IQ.entity.FavoritedRosterItem;
import com.galnovex.uap.sns.protocol.packet.IQ.entity.RosterItem;

import java.util.Iterator;
import java.util.List;

/**
 * 好友model
 */
public class YYRoster extends BaseEntity implements BaseColumns, IUser {
  private static final long serialVersionUID = 4830176845010678957L;
  public static final String USER_ID = "user_jid";
  public static final String ROSTER_ID = "jid";
  public static final String ALIAS = "alias";
  public static final String PHOTO = "photo";
  public static final String ANDROID_STATE = "android_state";
  public static final String IOS_STATE = "ios_state";
  public static final String WEB_STATE = "web_state";
  public static final String DESK_STATE = "desk_state";
  public static final String GROUPS = "groups";
  public static final String SUBSCRIPTION = "subscription";
  public static final String TYPE = "type";

  // Roster的订阅状态
  public static final int NONE = 0;
  /**
   * ASK and BOTH are both 1. In the shown code ASK is only passed to setType and BOTH only to
   * setSubscription, so they never meet in the same field.
   */
  public static final int ASK = 1;
  public static final int BOTH = 1;
  // roster在线状态
  public static final int STATE_OUT_LINE = 0;// 离线
  public static final int STATE_ON_LINE = 1;// 在线

  public static final int STATE_HIDE = 2;// 隐身
  public static final int STATE_BUSY = 3;// 忙碌
  public static final int STATE_AWAY = 4;// 离开
  // roster客户端类型
  public static final int CLIENT_ANDROID = 0;
  public static final int CLIENT_IOS = 1;
  public static final int CLIENT_WEB = 2;
  public static final int CLIENT_DESK = 3;

  /**
   * =========== roster解析 ==============
   */

  // Subscription
  public static final int ASK_NONE = 0;
  /**
   * Compared with the server entry's ask flag when choosing the type.
   */
  public static final int ASK_SUB = 1;
  // type
  public static final int RECV_NONE = 0;
  /**
   * RECV equals RECV_NONE at 0, the same as the int default. RECV_SUB (1) is the value compared
   * with the server entry's recv flag.
   */
  public static final int RECV = 0;
  public static final int RECV_SUB = 1;
  private String userId;// 当前登录用户的id
  private String rosterId;// 好朋友的id
  private YYUser user;
  /**
   * Set to NONE or BOTH by the server-item constructors, or read as a raw int from the cursor.
   */
  private int subscription;
  /**
   * Set from the recv/ask flags of a RosterItem, fixed to ASK for a favorited item, or read raw
   * from the cursor.
   */
  private int type;


  public YYRoster() {
  }

  public YYUser getUser() {
    return user;
  }

  public void setUser(YYUser user) {
    this.user = user;
  }

  /**
   * 数据库查询Roster
   */
  public YYRoster(Cursor cursor) {
    this();
    // IDs are stored as full IDs and reduced to bare IDs here; toContentValues expands them again.
    this.userId = JUMPHelper.getBareId(YMDbUtil.getString(cursor, USER_ID));
    this.rosterId = JUMPHelper.getBareId(YMDbUtil.getString(cursor, ROSTER_ID));
    setFieldValue(ALIAS, YMDbUtil.getString(cursor, ALIAS));
    setFieldValue(PHOTO, YMDbUtil.getString(cursor, PHOTO));
    // The four states are stored as ints so the Integer casts in getAndroidState and the other
    // state getters succeed.
    setFieldValue(ANDROID_STATE, YMDbUtil.getInt(cursor, ANDROID_STATE));
    setFieldValue(IOS_STATE, YMDbUtil.getInt(cursor, IOS_STATE));
    setFieldValue(WEB_STATE, YMDbUtil.getInt(cursor, WEB_STATE));
    setFieldValue(DESK_STATE, YMDbUtil.getInt(cursor, DESK_STATE));
    setFieldValue(GROUPS, YMDbUtil.getString(cursor, GROUPS));
    this.subscription = YMDbUtil.getInt(cursor, SUBSCRIPTION);
    this.type = YMDbUtil.getInt(cursor, TYPE);
    // Each cursor construction runs a user lookup by the contact's bare ID.
    this.user = YYIMChatManager.getInstance().queryUser(rosterId);
  }

  /**
   * 服务器解析
   */
  public YYRoster(RosterItem entry) {
    this();
    //为Roster的userId设定当前登录用户的jid
    this.userId = YYIMSessionManager.getInstance().getUserId();
    //设定roster的id
    this.rosterId = JUMPHelper.getBareId(entry.getJid());
    // A null or empty name is stored as "". This lets getRosterName fall back to the user's name.
    setFieldValue(YYRoster.ALIAS, TextUtils.isEmpty(entry.getName()) ? "" : entry.getName());
    setFieldValue(YYRoster.PHOTO, entry.getPhoto());
    // All four client states start at STATE_OUT_LINE, so isOnLine is false for a roster fresh from
    // the server.
    setFieldValue(YYRoster.ANDROID_STATE, YYRoster.STATE_OUT_LINE);
    setFieldValue(YYRoster.IOS_STATE, YYRoster.STATE_OUT_LINE);
    setFieldValue(YYRoster.WEB_STATE, YYRoster.STATE_OUT_LINE);
    setFieldValue(YYRoster.DESK_STATE, YYRoster.STATE_OUT_LINE);
    // 分组列表保存为逗号分隔的字符串
    List<String> groups = entry.getGroups();
    setFieldValue(YYRoster.GROUPS, parseGroupsToString(groups));

    // 判断用户的状态
    if (entry.getSubscription() != null && entry.getSubscription().equals(String.valueOf(RosterItem.Subscription.both)))
      setSubscription(YYRoster.BOTH);
    else
      setSubscription(YYRoster.NONE);
    // recv is checked before ask, so if both flags are 1 the type becomes RECV. If neither flag
    // matches, type keeps its default of 0.
    if (entry.getRecv() == RECV_SUB) {
      //用户接受到对方的好友请求
      setType(YYRoster.RECV);
    } else if (entry.getAsk() == ASK_SUB) {
      //用户请求好友加入
      setType(YYRoster.ASK);
    }
  }

  /**
   * 服务器解析
   */
  public YYRoster(FavoritedRosterItem entry) {
    this();
    //为Roster的userId设定当前登录用户的jid
    this.userId = YYIMSessionManager.getInstance().getUserId();
    //设定roster的id
    this.rosterId = JUMPHelper.getBareId(entry.getJid());
    setFieldValue(YYRoster.ALIAS, TextUtils.isEmpty(entry.getName()) ? "" : entry.getName());
    setFieldValue(YYRoster.PHOTO, "");
    setFieldValue(YYRoster.ANDROID_STATE, YYRoster.STATE_OUT_LINE);
    setFieldValue(YYRoster.IOS_STATE, YYRoster.STATE_OUT_LINE);
    setFieldValue(YYRoster.WEB_STATE, YYRoster.STATE_OUT_LINE);
    setFieldValue(YYRoster.DESK_STATE, YYRoster.STATE_OUT_LINE);
    setFieldValue(YYRoster.GROUPS, "");

    // 判断用户的状态
    setSubscription(YYRoster.BOTH);
    // A favorited entry always gets subscription BOTH and type ASK, with an empty photo and empty
    // groups.
    setType(YYRoster.ASK);

  }

  /**
   * Joins the groups with commas and no spaces. For example, ["a","b"] gives "a,b". A null or
   * empty list gives "", and a null element is appended as the text "null".
   */
  private String parseGroupsToString(List<String> groups){
    if (groups==null){
      return "";
    }
    Iterator<String> iterator = groups.iterator();
    if (!iterator.hasNext()) {
      return "";
    }
    StringBuilder groupBuilder = new StringBuilder();
    for (;;) {
      String group = iterator.next();
      groupBuilder.append(group);
      if (! iterator.hasNext())
        return groupBuilder.toString();
      groupBuilder.append(',');
    }
  }

  /**
   * 返回显示名称
   */
  public String getRosterName() {
    // Prefers the alias. It returns the user's name only when the alias is empty and the user has
    // a non-empty name; otherwise it returns the alias as is, which may be null or "".
    String name = (String) getFieldValue(YYRoster.ALIAS);
    if (TextUtils.isEmpty(name) && getUser() != null && !TextUtils.isEmpty(getUser().getName())) {
      return getUser().getName();
    }
    return name;
  }

  public ContentValues toContentValues() {
    ContentValues values = new ContentValues();
    // getRosterId may return the user's ID when rosterId is empty, so that ID is what gets saved.
    values.put(YYRoster.USER_ID, JUMPHelper.getFullId(getUserId()));
    values.put(YYRoster.ROSTER_ID, JUMPHelper.getFullId(getRosterId()));
    values.put(YYRoster.ALIAS, getAlias());
    values.put(YYRoster.PHOTO, ""); //头像以user为准，不单独保存
    values.put(YYRoster.ANDROID_STATE, getAndroidState());
    values.put(YYRoster.IOS_STATE, getIosState());
    values.put(YYRoster.WEB_STATE, getWebState());
    values.put(YYRoster.DESK_STATE, getDeskState());
    values.put(YYRoster.GROUPS, getGroups());
    values.put(YYRoster.SUBSCRIPTION, getSubscription());
    values.put(YYRoster.TYPE, getType());
    return values;
  }

  public int getSubscription() {
    return subscription;
  }

  public void setSubscription(int subscription) {
    this.subscription = subscription;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setGroups(String groupName) {
    setFieldValue(YYRoster.GROUPS, groupName);
  }

  public String getGroups() {
    return (String) getFieldValue(YYRoster.GROUPS);
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getRosterId() {
    if (TextUtils.isEmpty(rosterId) && user != null) {//未设定rosterId时取user的id
      return user.getId();
    }
    return rosterId;
  }

  public void setRosterId(String rosterId) {
    this.rosterId = rosterId;
  }

  public String getAlias() {
    return (String) getFieldValue(YYRoster.ALIAS);
  }

  public void setAlias(String alias) {
    setFieldValue(YYRoster.ALIAS, alias);
  }

  public int getAndroidState() {
    // The cast and unboxing need the value to be stored as an Integer. Each constructor except the
    // no-argument one stores all four states.
    return (Integer) getFieldValue(YYRoster.ANDROID_STATE);
  }

  public void setAndroidState(int state) {
    setFieldValue(YYRoster.ANDROID_STATE, state);
  }

  public int getIosState() {
    return (Integer) getFieldValue(YYRoster.IOS_STATE);
  }

  public void setIosState(int state) {
    setFieldValue(YYRoster.IOS_STATE, state);
  }

  public int getWebState() {
    return (Integer) getFieldValue(YYRoster.WEB_STATE);
  }

  public void setWebState(int state) {
    setFieldValue(YYRoster.WEB_STATE, state);
  }

  public int getDeskState() {
    return (Integer) getFieldValue(YYRoster.DESK_STATE);
  }

  public void setDeskState(int state) {
    setFieldValue(YYRoster.DESK_STATE, state);
  }

  /**
   * 是否在线
   */
  public boolean isOnLine() {
    // Any positive state counts as online, including hidden, busy and away. For example, the
    // states 0, 0, 0 and 2 (web hidden) sum to 2, so this returns true.
    return (getAndroidState() + getIosState() + getDeskState() + getWebState()) > 0;
  }

  @Override
  public String getName() {
    // Satisfies IUser with the same alias-then-user-name fallback as getRosterName.
    return getRosterName();
  }

  @Override
  public String getId() {
    return getRosterId();
  }

  @Override
  public String getIcon() {
    // Only the user's avatar is used; the stored photo field is ignored. Returns "" when there is
    // no user or the avatar is empty.
    if (getUser()!=null&&!TextUtils.isEmpty(getUser().getAvatar())){
      return getUser().getAvatar();
    }
    return "";
  }

  @Override
  public String toString() {
    return "YYRoster{" +
            "userId='" + userId + '\'' +
            ", rosterId='" + rosterId + '\'' +
            ", user=" + user +
            ", subscription=" + subscription +
            ", type=" + type +
            '}';
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof YYRoster)) return false;
    // The superclass comparison runs first, then the plain fields. IDs are compared through
    // getRosterId, so its fallback to the user's ID applies here too.
    if (!super.equals(o)) return false;

    YYRoster yyRoster = (YYRoster) o;

    if (getSubscription() != yyRoster.getSubscription()) return false;
    if (getType() != yyRoster.getType()) return false;
    if (getUserId() != null ? !getUserId().equals(yyRoster.getUserId()) : yyRoster.getUserId() != null) return false;
    if (getRosterId() != null ? !getRosterId().equals(yyRoster.getRosterId()) : yyRoster.getRosterId() != null)
      return false;
    return getUser() != null ? getUser().equals(yyRoster.getUser()) : yyRoster.getUser() == null;

  }

  @Override
  public int hashCode() {
    // Starts from the superclass hash and adds the same fields that equals compares, keeping
    // hashing consistent with equality.
    int result = super.hashCode();
    result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
    result = 31 * result + (getRosterId() != null ? getRosterId().hashCode() : 0);
    result = 31 * result + (getUser() != null ? getUser().hashCode() : 0);
    result = 31 * result + getSubscription();
    result = 31 * result + getType();
    return result;
  }
}
