/*
 * Opens the XMPP connection described by the manager's connect config and, once it connects,
 * queues the login task. If connecting fails, the manager's reconnection thread takes over.
 * Nothing happens when the manager or its config is missing or the manager already reports a
 * connection.
 */
package com.wellebex.push.task;

import com.wellebex.push.iq.provider.NotificationIQProvider;
import com.wellebex.push.manager.XmppManager;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.provider.ProviderManager;

/**
 * 异步连接服务,如果连接建立成功，调用登录操作
 */
public class ConnectTask implements Runnable {

    private XmppManager xmppManager;

    public ConnectTask(XmppManager xmppManager) {
        this.xmppManager = xmppManager;
    }


    @Override
    public void run() {
        if (xmppManager == null || xmppManager.getXmppConnectConfig() == null){
            return;
        }
        String host = xmppManager.getXmppConnectConfig().getXmppHost();
        int port = xmppManager.getXmppConnectConfig().getXmppPort();

        if(!xmppManager.isConnected()){
            // TLS is required for this connection, while SASL and stream compression are turned
            // off.
            ConnectionConfiguration config = new ConnectionConfiguration(host, port);
            config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
            config.setSASLAuthenticationEnabled(false);
            config.setCompressionEnabled(false);
            XMPPConnection connection = new XMPPConnection(config);
            // The connection is given to the manager before connecting so that the later login and
            // reconnect steps reach the same instance.
            xmppManager.setConnection(connection);

            try {
                connection.connect();
                //register the broadcast IQ parse
                ProviderManager pm = ProviderManager.getInstance();
                // This is registered after connect succeeds and before login is queued, so IQ
                // packets with element broadcast in namespace rest:iq:push are parsed by
                // NotificationIQProvider.
                pm.addIQProvider("broadcast", "rest:iq:push", new NotificationIQProvider());
                xmppManager.submitLoginTask();
            } catch (XMPPException e) {
                //connection failed, retry later
                xmppManager.startReconnectionThread();
            }
        }
    }
}
