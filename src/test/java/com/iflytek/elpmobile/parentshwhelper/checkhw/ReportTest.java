/*
 * Drives the homework detail-report screen under Robolectric, checking the rows it draws and how
 * its play buttons drive playback of recorded answers. loaded registers fake media with
 * ShadowMediaPlayer for three cache paths and a create listener that collects every player's
 * shadow in players. played() maps each collected player back to a file name in the cache folder.
 * The helpers row, group, text and playIcon find views in the decor view by topic name, and
 * playThrough taps a play button and waits for its icon to flip back. loaded must run before
 * played() or any play tap, since it sets pcm and the listener that those depend on.
 */
package com.iflytek.elpmobile.parentshwhelper.checkhw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.parentshwhelper.AppTestSupport;
import com.iflytek.elpmobile.parentshwhelper.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The homework report, its score rows and the playback of recorded answers. */
public class ReportTest extends AppTestSupport {

	/**
	 * Shadows of every MediaPlayer created after loaded ran, in creation order; tests index it to
	 * check the first and second players' states.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
	/**
	 * The screen's cache folder for recordings, set by loaded; played() lists it, so it is null
	 * until loaded has run.
	 */
	private File pcm;

	private static Intent report() {
		// Every test opens the screen with these same extras, so the same homework and student
		// always back the report.
		return new Intent().putExtra("publishWorkId", "hw-t-001").putExtra("studentId", "stu2001").putExtra("type", 1);
	}

	/** Each cached recording plays for 100 ms; rec-0003 fails half-way. */
	private ShellDetailReport loaded(final ShellDetailReport r) throws Exception {
		pcm = new File(r.getCacheDir(), "pcm");
		for (String id : new String[] {"rec-0001", "rec-0002", "rec-0003"}) {
			MediaInfo info = new MediaInfo(100, 0);
			if (id.equals("rec-0003")) info.scheduleErrorAtOffset(50, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			// The info is keyed by the absolute cache path, so only a player given exactly that
			// path as its data source gets the 100 ms clip or the scheduled error.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(pcm, id + ".pcm").getAbsolutePath()), info);
		}
		// Set after the screen opens but before any tap, so every player a tap creates is
		// recorded.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// Returns only once the unit's root view has a child, that is, once the report has been
		// built, so callers can look up rows at once.
		waitUntil(() -> ((ViewGroup) r.findViewById(R.id.unit_root_view)).getChildCount() > 0);
		return r;
	}

	/**
	 * Depth-first search for the first TopicItemView whose topic name equals name. It returns null
	 * if there is none, and callers dereference the result, so a missing row fails the test with
	 * an exception.
	 */
	private static TopicItemView row(View v, String name) {
		if (v instanceof TopicItemView && name.equals(text(v, R.id.txtTopicName))) return (TopicItemView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TopicItemView found = row(((ViewGroup) v).getChildAt(i), name);
				if (found != null) return found;
			}
		}
		return null;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Climbs parent links to the enclosing TopicGroupView and returns its title; a row outside any
	 * group makes the climb fail with an exception.
	 */
	private static String group(View row) {
		while (!(row instanceof TopicGroupView)) row = (View) row.getParent();
		return text(row, R.id.txtGroupTitle);
	}

	private static int playIcon(ShellDetailReport r, String name) {
		// Reads the drawable resource id the button's background was created from, so assertions
		// can compare it with R.drawable ids.
		return shadowOf(row(r.getWindow().getDecorView(), name).findViewById(R.id.btnPlay).getBackground()).getCreatedFromResId();
	}

	/** Taps the row's play button and waits until its playback has ended. */
	private static void playThrough(final ShellDetailReport r, final String name) throws Exception {
		row(r.getWindow().getDecorView(), name).findViewById(R.id.btnPlay).performClick();
		// Checked straight after the click, with no waiting, so the icon must switch during the
		// click itself.
		assertEquals(R.drawable.ic_suspended_hover, playIcon(r, name));
		waitUntil(() -> playIcon(r, name) == R.drawable.ic_play_hover);
	}

	/**
	 * Gives, in creation order, the cache file name each player was given as its data source;
	 * players with any other source add nothing. For example, two players for rec-0001 then
	 * rec-0002 give [rec-0001.pcm, rec-0002.pcm].
	 */
	private List<String> played() {
		List<String> names = new ArrayList<String>();
		for (ShadowMediaPlayer p : players) {
			for (String name : pcm.list()) {
				if (p.getDataSource().equals(DataSource.toDataSource(new File(pcm, name).getAbsolutePath()))) names.add(name);
			}
		}
		return names;
	}

	@Test
	public void reportShowsGroupsScoresAndDurations() throws Exception {
		login();
		ShellDetailReport r = loaded(open(ShellDetailReport.class, report()));
		View root = r.getWindow().getDecorView();
		assertEquals("Unit 1 Hello!", text(root, R.id.txtUnit));
		// Each entry holds a topic name, group title, score, score colour and duration. The
		// colours follow score bands: 96 and 91 give #5dc082, 81 gives #38b3f4, 66 and 74 give
		// #f89b13, and 52 gives #ff634c.
		String[][] rows = {
				{"hello", "单词跟读", "96", "#5dc082", "00:01:35"},
				{"Hello! I'm Wu Yifan.", "句子跟读", "81", "#38b3f4", "01:02:05"},
				{"What's your name?", "句子跟读", "66", "#f89b13", "00:02:10"},
				{"a red crayon", "课文朗读", "52", "#ff634c", "00:01:15"},
				{"ruler", "看图选词", "91", "#5dc082", "00:00:58"},
				{"my pencil", "口语表达", "74", "#f89b13", "00:00:20"}};
		for (String[] expected : rows) {
			TopicItemView row = row(root, expected[0]);
			assertEquals(expected[1], group(row));
			assertEquals(expected[2], text(row, R.id.txtTopicScore));
			assertEquals(Color.parseColor(expected[3]), ((TextView) row.findViewById(R.id.txtTopicScore)).getCurrentTextColor());
			assertEquals(expected[4], text(row, R.id.txtTopicDuration));
		}
		// This row shows the no-comment layout in place of the score and a disabled play icon.
		TopicItemView noComment = row(root, "goodbye");
		assertEquals(View.VISIBLE, noComment.findViewById(R.id.nocom_layout).getVisibility());
		assertEquals(View.GONE, noComment.findViewById(R.id.score_middle).getVisibility());
		assertEquals(R.drawable.ic_play_disable, playIcon(r, "goodbye"));
		assertEquals(R.drawable.ic_play_hover, playIcon(r, "hello"));

		click(r, R.id.detail_infos_back);
		assertTrue(r.isFinishing());
	}

	@Test
	public void playFetchesAndPlaysEachRecordingInTurnThenReplaysFromCache() throws Exception {
		login();
		ShellDetailReport r = loaded(open(ShellDetailReport.class, report()));
		playThrough(r, "hello");
		// A single tap plays both recordings one after the other, each in its own player.
		assertEquals("[rec-0001.pcm, rec-0002.pcm]", played().toString());
		// The replay needs no server: both files come from the cache.
		stopServer();
		playThrough(r, "hello");
		// The replay creates two new players for the same two files, so each name appears twice.
		assertEquals("[rec-0001.pcm, rec-0002.pcm, rec-0001.pcm, rec-0002.pcm]", played().toString());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void secondTapAndLeavingTheScreenStopPlayback() throws Exception {
		login();
		// Built with a controller rather than open, so the test can later pause this same
		// activity.
		ActivityController<ShellDetailReport> screen = Robolectric.buildActivity(ShellDetailReport.class, report()).setup();
		ShellDetailReport r = loaded(screen.get());
		View play = row(r.getWindow().getDecorView(), "hello").findViewById(R.id.btnPlay);
		play.performClick();
		waitUntil(() -> players.size() == 1 && players.get(0).getState() == State.STARTED);
		// A second tap while playing resets the icon and releases the player at once.
		play.performClick();
		assertEquals(R.drawable.ic_play_hover, playIcon(r, "hello"));
		assertEquals(State.END, players.get(0).getState());
		// Idling for 500 ms, well past the 100 ms clips, shows that stopping does not go on to the
		// next recording.
		shadowOf(r.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
		assertEquals(1, players.size());

		play.performClick();
		waitUntil(() -> players.size() == 2 && players.get(1).getState() == State.STARTED);
		// Pausing the screen must also end playback and reset the icon.
		screen.pause();
		assertEquals(R.drawable.ic_play_hover, playIcon(r, "hello"));
		assertEquals(State.END, players.get(1).getState());
	}

	@Test
	public void playbackErrorAndDownloadFailureResetTheButton() throws Exception {
		login();
		ShellDetailReport r = loaded(open(ShellDetailReport.class, report()));
		// A failure during playback must still reset the button and release the player, without
		// showing a toast.
		playThrough(r, "Hello! I'm Wu Yifan.");
		assertEquals(State.END, players.get(0).getState());
		assertNull(ShadowToast.getTextOfLatestToast());

		stopServer();
		playThrough(r, "a red crayon");
		assertEquals("音频下载失败", ShadowToast.getTextOfLatestToast());
		// A failed download leaves no rec-0004 file behind that a later replay would take for a
		// cached one.
		assertEquals(0, pcm.list((dir, name) -> name.startsWith("rec-0004")).length);
	}
}
