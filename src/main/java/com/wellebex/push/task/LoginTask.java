/*
 * Logs the manager's connection in with the stored user name, password and resource. It then wires
 * up the manager's connection listener, a notification packet listener and a keep-alive thread.
 * About five seconds after a successful login, it asks the manager, through its handler, to notify
 * the service. XMPP errors, or a not-connected state, start the reconnection thread, and other
 * exceptions are dropped. It expects ConnectTask to have set the connection first.
 */
package com.wellebex.push.task;

import com.wellebex.push.iq.NotificationIQ;
import com.wellebex.push.manager.XmppManager;

import java.util.UUID;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 异步登录用户
 */
public class LoginTask implements Runnable {

    XmppManager xmppManager;

    public LoginTask(XmppManager xmppManager) {
        this.xmppManager = xmppManager;
    }

    @Override
    public void run() {
        if (xmppManager == null || xmppManager.getXmppLoginConfig() == null){
            return;
        }

        String userName = xmppManager.getXmppLoginConfig().getUserName();
        String userPsw = xmppManager.getXmppLoginConfig().getUserPsw();

        //password hashing
        if (!xmppManager.getXmppLoginConfig().isEncrypted()){
            // A password not yet flagged as encrypted is replaced by a hash of a dash-free random
            // UUID followed by the password, and handed back to the login config with the flag set
            // to true.
            userPsw = StringUtils.hash(UUID.randomUUID().toString().replace("-", "") + userPsw);
            xmppManager.getXmppLoginConfig().setEncrypted(userPsw, true);
        }
        String resource = xmppManager.getXmppLoginConfig().getResource();

        if (!xmppManager.isAuthenticated()) {
            try {
                xmppManager.getConnection().login(userName, userPsw, resource);
                if (xmppManager.getConnectionListener() != null) {
                    xmppManager.getConnection().addConnectionListener(xmppManager.getConnectionListener());
                }
                // Only packets of type NotificationIQ reach the notification listener.
                PacketFilter packetFilter = new PacketTypeFilter(NotificationIQ.class);

                PacketListener packetListener =  xmppManager.getNotificationPacketListener();
                xmppManager.getConnection().addPacketListener(packetListener, packetFilter);

                // create a thread to keep alive
                xmppManager.getConnection().startKeepAliveThread(xmppManager);

                //relate xmppManager to service
                xmppManager.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        xmppManager.notifyServiceAuth();
                    }
                }, 5000);

            } catch (XMPPException e) {
                xmppManager.startReconnectionThread();
            } catch (IllegalStateException ille){
                // Only an IllegalStateException whose message is exactly Not connected triggers a
                // reconnect; any other message is ignored.
                if (ille.getMessage().equals("Not connected")){
                    xmppManager.startReconnectionThread();
                }
            } catch (Exception e){
                //other exceptions are ignored
            }
        }
    }
}
