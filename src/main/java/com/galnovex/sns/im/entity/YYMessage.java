/*
 * Represents one chat message and converts it between a database row, the objects the chat layer
 * works with, and new outgoing or prompt messages. The cursor constructor reads a row and assigns
 * its SELF_ID and CHAT_GROUP_ID columns to fromId and toId according to direction. toContentValues
 * and toRCContentValues write the same pairing back, so all three must stay mirror images. Ids go
 * through JUMPHelper.getBareId on read and JUMPHelper.getFullId on write unless
 * JUMPHelper.isAnonymousId matches them, and the session's anonymous state is checked on both
 * paths. The raw message string is parsed into a YYMessageContent on the first getChatContent call
 * and cached, and writing a full row reads that parsed content to build KEYINFO.
 */
package com.galnovex.sns.im.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.galnovex.sns.im.core.YYIMChatManager;
import com.galnovex.sns.im.core.YYIMRosterManager;
import com.galnovex.sns.im.core.YYIMSessionManager;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.sns.im.util.common.YMDbUtil;
import com.galnovex.uap.sns.protocol.util.IDMaker;

import java.util.List;

/**
 * 聊天消息实体
 */
public class YYMessage extends BaseEntity implements BaseColumns {

    /**
     * Fixed so serialized instances keep one identity across builds; content is transient, so
     * serialization never carries it and it must be parsed again after deserialization.
     */
    private static final long serialVersionUID = 5227808910802221183L;
    /**
     * The constant MESSAGE.
     */
    public final static String MESSAGE = "message";
    /**
     * The constant DIRECTION.
     */
    public final static String DIRECTION = "direction";
    /**
     * The constant STATUS.
     */
    public final static String STATUS = "status";
    /**
     * The constant TYPE.
     */
    public final static String TYPE = "type";
    /**
     * The constant RES_LOCAL.
     */
    public final static String RES_LOCAL = "res_local";
    /**
     * The constant RES_THUMB_LOCAL.
     */
    public final static String RES_THUMB_LOCAL = "res_thumb_local";
    /**
     * The constant RES_ORIGINAL_LOCAL.
     */
    public final static String RES_ORIGINAL_LOCAL = "res_original_local";
    /**
     * The constant DATE.
     */
    public final static String DATE = "date";
    /**
     * The constant SPECIFIC_STATUS.
     */
    public final static String SPECIFIC_STATUS = "specific_status";
    /**
     * The constant RES_STATUS.
     */
    public final static String RES_STATUS = "res_status";
    /**
     * The constant OPPOSITE_ID.
     */
    public final static String OPPOSITE_ID = "opposite_id";
    /**
     * The constant CHAT_GROUP_ID.
     */
    public final static String CHAT_GROUP_ID = "group_chat_id";
    /**
     * The constant SELF_ID.
     */
    public final static String SELF_ID = "self_id";
    /**
     * The constant CHAT_TYPE.
     */
    public final static String CHAT_TYPE = "chat_type";
    /**
     * The constant RES.
     */
    public final static String RES = "res";
    /**
     * The constant PACKET_ID.
     */
    public final static String PACKET_ID = "pid";
    /**
     * The constant ISAT.
     */
    public final static String ISAT = "ISAT";
    /**
     * The constant UUID.
     */
    public final static String UUID = "UUID";
    /**
     * The constant KEYINFO.
     */
    public final static String KEYINFO = "KEYINFO";
    /**
     * The constant CUSTOM_CONTENT_TYPE.
     */
    public final static String CUSTOM_CONTENT_TYPE = "CUSTOM_CONTENT_TYPE";
    /**
     * The constant TYPE_CHAT.
     */
    public final static String TYPE_CHAT = "chat";
    /**
     * The constant TYPE_GROUPCHAT.
     */
    public final static String TYPE_GROUPCHAT = "groupchat";
    /**
     * The constant TYPE_SYSTEM
     */
    public final static String TYPE_SYSTEM = "systemchat";
    /**
     * The constant TYPE_PUB_ACCOUNT
     */
    public final static String TYPE_PUB_ACCOUNT = "pubaccountchat";
    /**
     * 普通文本
     */
    public final static int CONTENT_TEXT = 2;
    /**
     * 文件
     */
    public final static int CONTENT_FILE = 4;
    /**
     * 普通图片
     */
    public final static int CONTENT_IMAGE = 8;
    /**
     * 单图文
     */
    public final static int CONTENT_SINGLE_MIXED = 16;
    /**
     * 多图文
     */
    public final static int CONTENT_BATCH_MIXED = 32;
    /**
     * 语音
     */
    public final static int CONTENT_AUDIO = 64;
    /**
     * 位置
     */
    public final static int CONTENT_LOCATION = 128;
    /**
     * 分享
     */
    public final static int CONTENT_SHARE = 256;
    /**
     * 自定义类型
     */
    public final static int CONTENT_CUSTOM = 512;
    /**
     * VoIP消息
     */
    public final static int CONTENT_VOIP = 2048;
    /**
     * 提示消息
     */
    public final static int CONTENT_PROMPT = 1001;
    //非@消息
    /**
     * The constant UNAT.
     */
    public final static int UNAT = 0;
    //@消息
    /**
     * The constant ATED.
     */
    public final static int ATED = 1;
    /**
     * 新消息
     */
    public final static int STATE_NEW = 0;
    /**
     * The constant STATE_FAILD.
     */
    public final static int STATE_FAILD = 1;
    /**
     * 已发送或已读
     */
    public final static int STATE_SENT_OR_READ = 2;
    /**
     * 已送达
     **/
    public final static int STATE_DELIVERED = 4;
    /**
     * The constant DIRECTION_RECEIVE.
     */
    public final static int DIRECTION_RECEIVE = 0;
    /**
     * The constant DIRECTION_SEND.
     */
    public final static int DIRECTION_SEND = 1;
    /**
     * The constant RESSTATE_NEW.
     */
    public final static int RESSTATE_NEW = 0;
    /**
     * The constant RESSTATE_SUCCESS.
     */
    public final static int RESSTATE_SUCCESS = 1;
    /**
     * The constant RESSTATE_FAILD.
     */
    public final static int RESSTATE_FAILD = 2;
    /**
     * The constant RESSTATE_PROGRESSING.
     */
    public final static int RESSTATE_PROGRESSING = 3;
    /**
     * 初始状态
     */
    public static final int SPECIFIC_INITIAL = 0;
    /**
     * 退出聊天群
     */
    public static final int SPECIFIC_EXIT_CHAT_GROUP = 101;
    /**
     * 加入聊天群
     */
    public static final int SPECIFIC_JOIN_CHAT_GROUP = 100;
    /**
     * 邀请好友清单加入聊天群
     */
    public static final int SPECIFIC_INVITE_CHAT_GROUP = 102;
    /**
     * 好友被踢出聊天群
     */
    public static final int SPECIFIC_KICK_CHAT_GROUP = 103;
    /**
     * 聊天群信息修改
     */
    public static final int SPECIFIC_MODIFY_CHAT_GROUP = 104;
    /**
     * 建立联系人关系
     */
    public static final int SPECIFIC_ROSTER_RELATIONSHIP_BUILD = 200;
    /**
     * VoIP已结束提示
     */
    public static final int SPECIFIC_VOIP_DONE = 300;
    /**
     * 语音已阅读标示
     */
    public static final int SPECIFIC_AUDIO_READ = 10;
    /**
     * 普通消息版本号
     */
    public static final String COMMON_VERSION = "COMMON_VERSION";
    /**
     * 聊天群消息版本号
     */
    public static final String BIG_GROUP_VERSION = "BIG_GROUP_VERSION";

    /**
     * Row key read from the _ID column by the cursor constructor. There is no setter and neither
     * ContentValues builder puts _ID, so this stays null on messages built in memory.
     */
    private Integer _id;
    private String pid;
    /**
     * For a sent message fromId is the own id and toId is the peer or group; for a received
     * message the roles swap. The database columns follow roles, not these fields, so the mapping
     * depends on direction.
     */
    private String fromId;
    private String toId;
    /**
     * Holds the OPPOSITE_ID value and is reached through getOppoId and setOppoId. A group send
     * sets it to the own user id; a group prompt sets it to the member the prompt is about.
     */
    private String userId;
    /**
     * DIRECTION_RECEIVE (0) or DIRECTION_SEND (1). Both row builders compare it with an int, which
     * unboxes it, so it must be non-null before a message is written.
     */
    private Integer direction;
    private String message;
    /**
     * One of the STATE_* codes. STATE_DELIVERED is 4 and STATE_SENT_OR_READ is 2, so the two are
     * distinct values, not bit flags combined here.
     */
    private Integer status;
    /**
     * One of the RESSTATE_* codes. Neither buildSendMessage nor the prompt initializer sets it, so
     * it is null on those messages and is written as null.
     */
    private Integer res_status;
    /**
     * Holds a SPECIFIC_* code, such as 100 for a join prompt or 10 for an audio message already
     * read; SPECIFIC_INITIAL is 0.
     */
    private Integer specific_status;
    /**
     * A CONTENT_* code. It selects how getChatContent parses the message string and which case
     * buildKeyInfo takes.
     */
    private Integer type;
    private String chat_type;
    private String res_local;
    private String res_thumb_local;
    private String res_original_local;
    /**
     * Comes from content.getDateline() for sends, or from the caller's time for prompts.
     */
    private Long date;
    /**
     * Filled only by the cursor constructor on request, and never written by either row builder.
     */
    private YYRoster roster;
    private YYUser user;
    /**
     * For outgoing messages, buildSendMessage sets this to a fixed client tag literal.
     */
    private String res;
    /**
     * Cache filled by getChatContent. setMessage and setType do not clear it.
     */
    private transient YYMessageContent content;
    /**
     * Only 1 makes isAT true. Both row builders write the raw int.
     */
    private int isAt;//是否@消息 1 是 ，0 否
    /**
     * Written to the UUID column by toContentValues only; the recent-contact row leaves it out.
     */
    private String uuid;
    //普通消息版本号
    private int comVersion;
    //聊天群消息版本号
    private long bigGroupVersion;
    //自定义消息子类型
    private int cusContentType;

    /**
     * Instantiates a new Yy message.
     */
    public YYMessage() {

    }

    /**
     * Instantiates a new Yy message.
     *
     * @param cursor      the cursor
     * @param isQueryUser the is query user
     */
    public YYMessage(Cursor cursor, boolean isQueryUser) {
        // Each column is read by name through YMDbUtil, so the cursor's projection must include
        // every column used below.
        _id = YMDbUtil.getInt(cursor, _ID);
        pid = YMDbUtil.getString(cursor, PACKET_ID);
        direction = YMDbUtil.getInt(cursor, DIRECTION);
        // A row keeps the own id in SELF_ID and the peer or group in CHAT_GROUP_ID in both
        // directions. A sent row gives fromId = self and toId = peer; the else branch swaps them,
        // matching the write side.
        if (direction == DIRECTION_SEND) {
            // In an anonymous session the own id comes from the session, not the column. The write
            // side stores a fixed placeholder in SELF_ID for such sessions, so the column cannot
            // give the real id.
            if (YYIMSessionManager.getInstance().isAnonymous()) {
                fromId = YYIMSessionManager.getInstance().getUserId();
            } else {
                fromId = JUMPHelper.getBareId(YMDbUtil.getString(cursor, SELF_ID));
            }
            // Anonymous ids are kept as stored. Others go through getBareId, the read-side
            // counterpart of the getFullId used in the row builders.
            if (JUMPHelper.isAnonymousId(YMDbUtil.getString(cursor, CHAT_GROUP_ID))) {
                toId = YMDbUtil.getString(cursor, CHAT_GROUP_ID);
            } else {
                toId = JUMPHelper.getBareId(YMDbUtil.getString(cursor, CHAT_GROUP_ID));
            }
        } else {
            // Received branch: the own id becomes toId, taken from the session when anonymous, as
            // in the sent branch.
            if (YYIMSessionManager.getInstance().isAnonymous()) {
                toId = YYIMSessionManager.getInstance().getUserId();
            } else {
                toId = JUMPHelper.getBareId(YMDbUtil.getString(cursor, SELF_ID));
            }
            // Whoever is in CHAT_GROUP_ID becomes the sender of a received message, with the same
            // anonymous check as above.
            if (JUMPHelper.isAnonymousId(YMDbUtil.getString(cursor, CHAT_GROUP_ID))) {
                fromId = YMDbUtil.getString(cursor, CHAT_GROUP_ID);
            } else {
                fromId = JUMPHelper.getBareId(YMDbUtil.getString(cursor, CHAT_GROUP_ID));
            }
        }
        // The opposite id follows the same rule: kept raw when anonymous, otherwise passed through
        // getBareId.
        if (JUMPHelper.isAnonymousId(YMDbUtil.getString(cursor, OPPOSITE_ID))) {
            userId = YMDbUtil.getString(cursor, OPPOSITE_ID);
        } else {
            userId = JUMPHelper.getBareId(YMDbUtil.getString(cursor, OPPOSITE_ID));
        }
        message = YMDbUtil.getString(cursor, MESSAGE);
        status = YMDbUtil.getInt(cursor, STATUS);
        res_status = YMDbUtil.getInt(cursor, RES_STATUS);
        specific_status = YMDbUtil.getInt(cursor, SPECIFIC_STATUS);
        type = YMDbUtil.getInt(cursor, TYPE);
        chat_type = YMDbUtil.getString(cursor, CHAT_TYPE);
        res_local = YMDbUtil.getString(cursor, RES_LOCAL);
        res_thumb_local = YMDbUtil.getString(cursor, RES_THUMB_LOCAL);
        res_original_local = YMDbUtil.getString(cursor, RES_ORIGINAL_LOCAL);

        date = YMDbUtil.getLong(cursor, DATE);
        res = YMDbUtil.getString(cursor, RES);
        // Roster and user are looked up by the opposite id only when the caller asks and the chat
        // type is single or group. System and public-account rows, or isQueryUser false, leave
        // both null.
        if (isQueryUser && (chat_type.equals(TYPE_GROUPCHAT) || chat_type.equals(TYPE_CHAT))) {
            roster = YYIMRosterManager.getInstance().getRosterById(userId);
            user = YYIMChatManager.getInstance().queryUser(userId);
        }
        // The flag, uuid, the two version numbers and the custom subtype are read last. They have
        // no id mapping, so they are copied straight from their columns.
        isAt = YMDbUtil.getInt(cursor, ISAT);
        uuid = YMDbUtil.getString(cursor, UUID);
        //普通消息版本号赋值
        comVersion = YMDbUtil.getInt(cursor, COMMON_VERSION);
        //聊天群消息版本号
        bigGroupVersion = YMDbUtil.getLong(cursor, BIG_GROUP_VERSION);
        //子类型
        cusContentType = YMDbUtil.getInt(cursor, CUSTOM_CONTENT_TYPE);
    }


    /**
     * 构造加群和好友成员管理消息
     *
     * @param message 消息内容
     * @param groupId 聊天群id
     * @param fromId  对方用户id
     * @param type    特定状态
     * @param time    时间戳
     */
    public void initChatGroupMemberAddedMessage(String message, String groupId, String fromId, int type, long time) {
        // The group becomes fromId, the member becomes the opposite id, and toId is the current
        // session user. As a received message it is therefore written with the group in
        // CHAT_GROUP_ID and the member in OPPOSITE_ID.
        this.fromId = groupId;
        this.userId = fromId;
        this.toId = YYIMSessionManager.getInstance().getUserId();
        this.direction = DIRECTION_RECEIVE;
        this.message = message;
        // The prompt is marked already read and typed CONTENT_PROMPT (1001), so buildKeyInfo gives
        // it an empty key.
        this.status = STATE_SENT_OR_READ;
        this.chat_type = TYPE_GROUPCHAT;
        this.type = CONTENT_PROMPT;
        this.date = time;
        // The caller's type goes into specific_status, not into type. For example, passing
        // SPECIFIC_JOIN_CHAT_GROUP stores 100 there.
        this.specific_status = type;
        this.isAt = UNAT;
        // Each call creates a new packet id, so calling it twice on one instance gives two ids.
        // Version numbers reset to 0, while uuid, res_status and the local paths keep their
        // earlier values.
        this.pid = IDMaker.makeId();
        this.comVersion = 0;
        this.bigGroupVersion = 0;
    }

    /**
     * Build send message yy message.
     *
     * @param chatGroupId the chat group id
     * @param content     the content
     * @param chatType    the chat type
     * @return the yy message
     */
    public static YYMessage buildSendMessage(String chatGroupId, YYMessageContent content, String chatType) {
        // Builds an unsaved outgoing message from the current session user. It has no _id and
        // getChatContent has not yet cached content.
        YYMessage message = new YYMessage();
        message.setPid(IDMaker.makeId());
        message.setFromId(YYIMSessionManager.getInstance().getUserId());
        message.setToId(chatGroupId);
        message.setDirection(DIRECTION_SEND);
        // Only TYPE_GROUPCHAT uses the own id as the opposite id. Every other chatType value takes
        // the recipient, so a single-chat send to peer P sets both toId and oppoId to P.
        if (YYMessage.TYPE_GROUPCHAT.equals(chatType)) {
            //群聊,群聊对方用户id为自己用户名
            message.setOppoId(YYIMSessionManager.getInstance().getUserId());
        } else {//单聊
            message.setOppoId(chatGroupId);
        }
        // Starts as STATE_NEW. res_status and uuid are not set here and stay null.
        message.setStatus(YYMessage.STATE_NEW);
        message.setType(content.getType());
        message.setChat_type(chatType);
        message.setDate(content.getDateline());
        message.setRes("android-v2.4");
        // The same content path is stored in all three local path fields.
        message.setRes_local(content.getLocalFilePath());
        message.setRes_thumb_local(content.getLocalFilePath());
        message.setRes_original_local(content.getLocalFilePath());
        // parseContent serializes the content. getChatContent later reverses this with
        // parseMessage and the type set above, so the type must match the content it came from.
        message.setMessage(YYMessageContent.parseContent(content));
        return message;
    }

    /**
     * Gets chat content.
     *
     * @return the chat content
     */
    public YYMessageContent getChatContent() {
        // Parses once and caches the result. Later calls return the same object even after
        // setMessage or setType, because neither clears it.
        if (content == null) {
            content = YYMessageContent.parseMessage(getMessage(), type);
        }
        return content;
    }

    /**
     * 自定义子类型
     * @return 自定义子类型
     */
    public int getCusContentType() {
        // Written to CUSTOM_CONTENT_TYPE by both row builders.
        return cusContentType;
    }

    /**
     * 自定义子类型
     * @param cusContentType 自定义子类型
     */
    public void setCusContentType(int cusContentType) {
        this.cusContentType = cusContentType;
    }

    /**
     * Gets com version.
     *
     * @return the com version
     */
    public int getComVersion() {
        // Written to COMMON_VERSION by toContentValues only. The prompt initializer resets it to
        // 0.
        return comVersion;
    }

    /**
     * Sets com version.
     *
     * @param comVersion the com version
     */
    public void setComVersion(int comVersion) {
        this.comVersion = comVersion;
    }

    /**
     * Gets big group version.
     *
     * @return the big group version
     */
    public long getBigGroupVersion() {
        // Written to BIG_GROUP_VERSION by toContentValues only. The cursor constructor reads it
        // with getLong.
        return bigGroupVersion;
    }

    /**
     * Sets big group version.
     *
     * @param bigGroupVersion the big group version
     */
    public void setBigGroupVersion(long bigGroupVersion) {
        this.bigGroupVersion = bigGroupVersion;
    }

    /**
     * buildSendMessage fills this with the same path as res_local and res_thumb_local.
     */
    public String getRes_original_local() {
        return res_original_local;
    }

    public void setRes_original_local(String res_original_local) {
        this.res_original_local = res_original_local;
    }

    /**
     * Is group chat boolean.
     *
     * @return the boolean
     */
    public boolean isGroupChat() {
        // The match ignores case. A null chat type gives false because equalsIgnoreCase(null)
        // returns false; the same holds for the two checks below.
        return TYPE_GROUPCHAT.equalsIgnoreCase(getChat_type());
    }

    /**
     * Is system chat boolean.
     *
     * @return the boolean
     */
    public boolean isSystemChat() {
        return TYPE_SYSTEM.equalsIgnoreCase(getChat_type());
    }

    /**
     * Is pub account chat boolean.
     *
     * @return the boolean
     */
    public boolean isPubAccountChat() {
        return TYPE_PUB_ACCOUNT.equalsIgnoreCase(getChat_type());
    }

    /**
     * Gets res.
     *
     * @return the res
     */
    public String getRes() {
        return res;
    }

    /**
     * Sets res.
     *
     * @param res the res
     */
    public void setRes(String res) {
        this.res = res;
    }

    /**
     * Is AT boolean.
     *
     * @return the boolean
     */
    public boolean isAT() {
        // Only ATED (1) counts; UNAT (0) and any other number give false.
        return isAt == 1;
    }

    /**
     * 设置是否@消息
     *
     * @param isAt 是否@  0 普通消息 ，1 @消息
     */
    public void setAt(int isAt) {
        this.isAt = isAt;
    }

    /**
     * Gets uuid.
     *
     * @return the uuid
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * Sets uuid.
     *
     * @param uuid the uuid
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Build key info string.
     *
     * @return the string
     */
    private String buildKeyInfo() {
        // Builds the KEYINFO text from the parsed content. The key starts empty, so images (8) and
        // types with no case give an empty string; those are audio 64, custom 512, VoIP 2048 and
        // prompt 1001.
        String key = "";
        // The literal cases match the CONTENT_* values. Switching on the Integer unboxes it, so
        // type must be set before a full row is built.
        switch (getType()) {
            case 8:// 图片
                break;
            case 4:// 文件
                // Calling getChatContent here parses and caches content as a side effect of
                // building a row.
                key = getChatContent().getFileName();
                break;
            case 2:// 文本
                key = getChatContent().getMessage();
                break;
            case 16://单图文
                key = getChatContent().getMessagePubContent().getTitle();
                break;
            case 32://多图文
                // The first entry whose isShowCoverPic is true gives the title. If no entry has
                // it, the key stays empty.
                List<YYMessagePubContent> pubContentMap1 = getChatContent().getPubContentMap();
                for (YYMessagePubContent yyMessagePubContent : pubContentMap1) {
                    if (yyMessagePubContent.isShowCoverPic()) {
                        key = yyMessagePubContent.getTitle();
                        break;
                    }
                }
                break;
            case 128://位置
                key = getChatContent().getAddress();
                break;
            case 256://分享
                // The share title and description are joined with a pipe, so title A and
                // description B give A|B.
                key = getChatContent().getShareTitle() + "|" + getChatContent().getShareDesc();
                break;
        }
        return key;
    }

    /**
     * To content values content values.
     *
     * @return the content values
     */
    public ContentValues toContentValues() {
        // Builds the full message-table row. Direction decides which of fromId and toId is the own
        // id, mirroring the cursor constructor; _ID is not included.
        ContentValues values = new ContentValues();
        values.put(PACKET_ID, getPid());
        if (getDirection() == DIRECTION_SEND) {
            if (YYIMSessionManager.getInstance().isAnonymous()) {
                // Anonymous sessions store a fixed placeholder in SELF_ID instead of a user id.
                // The cursor constructor puts the session id back when it reads the row.
                values.put(SELF_ID, "anonymousUserId/ANONYMOUS");
            } else {
                // Non-anonymous ids pass through getFullId here and come back through getBareId
                // when read.
                values.put(SELF_ID, JUMPHelper.getFullId(getFromId()));
            }
            if (JUMPHelper.isAnonymousId(getToId())) {
                values.put(CHAT_GROUP_ID, getToId());
            } else {
                values.put(CHAT_GROUP_ID, JUMPHelper.getFullId(getToId()));
            }
        } else {
            // Received branch: toId is the own id and fromId is the sender. Both go through the
            // same anonymous checks as the sent branch.
            if (YYIMSessionManager.getInstance().isAnonymous()) {
                values.put(SELF_ID, "anonymousUserId/ANONYMOUS");
            } else {
                values.put(SELF_ID, JUMPHelper.getFullId(getToId()));
            }
            if (JUMPHelper.isAnonymousId(getFromId())) {
                values.put(CHAT_GROUP_ID, getFromId());
            } else {
                values.put(CHAT_GROUP_ID, JUMPHelper.getFullId(getFromId()));
            }
        }
        // The opposite id is stored raw when anonymous and otherwise through getFullId, like the
        // other ids.
        if (JUMPHelper.isAnonymousId(getOppoId())) {
            values.put(OPPOSITE_ID, getOppoId());
        } else {
            values.put(OPPOSITE_ID, JUMPHelper.getFullId(getOppoId()));
        }
        values.put(DIRECTION, getDirection());
        values.put(MESSAGE, getMessage());
        values.put(STATUS, getStatus());
        values.put(RES_STATUS, getRes_status());
        values.put(SPECIFIC_STATUS, getSpecific_status());
        values.put(TYPE, getType());
        values.put(RES_LOCAL, getRes_local());
        values.put(RES_THUMB_LOCAL, getRes_thumb_local());
        values.put(RES_ORIGINAL_LOCAL, getRes_original_local());
        values.put(CHAT_TYPE, getChat_type());
        values.put(DATE, getDate());
        values.put(RES, getRes());
        // The field is read directly rather than through isAT, so the stored number is kept and
        // not reduced to a boolean.
        values.put(ISAT, isAt);
        values.put(UUID, getUuid());
        // 普通消息版本号
        values.put(COMMON_VERSION, getComVersion());
        // 聊天群消息版本号
        values.put(BIG_GROUP_VERSION, getBigGroupVersion());
        values.put(CUSTOM_CONTENT_TYPE,getCusContentType());
        // KEYINFO is built last. It may be the first call to parse the message content.
        values.put(KEYINFO, buildKeyInfo());
        return values;
    }

    /**
     * 组装成插入最近联系人用的values
     * @return values
     */
    public ContentValues toRCContentValues() {
        // Builds the smaller recent-contact row. It uses the same id mapping as toContentValues
        // but leaves out res_status, local paths, res, uuid, version numbers and KEYINFO. A change
        // to the id mapping belongs in both builders and in the cursor constructor.
        ContentValues values = new ContentValues();

        // Same direction switch as the full row: for sent messages fromId is self, otherwise toId
        // is self.
        if (getDirection() == DIRECTION_SEND) {
            if (YYIMSessionManager.getInstance().isAnonymous()) {
                values.put(SELF_ID, "anonymousUserId/ANONYMOUS");
            } else {
                values.put(SELF_ID, JUMPHelper.getFullId(getFromId()));
            }
            if (JUMPHelper.isAnonymousId(getToId())) {
                values.put(CHAT_GROUP_ID, getToId());
            } else {
                values.put(CHAT_GROUP_ID, JUMPHelper.getFullId(getToId()));
            }
        } else {
            if (YYIMSessionManager.getInstance().isAnonymous()) {
                values.put(SELF_ID, "anonymousUserId/ANONYMOUS");
            } else {
                values.put(SELF_ID, JUMPHelper.getFullId(getToId()));
            }
            if (JUMPHelper.isAnonymousId(getFromId())) {
                values.put(CHAT_GROUP_ID, getFromId());
            } else {
                values.put(CHAT_GROUP_ID, JUMPHelper.getFullId(getFromId()));
            }
        }
        // The opposite id is written the same way as in the full row.
        if (JUMPHelper.isAnonymousId(getOppoId())) {
            values.put(OPPOSITE_ID, getOppoId());
        } else {
            values.put(OPPOSITE_ID, JUMPHelper.getFullId(getOppoId()));
        }
        values.put(DIRECTION, getDirection());
        values.put(MESSAGE, getMessage());
        values.put(STATUS, getStatus());
        values.put(SPECIFIC_STATUS, getSpecific_status());
        values.put(TYPE, getType());
        values.put(CHAT_TYPE, getChat_type());
        values.put(DATE, getDate());
        values.put(ISAT, isAt);
        // The packet id is put last here but first in the full row; ContentValues holds a map
        // keyed by column, so the order has no effect.
        values.put(PACKET_ID, getPid());
        values.put(CUSTOM_CONTENT_TYPE,getCusContentType());
        return values;
    }

    /**
     * Gets user.
     *
     * @return the user
     */
    public YYUser getUser() {
        // Non-null only when the cursor constructor was asked to look up users, or after setUser.
        return user;
    }

    /**
     * Sets user.
     *
     * @param user the user
     */
    public void setUser(YYUser user) {
        this.user = user;
    }

    /**
     * Gets roster.
     *
     * @return the roster
     */
    public YYRoster getRoster() {
        // Non-null only when the cursor constructor looked up the roster, or after setRoster.
        return roster;
    }

    /**
     * Sets roster.
     *
     * @param roster the roster
     */
    public void setRoster(YYRoster roster) {
        this.roster = roster;
    }

    /**
     * Get id integer.
     *
     * @return the integer
     */
    public Integer get_id() {
        // Null unless the message was read from a cursor.
        return _id;
    }

    /**
     * Gets pid.
     *
     * @return the pid
     */
    public String getPid() {
        return pid;
    }

    /**
     * Sets pid.
     *
     * @param pid the pid
     */
    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * Gets from id.
     *
     * @return the from id
     */
    public String getFromId() {
        return fromId;
    }

    /**
     * Sets from id.
     *
     * @param fromId the from id
     */
    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    /**
     * Gets to id.
     *
     * @return the to id
     */
    public String getToId() {
        return toId;
    }

    /**
     * Sets to id.
     *
     * @param toId the to id
     */
    public void setToId(String toId) {
        this.toId = toId;
    }

    /**
     * Gets oppo id.
     *
     * @return the oppo id
     */
    public String getOppoId() {
        // Returns the userId field, which is backed by OPPOSITE_ID.
        return userId;
    }

    /**
     * Sets oppo id.
     *
     * @param oppoId the oppo id
     */
    public void setOppoId(String oppoId) {
        this.userId = oppoId;
    }

    /**
     * Gets direction.
     *
     * @return the direction
     */
    public Integer getDirection() {
        // Null on a message built with the no-argument constructor until setDirection or a builder
        // sets it.
        return direction;
    }

    /**
     * Sets direction.
     *
     * @param direction the direction
     */
    public void setDirection(Integer direction) {
        this.direction = direction;
    }

    /**
     * Gets message.
     *
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * Sets message.
     *
     * @param message the message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Gets status.
     *
     * @return the status
     */
    public Integer getStatus() {
        return status;
    }

    /**
     * Sets status.
     *
     * @param status the status
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Gets res status.
     *
     * @return the res status
     */
    public Integer getRes_status() {
        return res_status;
    }

    /**
     * Sets res status.
     *
     * @param res_status the res status
     */
    public void setRes_status(Integer res_status) {
        this.res_status = res_status;
    }

    /**
     * Gets specific status.
     *
     * @return the specific status
     */
    public Integer getSpecific_status() {
        return specific_status;
    }

    /**
     * Sets specific status.
     *
     * @param specific_status the specific status
     */
    public void setSpecific_status(Integer specific_status) {
        this.specific_status = specific_status;
    }

    /**
     * Gets type.
     *
     * @return the type
     */
    public Integer getType() {
        return type;
    }

    /**
     * Sets type.
     *
     * @param type the type
     */
    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Gets chat type.
     *
     * @return the chat type
     */
    public String getChat_type() {
        return chat_type;
    }

    /**
     * Sets chat type.
     *
     * @param chat_type the chat type
     */
    public void setChat_type(String chat_type) {
        this.chat_type = chat_type;
    }

    /**
     * Gets res local.
     *
     * @return the res local
     */
    public String getRes_local() {
        return res_local;
    }

    /**
     * Sets res local.
     *
     * @param res_local the res local
     */
    public void setRes_local(String res_local) {
        this.res_local = res_local;
    }

    /**
     * Gets res thumb local.
     *
     * @return the res thumb local
     */
    public String getRes_thumb_local() {
        return res_thumb_local;
    }

    /**
     * Sets res thumb local.
     *
     * @param res_thumb_local the res thumb local
     */
    public void setRes_thumb_local(String res_thumb_local) {
        this.res_thumb_local = res_thumb_local;
    }

    /**
     * Gets date.
     *
     * @return the date
     */
    public Long getDate() {
        return date;
    }

    /**
     * Sets date.
     *
     * @param date the date
     */
    public void setDate(Long date) {
        this.date = date;
    }

    @Override
    public String toString() {
        // The output includes roster, user and the cached content, so it differs depending on
        // whether getChatContent has run.
        return "YYMessage{" +
                "_id=" + _id +
                ", pid='" + pid + '\'' +
                ", fromId='" + fromId + '\'' +
                ", toId='" + toId + '\'' +
                ", userId='" + userId + '\'' +
                ", direction=" + direction +
                ", message='" + message + '\'' +
                ", status=" + status +
                ", res_status=" + res_status +
                ", specific_status=" + specific_status +
                ", type=" + type +
                ", chat_type='" + chat_type + '\'' +
                ", res_local='" + res_local + '\'' +
                ", res_thumb_local='" + res_thumb_local + '\'' +
                ", res_original_local='" + res_original_local + '\'' +
                ", date=" + date +
                ", roster=" + roster +
                ", user=" + user +
                ", res='" + res + '\'' +
                ", content=" + content +
                ", isAt=" + isAt +
                ", uuid='" + uuid + '\'' +
                ", comVersion=" + comVersion +
                ", bigGroupVersion=" + bigGroupVersion +
                ", cusContentType=" + cusContentType +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof YYMessage)) return false;
        // BaseEntity's equality is checked first, then the primitive fields, then each nullable
        // field with a null-on-both-sides rule.
        if (!super.equals(o)) return false;

        YYMessage yyMessage = (YYMessage) o;

        if (isAt != yyMessage.isAt) return false;
        if (getComVersion() != yyMessage.getComVersion()) return false;
        if (getBigGroupVersion() != yyMessage.getBigGroupVersion()) return false;
        if (getCusContentType() != yyMessage.getCusContentType()) return false;
        if (get_id() != null ? !get_id().equals(yyMessage.get_id()) : yyMessage.get_id() != null)
            return false;
        if (getPid() != null ? !getPid().equals(yyMessage.getPid()) : yyMessage.getPid() != null)
            return false;
        if (getFromId() != null ? !getFromId().equals(yyMessage.getFromId()) : yyMessage.getFromId() != null)
            return false;
        if (getToId() != null ? !getToId().equals(yyMessage.getToId()) : yyMessage.getToId() != null)
            return false;
        if (userId != null ? !userId.equals(yyMessage.userId) : yyMessage.userId != null)
            return false;
        if (getDirection() != null ? !getDirection().equals(yyMessage.getDirection()) : yyMessage.getDirection() != null)
            return false;
        if (getMessage() != null ? !getMessage().equals(yyMessage.getMessage()) : yyMessage.getMessage() != null)
            return false;
        if (getStatus() != null ? !getStatus().equals(yyMessage.getStatus()) : yyMessage.getStatus() != null)
            return false;
        if (getRes_status() != null ? !getRes_status().equals(yyMessage.getRes_status()) : yyMessage.getRes_status() != null)
            return false;
        if (getSpecific_status() != null ? !getSpecific_status().equals(yyMessage.getSpecific_status()) : yyMessage.getSpecific_status() != null)
            return false;
        if (getType() != null ? !getType().equals(yyMessage.getType()) : yyMessage.getType() != null)
            return false;
        if (getChat_type() != null ? !getChat_type().equals(yyMessage.getChat_type()) : yyMessage.getChat_type() != null)
            return false;
        if (getRes_local() != null ? !getRes_local().equals(yyMessage.getRes_local()) : yyMessage.getRes_local() != null)
            return false;
        if (getRes_thumb_local() != null ? !getRes_thumb_local().equals(yyMessage.getRes_thumb_local()) : yyMessage.getRes_thumb_local() != null)
            return false;
        if (getRes_original_local() != null ? !getRes_original_local().equals(yyMessage.getRes_original_local()) : yyMessage.getRes_original_local() != null)
            return false;
        if (getDate() != null ? !getDate().equals(yyMessage.getDate()) : yyMessage.getDate() != null)
            return false;
        // Roster, user and the transient content all count toward equality. Content is set only by
        // getChatContent, so two messages read from the same row compare unequal until both have
        // parsed their content.
        if (getRoster() != null ? !getRoster().equals(yyMessage.getRoster()) : yyMessage.getRoster() != null)
            return false;
        if (getUser() != null ? !getUser().equals(yyMessage.getUser()) : yyMessage.getUser() != null)
            return false;
        if (getRes() != null ? !getRes().equals(yyMessage.getRes()) : yyMessage.getRes() != null)
            return false;
        if (content != null ? !content.equals(yyMessage.content) : yyMessage.content != null)
            return false;
        return getUuid() != null ? getUuid().equals(yyMessage.getUuid()) : yyMessage.getUuid() == null;

    }

    @Override
    public int hashCode() {
        // Starts from the BaseEntity hash and folds in the same fields as equals with multiplier
        // 31, so equal objects give equal hashes.
        int result = super.hashCode();
        result = 31 * result + (get_id() != null ? get_id().hashCode() : 0);
        result = 31 * result + (getPid() != null ? getPid().hashCode() : 0);
        result = 31 * result + (getFromId() != null ? getFromId().hashCode() : 0);
        result = 31 * result + (getToId() != null ? getToId().hashCode() : 0);
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + (getDirection() != null ? getDirection().hashCode() : 0);
        result = 31 * result + (getMessage() != null ? getMessage().hashCode() : 0);
        result = 31 * result + (getStatus() != null ? getStatus().hashCode() : 0);
        result = 31 * result + (getRes_status() != null ? getRes_status().hashCode() : 0);
        result = 31 * result + (getSpecific_status() != null ? getSpecific_status().hashCode() : 0);
        result = 31 * result + (getType() != null ? getType().hashCode() : 0);
        result = 31 * result + (getChat_type() != null ? getChat_type().hashCode() : 0);
        result = 31 * result + (getRes_local() != null ? getRes_local().hashCode() : 0);
        result = 31 * result + (getRes_thumb_local() != null ? getRes_thumb_local().hashCode() : 0);
        result = 31 * result + (getRes_original_local() != null ? getRes_original_local().hashCode() : 0);
        result = 31 * result + (getDate() != null ? getDate().hashCode() : 0);
        result = 31 * result + (getRoster() != null ? getRoster().hashCode() : 0);
        result = 31 * result + (getUser() != null ? getUser().hashCode() : 0);
        result = 31 * result + (getRes() != null ? getRes().hashCode() : 0);
        // The hash includes the cached content, so the value changes once getChatContent fills it.
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + isAt;
        result = 31 * result + (getUuid() != null ? getUuid().hashCode() : 0);
        result = 31 * result + getComVersion();
        // A long is folded into an int by XOR-ing its high and low halves. For example,
        // 0x100000002 ^ 0x1 = 0x100000003, which casts to 3.
        result = 31 * result + (int) (getBigGroupVersion() ^ (getBigGroupVersion() >>> 32));
        result = 31 * result + getCusContentType();
        return result;
    }
}
