/*
 * Passes the teaching material list from an HTTP request to a Handler. On success the response
 * text is parsed with JSONUtil.parseBookInfo and posted as a COMPLETE_BOOK_SELECT message. On
 * failure the server text is ignored and the bundled books.txt asset is parsed and posted in the
 * same way. If reading or parsing that asset throws, the stack trace is printed and no message is
 * sent.
 */
package com.iflytek.elpmobile.parentshwhelper.sethw;

import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;

import com.iflytek.elpmobile.hwcommonui.model.BookInfo;
import com.iflytek.elpmobile.parentshwhelper.dao.EbagHttpHandler;
import com.iflytek.elpmobile.parentshwhelper.utils.JSONUtil;
import com.iflytek.elpmobile.utils.NetworkUtils;

import java.io.InputStream;
import java.util.List;

/**
 * Delivers the book list to the handler as COMPLETE_BOOK_SELECT with a List<BookInfo> in obj, on
 * both success and failure.
 */
public class BookHttpCallBack implements EbagHttpHandler.HttpCallBack {

	/**
	 * Target for every result message; messages are handled on the thread that owns this Handler's
	 * looper, not on the thread running the callback.
	 */
	private Handler mHandler;
	
	public BookHttpCallBack(Handler handler) {
		mHandler = handler;
	}

	@Override
	public void success(String result) {
		// obtainMessage takes a Message from the shared pool with its target already set to
		// mHandler, so sendMessage delivers it there.
		Message msg = mHandler.obtainMessage();
		msg.what = BookUnitSelectView.COMPLETE_BOOK_SELECT;
		List<BookInfo> booklist = JSONUtil.parseBookInfo(result);
		msg.obj = booklist;
		mHandler.sendMessage(msg);
	}
	
	@Override
	public void fail(String result) {
		// The failure text is discarded; the asset file is the only fallback source.
		readBooksFromAssets();
	}
	
	/**
	 * 请求失败时从assets中的books.txt读取教材列表
	 */
	private void readBooksFromAssets() {
		AssetManager assets = NetworkUtils.getApplicationContext().getAssets();
		try {
			InputStream in = assets.open("books.txt");
			String bookListStr = JSONUtil.readAssetsFileString(in);
			List<BookInfo> booklist = JSONUtil.parseBookInfo(bookListStr);
			Message msg = mHandler.obtainMessage();
			msg.what = BookUnitSelectView.COMPLETE_BOOK_SELECT;
			msg.obj = booklist;
			mHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
