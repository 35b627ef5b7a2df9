/*
 * Keeps one process-wide list of message receivers and sends broadcasts to them on the main
 * thread. instance creates the single AppModule lazily, under the class lock. register and
 * unregister change mReceivers under the instance lock. broadcast posts a task that copies that
 * list and calls handleMessage on each receiver still in it. The list keeps registration order and
 * holds each receiver at most once.
 */
package com.iflytek.elpmobile.framework.ui.entity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes messages between screens. Every shell (BaseShell, FragmentBaseShell) registers itself in
 * onCreate and unregisters in onDestroy; broadcast hands a message to handleMessage of every shell
 * still registered, on the main thread, so a screen that is stopped but not destroyed (for example
 * the one below a screen that broadcasts and then finishes) still receives it.
 */
public class AppModule {

	/**
	 * Implemented by the shells.
	 */
	public interface IMessageReceiver {
		public boolean handleMessage(Context context, int what, Object obj);

		public Context getApplicationContext();
	}

	/**
	 * Created by the first instance() call; because the method is synchronized, two threads cannot
	 * each create one.
	 */
	private static AppModule sInstance = null;

	/**
	 * Guarded by this object's lock; broadcast reads it only through a copy.
	 */
	private final List<IMessageReceiver> mReceivers = new ArrayList<IMessageReceiver>();

	private AppModule() {
	}

	public static synchronized AppModule instance() {
		if (sInstance == null) {
			sInstance = new AppModule();
		}
		return sInstance;
	}

	/**
	 * Shells of an earlier application instance are dropped, as they can no longer be shown.
	 */
	public synchronized void register(IMessageReceiver receiver) {
		// Application contexts are compared by identity, so a receiver whose context object
		// differs from this one's is removed.
		Context app = receiver.getApplicationContext();
		// Runs backwards so that removing index i does not shift the entries not yet checked.
		for (int i = mReceivers.size() - 1; i >= 0; i--) {
			if (mReceivers.get(i).getApplicationContext() != app) {
				mReceivers.remove(i);
			}
		}
		// Registering the same receiver twice leaves one entry, so it gets each message only once.
		if (!mReceivers.contains(receiver)) {
			mReceivers.add(receiver);
		}
	}

	public synchronized void unregister(IMessageReceiver receiver) {
		mReceivers.remove(receiver);
	}

	private synchronized boolean isRegistered(IMessageReceiver receiver) {
		return mReceivers.contains(receiver);
	}

	/**
	 * May be called from any thread. Delivery is posted to the main looper and reaches the shells
	 * registered at delivery time, in the order they were created.
	 */
	public void broadcast(final Context context, final int what, final Object obj) {
		// A new main-looper Handler is made on each call, and the Runnable captures context, what
		// and obj for later delivery.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				List<IMessageReceiver> receivers;
				synchronized (AppModule.this) {
					// With the copy, a receiver can register or unregister while messages are
					// delivered without causing a ConcurrentModificationException in the loop
					// below.
					receivers = new ArrayList<IMessageReceiver>(mReceivers);
				}
				for (IMessageReceiver receiver : receivers) {
					// A shell destroyed by an earlier receiver's handling is skipped.
					if (isRegistered(receiver)) {
						// The boolean result is ignored, so every registered receiver is called
						// whether or not an earlier one handled the message.
						receiver.handleMessage(context, what, obj);
					}
				}
			}
		});
	}
}
