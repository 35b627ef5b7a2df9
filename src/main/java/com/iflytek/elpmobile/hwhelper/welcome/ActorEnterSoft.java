/*
 * Shows a three-page swipeable intro inside a host container and leads from it to login. initView
 * finds the pager and the three indicator images, then has the ViewPagerWrapper inflate the pages
 * and bind an adapter to that pager. Only the last page has a start button, and its clicks reach
 * this wrapper's onClick, which calls setButtonClick. That method either logs in with the
 * credentials stored by IniUtils through LoginUtil or opens ShellLogin and finishes the hosting
 * activity.
 */
package com.iflytek.elpmobile.hwhelper.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.elpmobile.framework.ui.impl.BaseViewWrapper;
import com.iflytek.elpmobile.hwcommonui.interfaces.IViewpage;
import com.iflytek.elpmobile.parentshwhelper.R;
import com.iflytek.elpmobile.parentshwhelper.main.ShellLogin;
import com.iflytek.elpmobile.parentshwhelper.utils.LoginUtil;
import com.iflytek.elpmobile.utils.IniUtils;
import com.iflytek.elpmobile.utils.StringUtils;

import java.util.ArrayList;

public class ActorEnterSoft extends BaseViewWrapper {
	private ViewPager mViewPager;// 页卡内容
	private IViewpage mViewpagerWrapper;// viewpage接口
	private ImageView mPage0;// 页面0
	private ImageView mPage1;// 页面1
	private ImageView mPage2;// 页面2

	private int currIndex = 0;// 当前页卡编号
	private LoginUtil mLogin = null;

	public ActorEnterSoft(Context context, int parentId) {
		super(context, parentId);
	}

	@Override
	public int getLayoutId() {
		return R.layout.whatsnew_viewpager;
	}

	@Override
	public void onLoadView() {
		initView();
	}

	@Override
	public void onCloseView() {
	}

	@Override
	public void onReleaseView() {
	}

	private void initView() {
		// The wrapper is created first, but addView runs only after mViewPager and the indicators
		// are assigned, because addView sets the adapter on mViewPager.
		mViewpagerWrapper = new ViewPagerWrapper();// 获取接口对象
		mViewPager = (ViewPager) findViewById(R.id.whatsnew_viewpager);
		mViewPager
				.setOnPageChangeListener(new MyOnPageChangeListener());
		// These three images act as page indicators; onPageSelected swaps their drawables so that
		// one marks the current page.
		mPage0 = (ImageView) findViewById(R.id.page0);
		mPage1 = (ImageView) findViewById(R.id.page1);
		mPage2 = (ImageView) findViewById(R.id.page2);
		mViewpagerWrapper.addView();
	}

	public void startbutton(View v) {

	}

	/**
	 * 定义一个内部接口实现类 作功能：addView下添加布局
	 * 
	 */
	public class ViewPagerWrapper implements IViewpage {
		/**
		 * 添加布局
		 */
		public void addView() {
			LayoutInflater mLi = LayoutInflater.from(getContext());
			View view1 = mLi.inflate(R.layout.whats1, null);
			View view2 = mLi.inflate(R.layout.whats2, null);
			View view6 = mLi.inflate(R.layout.whats6, null);
			// Clicks on this button go to the wrapper's onClick below, where the id startBtn
			// selects setButtonClick.
			view6.findViewById(R.id.startBtn).setOnClickListener(
					ActorEnterSoft.this);// 设置跳转按钮监听
			// The list keeps one inflated view per page for the pager's lifetime, so positions 0,
			// 1 and 2 always map to whats1, whats2 and whats6.
			final ArrayList<View> views = new ArrayList<View>();
			views.add(view1);
			views.add(view2);
			views.add(view6);
			PagerAdapter mPagerAdapter = new PagerAdapter() {
				// Identity comparison works because instantiateItem returns the page view itself
				// as the key object.
				public boolean isViewFromObject(View view, Object object) {
					return view == object;
				}

				@Override
				public int getCount() {
					return views.size();
				}

				// Removing the same instance that instantiateItem added lets the view be attached
				// again when the user swipes back, without inflating it anew.
				@Override
				public void destroyItem(View container, int position,
						Object object) {
					((ViewPager) container).removeView(views.get(position));
				}

				public Object instantiateItem(View container, int position) {
					((ViewPager) container).addView(views.get(position));
					return views.get(position);
				}
			};
			mViewPager.setAdapter(mPagerAdapter);// 绑定适配器
			
		}

		@Override
		public void setButtonClick() {
			// A fresh LoginUtil is built on each click, and its callback is set before doLogin
			// runs, so LoginUtil can route back to the login screen during that call.
			mLogin = new LoginUtil(getContext());
			LoginUtil.EnterLogin enter = new LoginUtil.EnterLogin(){
				@Override
				public void enterLogin() {
					enterLoginShell();
				}
			};
			mLogin.setEnterLogin(enter);
			String username = IniUtils.getString("username", "");
			String password = IniUtils.getString("password", "");
			// Both values must be non-empty to attempt a login. A key that was never stored reads
			// back as the empty default and goes to the login screen.
			if (StringUtils.isEmpty(username)
					|| StringUtils.isEmpty(password)) {
				//跳转登陆
				enterLoginShell();
			}else{
				mLogin.doLogin(username, password);
			}
		}
		
		/**
		 * The cast relies on the context being the hosting activity, as ShellEnterSoft passes
		 * itself. Finishing it keeps the intro from showing again when the user goes back.
		 */
		private void enterLoginShell(){
			Intent intent = new Intent();
			intent.setClass(getContext(), ShellLogin.class);
			startActivity(intent);
			((Activity) getContext()).finish();
		}

	}

	/**
	 * 设置单击事件
	 * 
	 */
	public void onClick(View v) {
		// The base handling runs first for every click; only startBtn gets extra handling here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.startBtn:
			mViewpagerWrapper.setButtonClick();
			break;
		default:
			break;

		}
	}

	/**
	 * 定义页面改变监听器
	 * 
	 * 
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Example: swiping to position 1 gives mPage1 drawable y02 and mPage0 and mPage2 y01.
			// Any position other than 0 to 2 leaves the images unchanged, yet currIndex is still
			// updated.
			switch (position) {
			case 0:
				mPage0.setImageDrawable(getResources().getDrawable(
						com.iflytek.elpmobile.hwcommonui.R.drawable.y02));
				mPage1.setImageDrawable(getResources().getDrawable(
						com.iflytek.elpmobile.hwcommonui.R.drawable.y01));
				mPage2.setImageDrawable(getResources().getDrawable(
						com.iflytek.elpmobile.hwcommonui.R.drawable.y01));
				break;
			case 1:
				mPage1.setImageDrawable(getResources().getDrawable(
						com.iflytek.elpmobile.hwcommonui.R.drawable.y02));
				mPage0.setImageDrawable(getResources().getDrawable(
						com.iflytek.elpmobile.hwcommonui.R.drawable.y01));
				mPage2.setImageDrawable(getResources().getDrawable(
						com.iflytek.elpmobile.hwcommonui.R.drawable.y01));
				break;
			case 2:
				mPage2.setImageDrawable(getResources().getDrawable(
						com.iflytek.elpmobile.hwcommonui.R.drawable.y02));
				mPage1.setImageDrawable(getResources().getDrawable(
						com.iflytek.elpmobile.hwcommonui.R.drawable.y01));
				mPage0.setImageDrawable(getResources().getDrawable(
						com.iflytek.elpmobile.hwcommonui.R.drawable.y01));
				break;
			default:
				break;
			}
			currIndex = position;
		}
	}

}
