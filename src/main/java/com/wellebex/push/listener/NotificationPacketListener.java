/*
 * Turns incoming push IQ packets into a broadcast inside the app. Packets that are not a
 * NotificationIQ, or whose child XML lacks "rest:iq:push", are dropped. For the rest, the title
 * and message are Base64-decoded and sent as a "<package>.SHOW_NOTIFICATION" intent carrying the
 * id, title, message and API key. The XmppManager supplies the Context used for the package name
 * and for sending.
 */
package com.wellebex.push.listener;

import android.content.Context;
import android.content.Intent;

import com.wellebex.push.iq.NotificationIQ;
import com.wellebex.push.manager.XmppManager;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.Base64;

public class NotificationPacketListener implements PacketListener {
    private XmppManager xmppManager;

    public NotificationPacketListener(XmppManager xmppManager) {
        this.xmppManager = xmppManager;
    }
 
    @Override
    public void processPacket(Packet packet) {

         if(packet == null || !(packet instanceof NotificationIQ))
             return;

         final NotificationIQ notification = (NotificationIQ) packet;

         if(!notification.getChildElementXML().contains("rest:iq:push"))
             return;

        //
        // Prepare a notification to display to the user
        //
        final String apiKey = notification.getApiKey();
        final String id = notification.getJid();
        String title = null;
        String msg = null;

        // A decoding error leaves title or msg null, and the check below then drops the whole
        // packet rather than showing a partial notification.
        try {
            title =  new String(Base64.decode(notification.getTitle()));
            msg = new String(Base64.decode(notification.getMsg()));
        } catch (Exception ignored) {
        }

        if(title == null || msg == null)
         return;

        Context context = xmppManager.getContext(); 
        String packName = context.getPackageName();
        
        
        // 构造广播
        Intent inetnt = new Intent(String.format("%s.SHOW_NOTIFICATION", packName));
        // Limiting the broadcast to this package stops other apps from receiving it.
        inetnt.setPackage(packName);
        inetnt.putExtra("NOTIFICATION_ID", id);
        inetnt.putExtra("NOTIFICATION_TITLE", title);
        inetnt.putExtra("NOTIFICATION_MESSAGE", msg);
        inetnt.putExtra("NOTIFICATION_API", apiKey);
        
        // 发送广播
        xmppManager.getContext().sendBroadcast(inetnt);     
         
        
    }
}
