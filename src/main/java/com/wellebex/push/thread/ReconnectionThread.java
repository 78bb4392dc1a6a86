/*
 * Calls the manager's connect on a background thread with growing delays until the manager reports
 * a connection. After that it stops trying while shouldConnect is false, and setShouldConnect
 * turns retrying back on. An interrupt during a wait ends the thread and posts reconnectionFailed
 * to the connection listener on the manager's handler.
 */
package com.wellebex.push.thread;

import com.wellebex.push.manager.XmppManager;

public class ReconnectionThread extends Thread{

    private XmppManager xmppManager;

    /**
     * Attempts made since the last success; it picks the next delay and resets to 0 once
     * connected.
     */
    private int waiting;

    private volatile boolean shouldConnect;

    public ReconnectionThread(XmppManager xmppManager) {
        this.xmppManager = xmppManager;
        this.waiting = 0;
        this.shouldConnect = true;
    }

    @Override
    public void run() {
        try {
            while (!this.isInterrupted()) {
                if (shouldConnect){
                    if (xmppManager.isConnected()){
                        waiting = 0;
                        shouldConnect = false;
                        continue;
                    }else{
                        int rntWaiting = waiting();
                        Thread.sleep(rntWaiting * 1000);
                        xmppManager.connect();
                        waiting++;
                    }
                }
            }
        } catch (final InterruptedException e) {
            xmppManager.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    xmppManager.getConnectionListener().reconnectionFailed(e);
                }
            });
        }
    }

    /**
     * get waiting seconds to connect
     * @return seconds to wait before the next attempt
     */
    private int waiting(){
        int rntWaiting = 0;
        // Attempts 0 to 9 wait 5 s, 10 to 19 wait 30 s, and 20 or more wait 60 s; for example,
        // waiting = 12 gives 30 s before the next connect.
        if (waiting > 19){
            rntWaiting = 60;        //try once per minute
        }
        else if (waiting < 10){
            rntWaiting = 5;
        }
        else{
            rntWaiting = 30;
        }
        return rntWaiting;
    }


    public void setShouldConnect(boolean shouldConnect) {
        this.shouldConnect = shouldConnect;
    }
}
