/*
 * Sends one request and keeps its answer. request parses JSON text into a string map with
 * JSONUtils.ParseJson and wraps it in RequestParams. It then builds a library HttpHandler (not
 * EbagHttpHandler's inner class) on the application's main looper with the stored IAsyncCallback,
 * and posts through a new AsyncHttpClient. The parser hook stores the response body, which getData
 * returns afterwards. setIAsyncCallback must be called before request, because createHandler
 * copies the callback at that moment.
 */
package com.iflytek.elpmobile.parentshwhelper.dao;

import com.iflytek.elpmobile.utils.JSONUtils;
import com.iflytek.elpmobile.utils.NetworkUtils;
import com.iflytek.elpmobile.utils.asynhttp.HttpHandler;
import com.iflytek.elpmobile.utils.asynhttp.IAsyncCallback;
import com.iflytek.elpmobile.utils.asynhttp.MyStrHttpResponseHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.Map;

public class HttpDataHelper implements MyStrHttpResponseHandler.IStringParser {

	private String mData = "";
	private HttpHandler mHttpHandler = null;
	private IAsyncCallback mCallback = null;

	public void setIAsyncCallback(IAsyncCallback callback){
		mCallback = callback;
	}
	
	public void request(String url, String content) {
		Map<String, String> map = JSONUtils.ParseJson(content);
		RequestParams params = new RequestParams(map);
		createHandler();
		httpAction(mHttpHandler, url, params);
	}

	
	private void createHandler(){
		mHttpHandler = new HttpHandler(NetworkUtils.getApplicationContext()
				.getMainLooper());
		mHttpHandler.setCallback(mCallback);

	}
	
	/**
	 * 发送请求
	 * 
	 * @param handler
	 *            请求用到的异步处理对象
	 * @param url
	 *            访问url接口
	 * @param params
	 *            访问url接口的参数
	 */
	public void httpAction(HttpHandler handler, String url, RequestParams params) {
		AsyncHttpClient mClient = new AsyncHttpClient();
		// When setHttpClient returns false, nothing is sent.
		if (handler.setHttpClient(mClient)) {
			MyStrHttpResponseHandler resp = new MyStrHttpResponseHandler(url,
					handler);
			resp.setParser(this);
			mClient.getHttpClient().getParams()
					.setParameter("http.protocol.allow-circular-redirects", true); // 支持301，302跳转
			// request always passes non-null params, so its calls always POST; the GET branch is
			// reached only when httpAction is called directly with null.
			if (params == null)
				mClient.get(url, null, resp);
			else
				mClient.post(url, params, resp);
		}
	}

	/**
	 * 解析数据 HttpHandler
	 * 
	 * @see MyStrHttpResponseHandler.IStringParser
	 */
	@Override
	public void onParse(MyStrHttpResponseHandler h, String data) {
		mData = data;
	}
	
	public String getData(){
		return mData;
	}
}
