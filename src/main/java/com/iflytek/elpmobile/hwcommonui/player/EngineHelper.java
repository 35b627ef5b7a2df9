/*
 * Wraps the engine's audio download so that the data lands in the file cache and the result
 * arrives on the main thread. The constructor builds the engine client from a server URL resource
 * and a cache folder. downloadAudio first resets the cache's partial file, appends chunks to it as
 * they arrive, and then posts the final result to the main looper. The caller finishes through
 * getPcmFileCache, and releaseEngine turns off delivery of any later results.
 */
package com.iflytek.elpmobile.hwcommonui.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.elpmobile.engines.aiet.impl.McsInputImpl;
import com.iflytek.elpmobile.hwcommonui.R;

import java.io.File;
import java.io.IOException;

/**
 * Fetches recordings through the speech engine and keeps them as files in
 * <cache dir>/pcm/<id>.pcm (see PcmFileCache). The engine stand-in needs no app id, so appId is
 * not used.
 */
public class EngineHelper {

	private McsInputImpl mMcsInput;
	private PcmFileCache mPcmFileCache;
	private Handler mMainHandler = new Handler(Looper.getMainLooper());
	/**
	 * volatile, so that the value written by releaseEngine is seen by the check in the main-thread
	 * task whichever thread wrote it.
	 */
	private volatile boolean mIsReleased = false;

	public EngineHelper(Context context, String appId) {
		mMcsInput = new McsInputImpl(context.getString(R.string.server_url));
		mPcmFileCache = new PcmFileCache(new File(context.getCacheDir(), "pcm"));
	}

	/**
	 * The absolute path of the cached file of the recording, or "" when it is not cached.
	 */
	public String getPcmPath(String id) {
		File file = mPcmFileCache.getPcmFile(id);
		// Only a finished file under its final name counts; a partial download is never returned.
		return file.exists() ? file.getAbsolutePath() : "";
	}

	/**
	 * Downloads the recording into a partial cache file, then calls listener.onEnd on the main
	 * thread: code 0 on success, else the engine's code and message. The listener then keeps the
	 * file with getPcmFileCache().savePcmCache(1, id or "") or drops it with cleanPcmCache(). The
	 * bytes are not passed to listener.onDataCallBack. Nothing is called after releaseEngine.
	 */
	public void downloadAudio(final McsInputImpl.IDownloadComplete listener, final String id) {
		// Must come before the request, so this download's chunks are not appended to an older
		// partial file.
		mPcmFileCache.beginDownload(id);
		mMcsInput.downloadAudio(id, new McsInputImpl.IDownloadComplete() {

			@Override
			public void onDataCallBack(int code, byte[] data) {
				// A chunk with a non-zero code or no data is not written.
				if (code == 0 && data != null) {
					try {
						mPcmFileCache.writePart(id, data);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onEnd(final int code, final String errorMsg) {
				// Posted rather than called directly, so the listener always runs on the main
				// thread, whatever thread the engine finishes on.
				mMainHandler.post(new Runnable() {

					@Override
					public void run() {
						if (!mIsReleased) {
							listener.onEnd(code, errorMsg);
						}
					}
				});
			}
		});
	}

	public PcmFileCache getPcmFileCache() {
		return mPcmFileCache;
	}

	/**
	 * Stops passing download results on.
	 */
	public void releaseEngine() {
		mIsReleased = true;
	}
}
