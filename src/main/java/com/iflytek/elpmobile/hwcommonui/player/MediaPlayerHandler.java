/*
 * Wraps one android MediaPlayer at a time and reports its outcome to a single command object. play
 * releases any previous player, creates a new one with completion and error listeners, then
 * prepares and starts it synchronously. playerStop and playerRelease take the player down, and
 * notifyStatus forwards a result only when a command has been set.
 */
package com.iflytek.elpmobile.hwcommonui.player;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one audio file at a time. The command gets Completion when a file plays to its end and
 * Error on any failure, including a path that cannot be opened (an empty one, for example).
 * Stopping does not report anything. The player needs nothing from the context.
 */
public class MediaPlayerHandler {

	public enum PlayType {
		/** A file on the device, given by its path. */
		SdCard
	}

	public enum MediaPlayerStatus {
		Completion, Error
	}

	public interface IPlayerCommand {
		void onStatus(MediaPlayerStatus status, Object param);

		void onProgress(int v, long tm);
	}

	private MediaPlayer mPlayer;
	private IPlayerCommand mPlayerCommand;

	public MediaPlayerHandler(Context context) {
	}

	public void setPlayerCommand(IPlayerCommand playerCommand) {
		mPlayerCommand = playerCommand;
	}

	/**
	 * Stops what is playing and plays the file at path. The param of Completion is the path; the
	 * param of Error is the exception or the error code.
	 */
	public void play(PlayType type, final String path) {
		// Releasing first means at most one player is ever held.
		playerRelease();
		mPlayer = new MediaPlayer();
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				notifyStatus(MediaPlayerStatus.Completion, path);
			}
		});
		mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Releases before reporting, so the command can call play again from onStatus.
				// Returning true tells MediaPlayer the error was handled, so onCompletion is not
				// called as well.
				playerRelease();
				notifyStatus(MediaPlayerStatus.Error, what);
				return true;
			}
		});
		try {
			mPlayer.setDataSource(path);
			// prepare blocks the calling thread until the file is ready to play.
			mPlayer.prepare();
			mPlayer.start();
		} catch (Exception e) {
			// Reached by any exception from the three calls above; the player is dropped before
			// the Error report, as in onError.
			playerRelease();
			notifyStatus(MediaPlayerStatus.Error, e);
		}
	}

	public void playerStop() {
		playerRelease();
	}

	public void playerRelease() {
		if (mPlayer != null) {
			MediaPlayer player = mPlayer;
			// Cleared before stop and release, so a call made again from inside them finds no
			// player and does not release it twice.
			mPlayer = null;
			try {
				player.stop();
			} catch (IllegalStateException e) {
				// 未开始播放时无需停止
			}
			player.release();
		}
	}

	private void notifyStatus(MediaPlayerStatus status, Object param) {
		if (mPlayerCommand != null) {
			mPlayerCommand.onStatus(status, param);
		}
	}
}
