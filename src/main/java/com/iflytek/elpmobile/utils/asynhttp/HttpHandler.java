/*
 * Posts each request outcome as a Runnable onto the chosen looper, so the callback runs there
 * rather than on the network thread.
 */
package com.iflytek.elpmobile.utils.asynhttp;

import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;

/**
 * Carries the outcome of one request to its IAsyncCallback on the looper given to the
 * constructor, whatever thread the reply arrived on.
 */
public class HttpHandler extends Handler {

	private IAsyncCallback mCallback = null;

	public HttpHandler(Looper looper) {
		super(looper);
	}

	public void setCallback(IAsyncCallback callback) {
		mCallback = callback;
	}

	/**
	 * Always true: the request may be sent.
	 */
	public boolean setHttpClient(AsyncHttpClient client) {
		return true;
	}

	void notifySuccess(final String url) {
		post(new Runnable() {
			@Override
			public void run() {
				// The callback is read when the Runnable runs, not when it is posted, so clearing
				// it before then drops the result; notifyFailure below behaves the same.
				if (mCallback != null) {
					mCallback.onSuccess(url);
				}
			}
		});
	}

	void notifyFailure(final String url, final int statusCode, final String error) {
		post(new Runnable() {
			@Override
			public void run() {
				if (mCallback != null) {
					mCallback.onFailure(url, statusCode, error);
				}
			}
		});
	}
}
