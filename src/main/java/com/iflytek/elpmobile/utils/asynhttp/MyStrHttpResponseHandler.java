/*
 * Adapts the library's text-reply handler to HttpHandler, tagging each outcome with the URL given
 * at construction.
 */
package com.iflytek.elpmobile.utils.asynhttp;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Reads the reply as UTF-8 text. On success the text goes to the parser first, then the
 * HttpHandler reports onSuccess; an HTTP error status or a network failure is reported as
 * onFailure with the exception message, else the reply body, as error text.
 */
public class MyStrHttpResponseHandler extends TextHttpResponseHandler {

	private String mUrl;
	private HttpHandler mHandler;
	private IStringParser mParser = null;

	public MyStrHttpResponseHandler(String url, HttpHandler handler) {
		super("UTF-8");
		mUrl = url;
		mHandler = handler;
	}

	public void setParser(IStringParser parser) {
		mParser = parser;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		if (mParser != null) {
			// The parser runs before the success is posted, on the thread the library calls back
			// on, and gets empty text for a null body.
			mParser.onParse(this, responseString == null ? "" : responseString);
		}
		mHandler.notifySuccess(mUrl);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		String error = null;
		// After the message and the body, the exception's toString and then empty text are tried,
		// so error is never null.
		if (throwable != null) {
			error = throwable.getMessage();
		}
		if (error == null) {
			error = responseString;
		}
		if (error == null) {
			error = throwable != null ? throwable.toString() : "";
		}
		mHandler.notifyFailure(mUrl, statusCode, error);
	}

	public interface IStringParser {
		public void onParse(MyStrHttpResponseHandler h, String data);
	}
}
