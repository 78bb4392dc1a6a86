/*
 * Reads and writes the local message database through the DbUtils held by Ioc. Message
 * counterparts (identities) are keyed by order id, or else by ciden, cid and patid, and messages
 * link to them through idenyityId. Per-order counts and read marking therefore resolve the
 * identity first and then act on its messages. Queries scoped to the logged-in account read usId
 * from WellebexUserManager at call time. Each database call sits in a try block, so a failure is
 * logged and becomes 0, null, false or an empty list.
 */
package com.wellebex.bridge.util;

import com.wellebex.bridge.entity.db.MessageBroadcastItemDB;
import com.wellebex.bridge.entity.db.MessageDiagResDB;
import com.wellebex.bridge.entity.db.MessageIdentityResDB;
import com.wellebex.bridge.entity.db.MessageResDB;
import com.wellebex.bridge.entity.db.MessageSysResDB;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.sqlite.DbUtils;
import com.wellebex.core.db.sqlite.Selector;
import com.wellebex.core.db.sqlite.WhereBuilder;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地消息库:消息(MessageResDB)、消息对方(MessageIdentityResDB)、已提示的系统推送(MessageSysResDB)
 * 及广播消息(MessageBroadcastItemDB)。classType为空的消息是系统消息,不为空的是问诊/咨询消息。
 * 消息带有保存时登录账号的usId,读消息时只读当前登录账号的,未登录时没有消息。
 * 数据库出错时记录日志并返回空结果,不抛出。
 */
public class MessageDataBaseUtil {

    /**
     * Looked up on every call, so each operation uses whatever DbUtils Ioc holds at that moment.
     */
    private static DbUtils db() {
        return Ioc.getIoc().getDb();
    }

    private static void log(Throwable e) {
        Ioc.getIoc().getLogger().e(e);
    }

    /**
     * Builds the quoted table name for raw SQL from the class's canonical name with dots turned
     * into underscores, so com.x.Msg gives "com_x_Msg".
     */
    private static String table(Class<?> entityType) {
        return "\"" + entityType.getCanonicalName().replace('.', '_') + "\"";
    }

    /** 当前登录账号的usId,未登录时为null */
    private static String usId() {
        return WellebexUserManager.getInstance().getUsId();
    }

    /** 该账号的系统消息的条件 */
    private static WhereBuilder sysWhere(String usId) {
        // Two branches cover a classType that is either null or an empty string, and each branch
        // repeats the usId test so that neither branch can match another account's rows.
        return WhereBuilder.b("usId", "=", usId).and("classType", "=", null).or("usId", "=", usId).and("classType", "=", "");
    }

    // ------------------------------------------------------------------ 消息对方

    /**
     * 保存消息对方:有订单号时同一订单号只保留一条,否则同一(身份、对方id、就诊人)只保留一条;
     * 已有时更新其信息。保存后identity带有库中的id
     */
    public static synchronized void saveMessageIdentity(MessageIdentityResDB identity) {
        if (identity == null) {
            return;
        }
        try {
            MessageIdentityResDB old = findIdentity(identity);
            if (old != null) {
                // The stored id is copied in so the update targets the existing row and the
                // caller's object ends up carrying that id.
                identity.setIdenyityId(old.getIdenyityId());
                db().update(identity);
            } else {
                db().saveBindingId(identity);
            }
        } catch (Exception e) {
            log(e);
        }
    }

    /**
     * 消息对方在库中的id,没有保存过时为0
     */
    public static synchronized long getMessageIdentityId(MessageIdentityResDB identity) {
        if (identity == null) {
            return 0;
        }
        // A non-zero id means the object was already saved or loaded, so no query is needed.
        if (identity.getIdenyityId() != 0) {
            return identity.getIdenyityId();
        }
        try {
            MessageIdentityResDB old = findIdentity(identity);
            return old == null ? 0 : old.getIdenyityId();
        } catch (Exception e) {
            log(e);
            return 0;
        }
    }

    /**
     * The caller must pass a non-null identity. A non-blank order id is the only key used when
     * present; only without one does the ciden, cid and patid triple pick the row, and the first
     * match is returned.
     */
    private static MessageIdentityResDB findIdentity(MessageIdentityResDB identity) {
        Selector selector = Selector.from(MessageIdentityResDB.class);
        if (!Handler_String.isBlank(identity.getOrderId())) {
            selector.where("orderId", "=", identity.getOrderId());
        } else {
            selector.where(WhereBuilder.b("ciden", "=", identity.getCiden()).and("cid", "=", identity.getCid())
                    .and("patid", "=", identity.getPatid()));
        }
        return db().findFirst(selector);
    }

    /**
     * 订单号对应的消息对方,没有时为null
     */
    public static MessageIdentityResDB getIdentityByOrderId(String orderId) {
        // A null order id answers null without querying.
        if (orderId == null) {
            return null;
        }
        try {
            return db().findFirst(Selector.from(MessageIdentityResDB.class).where("orderId", "=", orderId));
        } catch (Exception e) {
            log(e);
            return null;
        }
    }

    // ------------------------------------------------------------------ 消息

    /**
     * 保存一条消息
     */
    public static void saveMessage(MessageResDB message) {
        if (message == null) {
            return;
        }
        try {
            db().saveBindingId(message);
        } catch (Exception e) {
            log(e);
        }
    }

    /**
     * 与该对方的最新一条消息,没有时为null
     */
    public static MessageResDB getMessageOneByIdentityId(int identityId) {
        try {
            // Ordering by date and then by id picks one row deterministically even when two
            // messages share the same date.
            return db().findFirst(Selector.from(MessageResDB.class).where("idenyityId", "=", identityId)
                    .orderBy("date", true).orderBy("id", true).limit(1));
        } catch (Exception e) {
            log(e);
            return null;
        }
    }

    /**
     * 全部未读消息数
     */
    public static int countUnReadMessageNum() {
        String usId = usId();
        if (usId == null) {
            return 0;
        }
        try {
            // Counts system and consultation messages alike for this account; isRead 0 means
            // unread, and the mark-read updates set it to 1.
            return (int) db().count(Selector.from(MessageResDB.class).where("isRead", "=", 0).and("usId", "=", usId));
        } catch (Exception e) {
            log(e);
            return 0;
        }
    }

    /**
     * 某订单的未读消息数
     */
    public static int countUnReadNumByOrderId(String orderId) {
        MessageIdentityResDB identity = getIdentityByOrderId(orderId);
        if (identity == null) {
            return 0;
        }
        try {
            // Unlike the total count, this one has no usId filter and counts every unread row
            // linked to the identity.
            return (int) db().count(Selector.from(MessageResDB.class).where("idenyityId", "=", identity.getIdenyityId())
                    .and("isRead", "=", 0));
        } catch (Exception e) {
            log(e);
            return 0;
        }
    }

    /**
     * 把某订单的消息全部标为已读
     */
    public static void updateMessageReadStateByOrderId(String orderId) {
        MessageIdentityResDB identity = getIdentityByOrderId(orderId);
        if (identity != null) {
            markIdentityRead(identity.getIdenyityId());
        }
    }

    private static void markIdentityRead(long identityId) {
        try {
            // The raw UPDATE runs only when the message table holds at least one row, and it marks
            // every message of the identity as read, of any classType and any account.
            if (db().count(MessageResDB.class) > 0) {
                db().execNonQuery("UPDATE " + table(MessageResDB.class) + " SET \"isRead\" = 1 WHERE \"idenyityId\" = ?",
                        new Object[]{identityId});
            }
        } catch (Exception e) {
            log(e);
        }
    }

    // ------------------------------------------------------------------ 问诊/咨询消息

    /**
     * 有问诊/咨询消息的对方个数
     */
    public static int getDiagMessageCount() {
        // Loads the whole unpaged list (pageSize -1) just to count its rows, so the cost grows
        // with the number of conversations.
        return queryDiagList(-1, -1).size();
    }

    /**
     * 问诊/咨询消息列表(每个对方一行,为与其最新的一条消息),按时间倒序分页
     *
     * @param page     页码,从0开始
     * @param pageSize 每页条数; -1 (the list's first load) asks for all rows
     */
    public static List<MessageDiagResDB> getDiagConsMsgListPaged(int page, int pageSize) {
        // A negative page or a zero size returns an empty list. Any negative size, not only -1,
        // reaches the query unpaged, because only a size above 0 adds LIMIT.
        if (page < 0 || pageSize == 0) {
            return new ArrayList<MessageDiagResDB>();
        }
        return queryDiagList(page, pageSize);
    }

    private static List<MessageDiagResDB> queryDiagList(int page, int pageSize) {
        String usId = usId();
        if (usId == null) {
            return new ArrayList<MessageDiagResDB>();
        }
        String msg = table(MessageResDB.class);
        String ident = table(MessageIdentityResDB.class);
        // The isRead column is the minimum over all of that identity's consultation messages, so a
        // single unread (0) message makes the whole row show as unread.
        StringBuilder sql = new StringBuilder();
        // With a single MAX() aggregate SQLite takes the bare columns from the row holding the
        // maximum, so content and summary belong to the newest message of each identity.
        sql.append("SELECT m.\"idenyityId\" AS idenyityId, m.\"content\" AS content, m.\"summary\" AS summary, ")
                .append("MAX(m.\"date\") AS date, ")
                .append("(SELECT MIN(m2.\"isRead\") FROM ").append(msg).append(" m2 WHERE m2.\"idenyityId\" = m.\"idenyityId\" AND m2.\"usId\" = m.\"usId\"")
                .append(" AND m2.\"classType\" IS NOT NULL AND m2.\"classType\" <> '') AS isRead, ")
                .append("i.\"orderId\" AS orderId, i.\"clg\" AS clg, i.\"dcbId\" AS dcbId, i.\"sessionId\" AS sessionId ")
                .append("FROM ").append(msg).append(" m JOIN ").append(ident).append(" i ON m.\"idenyityId\" = i.\"idenyityId\" ")
                .append("WHERE m.\"usId\" = ? AND m.\"classType\" IS NOT NULL AND m.\"classType\" <> '' ")
                .append("GROUP BY m.\"idenyityId\" ORDER BY date DESC");
        Object[] args = new Object[]{usId};
        // For example, page 2 with pageSize 20 binds LIMIT 20 OFFSET 40, giving the 41st to 60th
        // counterparts; otherwise only usId is bound.
        if (pageSize > 0) {
            sql.append(" LIMIT ? OFFSET ?");
            args = new Object[]{usId, pageSize, page * pageSize};
        }
        try {
            // both tables must exist before the join runs
            db().createTableIfNotExist(MessageIdentityResDB.class);
            return db().findAll(sql.toString(), args, MessageResDB.class, MessageDiagResDB.class);
        } catch (Exception e) {
            log(e);
            return new ArrayList<MessageDiagResDB>();
        }
    }

    /**
     * 把该行对方的问诊/咨询消息全部标为已读
     */
    public static void updateDiagMessageReadState(MessageDiagResDB diag) {
        if (diag != null) {
            // Uses the same per-identity UPDATE as the order variant, so system messages linked to
            // that identity are marked read too.
            markIdentityRead(diag.getIdenyityId());
        }
    }

    // ------------------------------------------------------------------ 系统消息

    /**
     * 系统消息条数
     */
    public static int getSysMessageCount() {
        String usId = usId();
        if (usId == null) {
            return 0;
        }
        try {
            // Uses the same null-or-empty classType test as the paged list and the bulk update, so
            // the count and the pages cover the same rows.
            return (int) db().count(Selector.from(MessageResDB.class).where(sysWhere(usId)));
        } catch (Exception e) {
            log(e);
            return 0;
        }
    }

    /**
     * 系统消息,按时间倒序分页
     *
     * @param page     页码,从0开始
     * @param pageSize 每页条数
     */
    public static List<MessageResDB> getSysMessageListByPaged(int page, int pageSize) {
        String usId = usId();
        // Unlike the consultation list, a size of 0 or less gives an empty list here; page 1 with
        // size 10 reads rows 11 to 20.
        if (page < 0 || pageSize <= 0 || usId == null) {
            return new ArrayList<MessageResDB>();
        }
        try {
            List<MessageResDB> list = db().findAll(Selector.from(MessageResDB.class).where(sysWhere(usId))
                    .orderBy("date", true).orderBy("id", true).limit(pageSize).offset(page * pageSize));
            // findAll may hand back null, which is turned into an empty list for callers.
            return list == null ? new ArrayList<MessageResDB>() : list;
        } catch (Exception e) {
            log(e);
            return new ArrayList<MessageResDB>();
        }
    }

    /**
     * 把全部系统消息标为已读
     */
    public static void upDateAllSysMsgState() {
        String usId = usId();
        try {
            // Same empty-table guard as the per-identity update. The builder's SQL text and
            // arguments are spliced into the raw UPDATE, so it changes exactly the rows that
            // sysWhere selects for this account.
            if (usId != null && db().count(MessageResDB.class) > 0) {
                WhereBuilder where = sysWhere(usId);
                db().execNonQuery("UPDATE " + table(MessageResDB.class) + " SET \"isRead\" = 1 WHERE " + where.getSql(),
                        where.getArgs());
            }
        } catch (Exception e) {
            log(e);
        }
    }

    /**
     * 保存系统消息的变化(如已读)
     */
    public static void updateSysMessage(MessageResDB message) {
        if (message == null) {
            return;
        }
        try {
            db().update(message);
        } catch (Exception e) {
            log(e);
        }
    }

    /**
     * 该推送消息是否已提示过
     */
    public static boolean isSysMsgExit(String msgId) {
        try {
            // Looked up by msgId alone, with no account filter, and a failed query answers false.
            return db().count(Selector.from(MessageSysResDB.class).where("msgId", "=", msgId)) > 0;
        } catch (Exception e) {
            log(e);
            return false;
        }
    }

    /**
     * 记录已提示的推送消息
     */
    public static void saveSysMsgRes(MessageSysResDB sysMsg) {
        if (sysMsg == null) {
            return;
        }
        try {
            db().save(sysMsg);
        } catch (Exception e) {
            log(e);
        }
    }

    // ------------------------------------------------------------------ 广播消息

    /**
     * 某天(yyyy-MM-dd)缓存的广播消息
     */
    public static List<MessageBroadcastItemDB> getTodayBroadcastMessageRes(String date) {
        try {
            // Matches the date text exactly, so the caller must pass the same format that was used
            // when saving.
            List<MessageBroadcastItemDB> list = db().findAll(Selector.from(MessageBroadcastItemDB.class)
                    .where("date", "=", date));
            return list == null ? new ArrayList<MessageBroadcastItemDB>() : list;
        } catch (Exception e) {
            log(e);
            return new ArrayList<MessageBroadcastItemDB>();
        }
    }

    /**
     * 缓存一条广播消息
     */
    public static void saveBroadcastMessageRes(MessageBroadcastItemDB item) {
        if (item == null) {
            return;
        }
        try {
            db().save(item);
        } catch (Exception e) {
            log(e);
        }
    }
}
