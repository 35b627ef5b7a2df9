/*
 * A single callback that reports only success or failure, with no data.
 */
package com.iflytek.elpmobile.hwcommonui.listener;

/**
 * Told whether loading the book list of the chosen class worked.
 */
public interface IGetBookUnitResult {
	public void onResult(boolean isSuccess);
}
