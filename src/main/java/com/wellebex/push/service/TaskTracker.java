/*
 * Counts running tasks for a notification service. increase and decrease lock and update the
 * tracker that the service returns from getTaskTracker, which need not be this instance, so that
 * tracker holds the shared count.
 */
package com.wellebex.push.service;

public class TaskTracker {
    BaseNotificationService notificationService;
    public int count;

    public TaskTracker(BaseNotificationService notificationService) {
        this.notificationService = notificationService;
        this.count = 0;
    }

    public void increase() {
        synchronized (notificationService.getTaskTracker()) {
            notificationService.getTaskTracker().count++;
        }
    }

    public void decrease() { 
        synchronized (notificationService.getTaskTracker()) {
            notificationService.getTaskTracker().count--;
        }
    }
    
}
