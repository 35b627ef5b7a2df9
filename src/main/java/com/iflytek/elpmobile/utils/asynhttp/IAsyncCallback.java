package com.iflytek.elpmobile.utils.asynhttp;

/**
 * Result of one request, called on the looper of the request's HttpHandler.
 */
public interface IAsyncCallback {

	/**
	 * The reply text has already been handed to the response handler's parser.
	 */
	public void onSuccess(String url);

	/**
	 * statusCode is 0 when no HTTP reply arrived; error is never null.
	 */
	public void onFailure(String url, int statusCode, String error);
}
