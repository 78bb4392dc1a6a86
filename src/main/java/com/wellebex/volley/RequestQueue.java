/*
 * Runs each added request on a fixed pool of daemon threads, where the network call and parsing
 * take place. A Runnable posted to the main looper then removes the request from the live set and
 * delivers the result or error, unless the request was cancelled. Any exception, including a null
 * parse result, becomes an error delivery. The live set is guarded by its own lock, and cancelAll
 * and stop both walk it.
 */
package com.wellebex.volley;

import android.os.Handler;
import android.os.Looper;

import com.wellebex.volley.error.VolleyError;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 请求队列：在线程池中执行请求，结果在主线程(main looper)中分发
 */
public class RequestQueue {

	private final Network mNetwork;

	private final ExecutorService mExecutor;

	private final Handler mDelivery = new Handler(Looper.getMainLooper());

	/** 尚未结束的请求 */
	private final Set<Request<?>> mCurrentRequests = new HashSet<Request<?>>();

	public RequestQueue(Network network, int threadPoolSize) {
		this.mNetwork = network;
		this.mExecutor = Executors.newFixedThreadPool(threadPoolSize, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable runnable) {
				// 网络线程不阻止进程退出
				Thread thread = new Thread(runnable, "wellebex-network");
				thread.setDaemon(true);
				return thread;
			}
		});
	}

	/**
	 * 添加请求到队列中执行
	 */
	public <T> Request<T> add(final Request<T> request) {
		// The request is tracked before it is submitted, so cancelAll can reach it while it waits
		// for a thread.
		synchronized (mCurrentRequests) {
			mCurrentRequests.add(request);
		}
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				execute(request);
			}
		});
		return request;
	}

	private <T> void execute(final Request<T> request) {
		// A request cancelled while it waited in the pool is dropped without any callback.
		if (request.isCanceled()) {
			finish(request);
			return;
		}
		Response<T> response;
		try {
			NetworkResponse networkResponse = mNetwork.performRequest(request);
			response = request.parseNetworkResponse(networkResponse);
			// A null parse result is delivered as an error that still carries the response
			// headers.
			if (response == null) {
				response = Response.error(new VolleyError("Response Is Null"), networkResponse.headers);
			}
		} catch (VolleyError error) {
			// The headers come from the error's attached reply when there is one, for example a
			// ServerError built by BasicNetwork; otherwise they are null.
			response = Response.error(error, error.networkResponse != null ? error.networkResponse.headers : null);
		} catch (Exception e) {
			response = Response.error(new VolleyError(e), null);
		}
		final Response<T> result = response;
		mDelivery.post(new Runnable() {
			@Override
			public void run() {
				// The request is removed on the main thread before the cancel check, so cancelled
				// requests also leave the set.
				finish(request);
				if (request.isCanceled()) {
					return;
				}
				if (result.isSuccess()) {
					request.deliverResponse(result.result, result.headers);
				} else {
					request.deliverError(result.error, result.headers);
				}
			}
		});
	}

	private void finish(Request<?> request) {
		synchronized (mCurrentRequests) {
			mCurrentRequests.remove(request);
		}
	}

	/**
	 * 取消标记为tag的所有请求
	 */
	public void cancelAll(Object tag) {
		if (tag == null) {
			return;
		}
		synchronized (mCurrentRequests) {
			for (Request<?> request : mCurrentRequests) {
				// Tags are compared by identity, so an equal but distinct tag object does not
				// match.
				if (tag == request.getTag()) {
					request.cancel();
				}
			}
		}
	}

	/**
	 * 停止线程池，已提交的请求不再分发
	 */
	public void stop() {
		synchronized (mCurrentRequests) {
			for (Request<?> request : mCurrentRequests) {
				request.cancel();
			}
		}
		// Every live request is marked cancelled before shutdownNow, so results already posted to
		// the main thread are not delivered.
		mExecutor.shutdownNow();
	}
}
