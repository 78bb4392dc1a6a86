package com.wellebex.push.service;

import java.util.concurrent.ExecutorService;

/**
 * What the push connection needs from the service that keeps it: its task queue and the
 * authentication beat that binds the connection to the current user.
 */
public interface BaseNotificationService {

	void connect();

	void sendAuthBeat();

	ExecutorService getExecutorService();

	TaskSubmitter getTaskSubmitter();

	TaskTracker getTaskTracker();
}
