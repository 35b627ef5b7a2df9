/*
 * Main screen with three fragment pages in a ViewPager and a footer of three tab buttons.
 * onCreateShell sends users with no current user to the welcome screen and ends the process,
 * otherwise builds the pager and wires the buttons. Tab clicks and swipes both reach
 * onPageSelected, which restyles the old and new footer button by page index, so page order,
 * button order and the two drawable arrays must stay aligned. Fragment messages open the
 * set-homework screen, and activity results are forwarded to the first page.
 */
package com.iflytek.elpmobile.parentshwhelper.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.hwcommonui.analytics.AnalyticsHelper;
import com.iflytek.elpmobile.hwcommonui.impl.HwBaseFragment;
import com.iflytek.elpmobile.hwhelper.welcome.ShellWelcome;
import com.iflytek.elpmobile.parentshwhelper.R;
import com.iflytek.elpmobile.parentshwhelper.checkhw.GradeTabFragment;
import com.iflytek.elpmobile.parentshwhelper.hwlist.ShowHWListTabFragment;
import com.iflytek.elpmobile.parentshwhelper.model.GlobalVariables;
import com.iflytek.elpmobile.parentshwhelper.setting.SettingFragment;
import com.iflytek.elpmobile.utils.AppInfoUtils;
import com.iflytek.elpmobile.utils.IniUtils;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

public class ShellIndex extends HwFragmentBaseShell implements ViewPager.OnPageChangeListener, View.OnClickListener,
		HwBaseFragment.MessageListener
{
	/**
	 * 0x70001 switches to page 1 through mHandler; 0x70002 arriving through onMessage opens
	 * ShellSetHomework.
	 */
	public final static int SUBMIT_HOMEWORK_SUCCESS = 0x70001;
	public final static int BEGIN_SET_HOMEWORK = 0x70002;

	/**
	 * Page whose footer button is styled as selected; starts at 0 to match mCurrBtn starting at
	 * the first button.
	 */
	private int mCurrPageIndex = 0;

	private ViewPager mViewPager;
	private TabPageIndicatorAdapter mAdapter;

	private LinearLayout mCurrBtn;
	private LinearLayout mBtnSetHw;
	private LinearLayout mBtnCheckHw;
	private LinearLayout mBtnSetting;

	/**
	 * Indexed by page: entry i styles the button of page i.
	 */
	private int[] mHovDrawable = { R.drawable.ic_footer1_hov, R.drawable.ic_footer2_hov, R.drawable.ic_footer3_hov };
	private int[] mNorDrawable = { R.drawable.ic_footer1_nor, R.drawable.ic_footer2_nor, R.drawable.ic_footer3_nor };

	private Handler mHandler;
	@Override
	public void onCreateShell(Bundle savedInstanceState)
	{
		setContentView(R.layout.actor_index);
		
		if (GlobalVariables.getCurrentUser() == null)
		{
			if (GlobalVariables.getCurrentUser() == null)
			{
				Intent intent = new Intent();
				intent.setClass(this, ShellWelcome.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				System.exit(0);
				return;
			}
		}
		
		// Stores the current version name under the key versionCode.
		IniUtils.putString("versionCode", AppInfoUtils.getAppVersionName());
		initHandler();
		mViewPager = (ViewPager) findViewById(R.id.hw_pager);
		mAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager());

		List<Fragment> listFragment = new ArrayList<Fragment>();

		listFragment.add(new ShowHWListTabFragment());
		listFragment.add(GradeTabFragment.newInstance());
		listFragment.add(new SettingFragment());

		// List order fixes page indexes 0 to 2, which onClick, onBtnSelected and the drawable
		// arrays rely on.
		mAdapter.setFragmentList(listFragment);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(this);

		mBtnSetHw = (LinearLayout) findViewById(R.id.btn_sethw);
		// setBtnState restyles whatever mCurrBtn points to, so it must start at the button of page
		// 0.
		mCurrBtn = mBtnSetHw;
		mBtnCheckHw = (LinearLayout) findViewById(R.id.btn_checkhw);
		mBtnSetting = (LinearLayout) findViewById(R.id.btn_seting);

		mBtnSetHw.setOnClickListener(this);
		mBtnCheckHw.setOnClickListener(this);
		mBtnSetting.setOnClickListener(this);

		// Asks the Umeng update agent to check for a newer app version.
		UmengUpdateAgent.update(this);
	}

	@Override
	public void onLoadShell()
	{

	}

	@Override
	public void onCloseShell()
	{

	}

	@Override
	public void onReleaseShell()
	{
		AnalyticsHelper.getInstance().onEnd(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean handleMessage(Context context, int what, Object obj)
	{

		return false;
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		this.onBtnSelected(position);
	}

	/**
	 * fragment信息交互
	 */
	private class TabPageIndicatorAdapter extends FragmentPagerAdapter
	{
		private List<Fragment> mFragments = new ArrayList<Fragment>();

		public TabPageIndicatorAdapter(FragmentManager fm)
		{
			super(fm);
		}

		public void setFragmentList(List<Fragment> fragments)
		{
			mFragments.clear();
			// The adapter keeps the caller's list itself rather than a copy.
			mFragments = fragments;
		}

		/**
		 * Left empty without calling super, so pages moved out of range are never detached from
		 * the fragment manager.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{

		}

		@Override
		public Fragment getItem(int position)
		{
			return mFragments.get(position);
		}

		@Override
		public int getCount()
		{
			return mFragments.size();
		}
	}

	private void initHandler()
	{
		mHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
				// Jumps to page 1; setCurrentItem then fires onPageSelected, which updates the
				// footer.
				case SUBMIT_HOMEWORK_SUCCESS:
					// 布置成功跳转到列表
					mViewPager.setCurrentItem(1);
					break;
				}
			}
		};
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_sethw:
			// setCurrentItem fires onPageSelected when the page changes, so the footer is restyled
			// there, not here.
			mViewPager.setCurrentItem(0);
			break;
		case R.id.btn_checkhw:
			mViewPager.setCurrentItem(1);
			break;
		case R.id.btn_seting:
			mViewPager.setCurrentItem(2);
			break;
		}
	}

	private void onBtnSelected(int pageIndex)
	{
		if (mCurrPageIndex != pageIndex)
		{
			// Order matters: setBtnState restyles mCurrBtn, so the old button is reset before
			// mCurrBtn moves. E.g. 0 to 2: the first button gets mNorDrawable[0], then mCurrBtn
			// becomes mBtnSetting and gets mHovDrawable[2].
			int preIndex = mCurrPageIndex;

			this.setBtnState(false, preIndex);

			switch (pageIndex)
			{
			case 0:
				mCurrBtn = mBtnSetHw;
				break;
			case 1:
				mCurrBtn = mBtnCheckHw;
				break;
			case 2:
				mCurrBtn = mBtnSetting;
				break;
			}
			this.setBtnState(true, pageIndex);

			mCurrPageIndex = pageIndex;
		}
	}

	private void setBtnState(Boolean selected, int pageIndex)
	{
		int drawable = mNorDrawable[pageIndex];
		String color = "#4a576c";
		if (selected)
		{
			drawable = mHovDrawable[pageIndex];
			color = "#009dff";
		}

		// Child 0 gets the drawable only if it is a LinearLayout, and child 1 gets the color only
		// if it is a TextView.
		View img = mCurrBtn.getChildAt(0);
		if (img instanceof LinearLayout)
		{
			img.setBackgroundResource(drawable);
		}

		View text = mCurrBtn.getChildAt(1);
		if (text instanceof TextView)
		{
			((TextView) text).setTextColor(Color.parseColor(color));
		}
	}

	@Override
	public void onMessage(int what, Object... objects)
	{

		switch (what)
		{
		case BEGIN_SET_HOMEWORK:
			// Opens ShellSetHomework on request from a fragment; other codes are ignored.
			Intent intent = new Intent();
			intent.setClass(getContext(), ShellSetHomework.class);
			this.startActivity(intent);
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Every result is forwarded to the page 0 fragment with ShowHWListTabFragment.REQUEST_CODE,
		// whatever the original code was. super is not called.
		mAdapter.getItem(0).onActivityResult(ShowHWListTabFragment.REQUEST_CODE, resultCode, data);
	}

}
