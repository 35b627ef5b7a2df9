package com.iflytek.elpmobile.hwcommonui.interfaces;

/**
 * Fills a ViewPager with its pages and handles the button on the last page.
 */
public interface IViewpage {
	/**
	 * Adds the pages to the ViewPager.
	 */
	public void addView();

	/**
	 * Runs when the button on the last page is tapped.
	 */
	public void setButtonClick();
}
