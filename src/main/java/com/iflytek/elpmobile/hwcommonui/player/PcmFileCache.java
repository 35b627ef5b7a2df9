/*
 * Maps recording ids to cache files and takes a download through its begin, append and finish
 * steps. beginDownload also stores the id in mLastId. savePcmCache with an empty id and
 * cleanPcmCache use that id, so they act on the download started most recently.
 */
package com.iflytek.elpmobile.hwcommonui.player;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Recordings cached as files <dir>/<id>.pcm. A download is first written to <id>.pcm.part and only
 * becomes the cached file through savePcmCache, so a file that getPcmFile names is always whole.
 */
public class PcmFileCache {

	private File mDir;
	/**
	 * Empty until beginDownload runs; after that, the id of the download started last.
	 */
	private String mLastId = "";

	public PcmFileCache(File dir) {
		mDir = dir;
	}

	public File getPcmFile(String id) {
		return new File(mDir, id + ".pcm");
	}

	private File getPartFile(String id) {
		return new File(mDir, id + ".pcm.part");
	}

	/**
	 * Starts a download of id: any earlier partial file of it is removed.
	 */
	void beginDownload(String id) {
		// Creates the folder on first use and leaves an existing one as it is.
		mDir.mkdirs();
		mLastId = id;
		getPartFile(id).delete();
	}

	/**
	 * Appends downloaded bytes to the partial file of id.
	 */
	void writePart(String id, byte[] data) throws IOException {
		// Opened in append mode and closed after each chunk, so chunks add up in arrival order
		// across calls.
		FileOutputStream out = new FileOutputStream(getPartFile(id), true);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	/**
	 * Records a finished download: with state 1 the partial file of id (of the last download when
	 * id is empty) becomes the cached file; any other state discards it like cleanPcmCache.
	 */
	public void savePcmCache(int state, String id) {
		// For example, beginDownload("x") followed by savePcmCache(1, "") turns x.pcm.part into
		// x.pcm.
		String target = (id == null || id.length() == 0) ? mLastId : id;
		File part = getPartFile(target);
		// A state of 1 with no partial file takes the else branch and leaves any cached file
		// alone.
		if (state == 1 && part.exists()) {
			File pcm = getPcmFile(target);
			pcm.delete();
			part.renameTo(pcm);
		} else {
			part.delete();
		}
	}

	/**
	 * Deletes the partial file of the last download, as after a failed one.
	 */
	public void cleanPcmCache() {
		getPartFile(mLastId).delete();
	}
}
