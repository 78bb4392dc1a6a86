/* Stand-in for the NetEase NIM SDK (not served): only the members the app calls, backed by a small in-process messaging service (NimStandIn). */
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.nos.NosService;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The in-process messaging service behind the NIM stand-in: it keeps the logged-in account, one
 * conversation per session id (the other side's account) and the unread counts, delivers what the
 * app sends to the observers the app registered, and lets a test play the other side
 * ({@link #receive}, {@link #receiveText}, {@link #receiveCustom}, {@link #sent}).
 * Callbacks and observer events are posted to the main looper, as the SDK does.
 */
public final class NimStandIn implements AuthService, AuthServiceObserver, MsgService, MsgServiceObserve, NosService {

    private static final NimStandIn INSTANCE = new NimStandIn();

    public static NimStandIn get() {
        return INSTANCE;
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private StatusCode status = StatusCode.UNLOGIN;
    private String account;
    private MsgAttachmentParser parser;
    private final Map<String, List<Message>> conversations = new LinkedHashMap<>();
    private final Map<String, Integer> unread = new HashMap<>();
    private final Map<String, byte[]> nosFiles = new java.util.concurrent.ConcurrentHashMap<>();
    private HttpServer nos;

    private final List<Observer<StatusCode>> statusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<LoginSyncStatus>> syncObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<IMMessage>> revokeObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<IMMessage>> msgStatusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<AttachmentProgress>> progressObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<RecentContact>>> recentObservers = new CopyOnWriteArrayList<>();

    private NimStandIn() {
    }

    /** Forgets every account, message and observer (for tests). */
    public synchronized void reset() {
        status = StatusCode.UNLOGIN;
        account = null;
        conversations.clear();
        unread.clear();
        statusObservers.clear();
        syncObservers.clear();
        receiveObservers.clear();
        revokeObservers.clear();
        msgStatusObservers.clear();
        progressObservers.clear();
        recentObservers.clear();
    }

    void init(LoginInfo info) {
        if (info != null) {
            login(info);
        }
    }

    StatusCode getStatus() {
        return status;
    }

    public synchronized String getAccount() {
        return account;
    }

    /* ---------------------------------------------------------------- auth */

    @Override
    public AbortableFuture<LoginInfo> login(final LoginInfo info) {
        final Future<LoginInfo> future = new Future<>();
        // Any non-empty account and token log in here, since no server checks the token as it does
        // with the SDK; a null info or an empty account or token sets PWD_ERROR and fails the
        // future with 302.
        if (info == null || isEmpty(info.getAccount()) || isEmpty(info.getToken())) {
            setStatus(StatusCode.PWD_ERROR);
            future.fail(302);
            return future;
        }
        synchronized (this) {
            account = info.getAccount();
        }
        setStatus(StatusCode.LOGINED);
        notifyAll(syncObservers, LoginSyncStatus.BEGIN_SYNC);
        notifyAll(syncObservers, LoginSyncStatus.SYNC_COMPLETED);
        future.succeed(info);
        return future;
    }

    @Override
    public void logout() {
        synchronized (this) {
            account = null;
        }
        setStatus(StatusCode.UNLOGIN);
    }

    private void setStatus(StatusCode code) {
        status = code;
        notifyAll(statusObservers, code);
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        register(statusObservers, observer, register);
    }

    @Override
    public void observeLoginSyncDataStatus(Observer<LoginSyncStatus> observer, boolean register) {
        register(syncObservers, observer, register);
    }

    /* ------------------------------------------------------------- message */

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        Future<Void> future = new Future<>();
        Message m = (Message) message;
        if (status != StatusCode.LOGINED) {
            m.status = MsgStatusEnum.fail;
            notifyAll(msgStatusObservers, (IMMessage) m);
            future.fail(1000);
            return future;
        }
        synchronized (this) {
            m.fromAccount = account;
            m.direct = MsgDirectionEnum.Out;
            m.status = MsgStatusEnum.success;
            List<Message> list = conversation(m.sessionId);
            if (!list.contains(m)) {
                list.add(m);
            }
        }
        if (m.attachment instanceof FileAttachment) {
            File file = new File(((FileAttachment) m.attachment).getPath());
            notifyAll(progressObservers, new AttachmentProgress(m.uuid, file.length(), file.length()));
        }
        notifyAll(msgStatusObservers, (IMMessage) m);
        notifyRecent();
        future.succeed(null);
        return future;
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        Future<List<IMMessage>> future = new Future<>();
        future.succeed(older(anchor, 0, limit, direction, asc));
        return future;
    }

    @Override
    public InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist) {
        Future<List<IMMessage>> future = new Future<>();
        // The persist flag is ignored and history comes from the in-memory conversations, not from
        // a server, so pulling only ever yields messages that this process has sent, received or
        // saved.
        future.succeed(older(anchor, 0, limit, QueryDirectionEnum.QUERY_OLD, false));
        return future;
    }

    @Override
    public InvocationFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage anchor, long toTime, int limit, QueryDirectionEnum direction, boolean persist) {
        Future<List<IMMessage>> future = new Future<>();
        // Here too the persist flag is ignored, and the asc argument is fixed to false, so results
        // come nearest-first.
        future.succeed(older(anchor, toTime, limit, direction, false));
        return future;
    }

    /**
     * Messages of the anchor's session before the anchor's time (QUERY_OLD) or after it (QUERY_NEW), the
     * anchor's time itself left out (an empty anchor message marks a time only), the
     * nearest first unless asc, at most limit, not crossing toTime (0 = no bound).
     */
    private synchronized List<IMMessage> older(IMMessage anchor, long toTime, int limit, QueryDirectionEnum direction, boolean asc) {
        List<IMMessage> result = new ArrayList<>();
        List<Message> list = conversations.get(anchor.getSessionId());
        if (list == null) {
            return result;
        }
        boolean old = direction != QueryDirectionEnum.QUERY_NEW;
        long at = anchor.getTime();
        for (int i = list.size() - 1; i >= 0; i--) {
            Message m = list.get(old ? i : list.size() - 1 - i);
            if (m.uuid.equals(anchor.getUuid())) {
                continue;
            }
            boolean inRange = old ? (m.time < at && m.time >= toTime) : (m.time > at && (toTime == 0 || m.time <= toTime));
            if (inRange) {
                result.add(m);
                if (limit > 0 && result.size() >= limit) {
                    break;
                }
            }
        }
        if (asc == old) {
            Collections.reverse(result);
        }
        return result;
    }

    @Override
    public synchronized void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        // Only the session id is used and the session type is ignored, so a P2P session and a team
        // session with the same id share one unread count.
        unread.remove(account);
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        Future<List<RecentContact>> future = new Future<>();
        future.succeed(recentContacts());
        return future;
    }

    private synchronized List<RecentContact> recentContacts() {
        List<RecentContact> result = new ArrayList<>();
        for (Map.Entry<String, List<Message>> e : conversations.entrySet()) {
            if (!e.getValue().isEmpty()) {
                Integer count = unread.get(e.getKey());
                result.add(new Recent(e.getKey(), e.getValue().get(e.getValue().size() - 1), count == null ? 0 : count));
            }
        }
        return result;
    }

    @Override
    public synchronized List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> result = new ArrayList<>();
        for (List<Message> list : conversations.values()) {
            for (Message m : list) {
                if (uuids != null && uuids.contains(m.uuid)) {
                    result.add(m);
                }
            }
        }
        return result;
    }

    @Override
    public InvocationFuture<Void> revokeMessage(IMMessage message) {
        Future<Void> future = new Future<>();
        boolean removed;
        synchronized (this) {
            List<Message> list = conversations.get(message.getSessionId());
            removed = list != null && list.remove(message);
        }
        if (removed) {
            notifyRecent();
            future.succeed(null);
        } else {
            future.fail(508);
        }
        return future;
    }

    @Override
    public void saveMessageToLocal(IMMessage message, boolean notify) {
        saveMessageToLocalEx(message, notify, message.getTime());
    }

    @Override
    public void saveMessageToLocalEx(IMMessage message, boolean notify, long time) {
        Message m = (Message) message;
        m.time = time;
        synchronized (this) {
            List<Message> list = conversation(m.sessionId);
            if (!list.contains(m)) {
                list.add(m);
                Collections.sort(list, (a, b) -> Long.compare(a.time, b.time));
            }
        }
        if (notify) {
            List<IMMessage> one = new ArrayList<>();
            one.add(m);
            notifyAll(receiveObservers, one);
        }
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        register(receiveObservers, observer, register);
    }

    @Override
    public void observeRevokeMessage(Observer<IMMessage> observer, boolean register) {
        register(revokeObservers, observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        register(msgStatusObservers, observer, register);
    }

    @Override
    public void observeAttachmentProgress(Observer<AttachmentProgress> observer, boolean register) {
        register(progressObservers, observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        register(recentObservers, observer, register);
    }

    /* ----------------------------------------------------------------- nos */

    /**
     * Uploading keeps a copy of the file and answers its address on the stand-in's own file server
     * (NOS), which ignores the query the app adds to the address.
     */
    @Override
    public AbortableFuture<String> upload(File file, String mimeType) {
        Future<String> future = new Future<>();
        if (file == null || !file.exists()) {
            future.fail(404);
        } else {
            try {
                String name = (nosFiles.size() + 1) + "_" + file.getName().replaceAll("[^A-Za-z0-9._-]", "_");
                nosFiles.put(name, Files.readAllBytes(file.toPath()));
                future.succeed("http://127.0.0.1:" + nosPort() + "/nos/" + name);
            } catch (IOException e) {
                future.fail(500);
            }
        }
        return future;
    }

    /** The port of the file server, started on first use (a free port of 127.0.0.1). */
    private synchronized int nosPort() throws IOException {
        if (nos == null) {
            nos = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // GET /nos/<name>[?query]: the kept file, or 404
            nos.createContext("/nos/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                byte[] data = nosFiles.get(path.substring(path.lastIndexOf('/') + 1));
                exchange.sendResponseHeaders(data == null ? 404 : 200, data == null ? -1 : data.length);
                if (data != null) {
                    exchange.getResponseBody().write(data);
                }
                exchange.close();
            });
            nos.start();
        }
        return nos.getAddress().getPort();
    }

    /* ------------------------------------------------- the other side (tests) */

    /** Everything the app has sent to the given session (the doctor's account), in order. */
    public synchronized List<IMMessage> sent(String sessionId) {
        List<IMMessage> result = new ArrayList<>();
        List<Message> list = conversations.get(sessionId);
        if (list != null) {
            for (Message m : list) {
                if (m.direct == MsgDirectionEnum.Out && m.msgType != MsgTypeEnum.tip) {
                    result.add(m);
                }
            }
        }
        return result;
    }

    /** The other side sends a text; extension carries the app's keys (classType, orderId, patId...). */
    public IMMessage receiveText(String fromAccount, String text, Map<String, Object> extension) {
        Message m = newIncoming(fromAccount, MsgTypeEnum.text, text, null, extension);
        receive(m);
        return m;
    }

    /** The other side sends a custom message whose attachment JSON the app's registered parser reads. */
    public IMMessage receiveCustom(String fromAccount, String attachJson, Map<String, Object> extension) {
        MsgAttachment attachment = parser == null ? null : parser.parse(attachJson);
        Message m = newIncoming(fromAccount, MsgTypeEnum.custom, null, attachment, extension);
        receive(m);
        return m;
    }

    /** The other side revokes one of its messages. */
    public void revokeFromOtherSide(IMMessage message) {
        synchronized (this) {
            List<Message> list = conversations.get(message.getSessionId());
            if (list != null) {
                list.remove(message);
            }
        }
        notifyAll(revokeObservers, message);
        notifyRecent();
    }

    /** Delivers an incoming message to the logged-in account. */
    public void receive(IMMessage message) {
        Message m = (Message) message;
        synchronized (this) {
            conversation(m.sessionId).add(m);
            if (m.config == null || m.config.enableUnreadCount) {
                Integer count = unread.get(m.sessionId);
                unread.put(m.sessionId, count == null ? 1 : count + 1);
            }
        }
        List<IMMessage> list = new ArrayList<>();
        list.add(m);
        notifyAll(receiveObservers, list);
        notifyRecent();
    }

    /** The server kicks the account out (another device logged in). */
    public void kickOut() {
        synchronized (this) {
            account = null;
        }
        setStatus(StatusCode.KICK_BY_OTHER_CLIENT);
    }

    public static Message newIncoming(String fromAccount, MsgTypeEnum type, String content, MsgAttachment attachment, Map<String, Object> extension) {
        Message m = new Message(fromAccount, SessionTypeEnum.P2P, type, content, attachment);
        m.fromAccount = fromAccount;
        m.direct = MsgDirectionEnum.In;
        m.status = MsgStatusEnum.unread;
        m.remoteExtension = extension;
        return m;
    }

    public static Message newOutgoing(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum type, String content, MsgAttachment attachment) {
        Message m = new Message(sessionId, sessionType, type, content, attachment);
        m.fromAccount = INSTANCE.getAccount();
        m.direct = MsgDirectionEnum.Out;
        m.status = MsgStatusEnum.sending;
        return m;
    }

    /* ------------------------------------------------------------- helpers */

    private List<Message> conversation(String sessionId) {
        List<Message> list = conversations.get(sessionId);
        if (list == null) {
            list = new ArrayList<>();
            conversations.put(sessionId, list);
        }
        return list;
    }

    private void notifyRecent() {
        notifyAll(recentObservers, recentContacts());
    }

    private <T> void register(List<Observer<T>> list, Observer<T> observer, boolean register) {
        if (register) {
            if (!list.contains(observer)) {
                list.add(observer);
            }
        } else {
            list.remove(observer);
        }
    }

    private <T> void notifyAll(final List<Observer<T>> list, final T event) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (Observer<T> o : list) {
                    o.onEvent(event);
                }
            }
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** A future whose callback, set before or after the result, runs once on the main looper. */
    private final class Future<T> implements AbortableFuture<T> {
        private RequestCallback<T> callback;
        private boolean done;
        private boolean ok;
        private T result;
        private int code;

        synchronized void succeed(T value) {
            done = true;
            ok = true;
            result = value;
            dispatch();
        }

        synchronized void fail(int failCode) {
            done = true;
            code = failCode;
            dispatch();
        }

        @Override
        public synchronized void setCallback(RequestCallback<T> callback) {
            this.callback = callback;
            dispatch();
        }

        @Override
        public boolean abort() {
            // Nothing can be cancelled here: abort always answers false and leaves the result to
            // arrive, whereas an SDK future can abort a request in progress.
            return false;
        }

        private void dispatch() {
            if (!done || callback == null) {
                return;
            }
            final RequestCallback<T> cb = callback;
            callback = null;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (ok) {
                        cb.onSuccess(result);
                    } else {
                        cb.onFailed(code);
                    }
                }
            });
        }
    }

    /** One message of a conversation. */
    public static final class Message implements IMMessage {
        final String uuid = UUID.randomUUID().toString();
        final String sessionId;
        final SessionTypeEnum sessionType;
        final MsgTypeEnum msgType;
        final String content;
        final MsgAttachment attachment;
        public long time = System.currentTimeMillis();
        String fromAccount;
        MsgStatusEnum status;
        MsgDirectionEnum direct;
        Map<String, Object> remoteExtension;
        String pushContent;
        CustomMessageConfig config = new CustomMessageConfig();

        Message(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, String content, MsgAttachment attachment) {
            this.sessionId = sessionId;
            this.sessionType = sessionType;
            this.msgType = msgType;
            this.content = content;
            this.attachment = attachment;
        }

        @Override
        public String getUuid() {
            return uuid;
        }

        @Override
        public String getSessionId() {
            return sessionId;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        @Override
        public String getFromAccount() {
            return fromAccount;
        }

        @Override
        public MsgTypeEnum getMsgType() {
            return msgType;
        }

        @Override
        public MsgStatusEnum getStatus() {
            return status;
        }

        @Override
        public void setStatus(MsgStatusEnum status) {
            this.status = status;
        }

        @Override
        public MsgDirectionEnum getDirect() {
            return direct;
        }

        @Override
        public void setDirect(MsgDirectionEnum direct) {
            this.direct = direct;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public long getTime() {
            return time;
        }

        @Override
        public MsgAttachment getAttachment() {
            return attachment;
        }

        @Override
        public Map<String, Object> getRemoteExtension() {
            return remoteExtension;
        }

        @Override
        public void setRemoteExtension(Map<String, Object> remoteExtension) {
            this.remoteExtension = remoteExtension;
        }

        @Override
        public String getPushContent() {
            return pushContent;
        }

        @Override
        public void setPushContent(String pushContent) {
            this.pushContent = pushContent;
        }

        @Override
        public CustomMessageConfig getConfig() {
            return config;
        }

        @Override
        public void setConfig(CustomMessageConfig config) {
            this.config = config;
        }
    }

    private static final class Recent implements RecentContact {
        private final String contactId;
        private final Message last;
        private final int unreadCount;

        Recent(String contactId, Message last, int unreadCount) {
            this.contactId = contactId;
            this.last = last;
            this.unreadCount = unreadCount;
        }

        @Override
        public String getContactId() {
            return contactId;
        }

        @Override
        public String getContent() {
            return last.content;
        }

        @Override
        public String getRecentMessageId() {
            return last.uuid;
        }

        @Override
        public long getTime() {
            return last.time;
        }

        @Override
        public int getUnreadCount() {
            return unreadCount;
        }
    }
}
