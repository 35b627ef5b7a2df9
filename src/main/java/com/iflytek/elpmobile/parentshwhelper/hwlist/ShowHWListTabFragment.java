/*
 * Shows homework lists in two tabs, one for teacher-assigned homework and one for parent-assigned
 * homework, plus a button that opens the screen for setting homework. Each tab hosts its own
 * HWListFragment inside this fragment's child fragment manager, with tag "0" or "1" and a "type"
 * argument of 1 or 2. The tab listener moves the selected-state highlight between TabBtnView
 * indicators and shows the button only on the second tab. When the homework screen returns
 * RESULT_CODE, the second tab's list is refreshed.
 */
package com.iflytek.elpmobile.parentshwhelper.hwlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TabHost;

import com.iflytek.elpmobile.hwcommonui.impl.HwBaseFragment;
import com.iflytek.elpmobile.hwcommonui.ui.TabBtnView;
import com.iflytek.elpmobile.parentshwhelper.R;
import com.iflytek.elpmobile.parentshwhelper.main.ShellSetHomework;

/**
 * 作业列表tab标签类
 */
public class ShowHWListTabFragment extends HwBaseFragment {
	/**
	 * Marks the ShellSetHomework launch, and onActivityResult refreshes only when both this code
	 * and RESULT_CODE match.
	 */
	public static final int REQUEST_CODE = 0x0010;
	public static final int RESULT_CODE = 0x0020;
	private FragmentTabHost mFragmentTabHost;
	private FragmentManager fm;
	private View mCurrTab;
	/**
	 * Each entry becomes one tab, and its index i sets both the tab tag String.valueOf(i) and the
	 * child's "type" argument i + 1, so reordering this array changes that mapping.
	 */
	private String[] type = { "教师布置的作业", "我布置的作业" };
	private Button btnSetHw;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.display_hw_tab_layout,
				null);
		mFragmentTabHost = (FragmentTabHost) view
				.findViewById(R.id.hw_tabhost);
		btnSetHw = (Button) view.findViewById(R.id.btnSetHw);

		btnSetHw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), ShellSetHomework.class);
				// The fragment's own startActivityForResult is used, so the result comes back to
				// this fragment's onActivityResult.
				startActivityForResult(intent, REQUEST_CODE);

			}
		});
		initTab();
		return view;
	}

	/**
	 * 加载tab
	 */
	private void initTab() {
		fm = getChildFragmentManager();
		// Child fragments are used because the list fragments are nested inside this fragment, and
		// their views go into tab_content_layout.
		mFragmentTabHost.setup(getActivity(), fm, R.id.tab_content_layout);
		mFragmentTabHost.getTabWidget().setDividerDrawable(null);
		for (int i = 0; i < type.length; i++) {
			// Only the final tab gets true, which TabBtnView receives as its islast flag.
			final boolean isLast = (i + 1 == type.length);
			Bundle bundle = new Bundle();
			bundle.putInt("type", i + 1);
			mFragmentTabHost.addTab(
					mFragmentTabHost.newTabSpec(String.valueOf(i))
							.setIndicator(getTabItemView(i, type[i], isLast)),
					HWListFragment.class, bundle);
		}
		// The first tab is highlighted by hand because the change listener is registered only
		// afterwards.
		setCurrTab(mFragmentTabHost.getTabWidget().getChildAt(0));
		mFragmentTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// Clears the highlight on the previously selected tab before the new one is set.
				setTabState(false);
				btnSetHw.setVisibility(View.GONE);
				// For tabId "0" the loop returns at i = 0 and the button stays hidden, while for
				// "1" it reaches i = 1, shows the button and then returns.
				for (int i = 0; i < type.length; i++) {
					if (i == 1) {
						btnSetHw.setVisibility(View.VISIBLE);
					}
					if (String.valueOf(i).equals(tabId)) {
						setCurrTab(mFragmentTabHost.getTabWidget().getChildAt(
								i));
						return;
					}
				}
			}
		});
	}

	@Override
	public void refresh(Object... params) {

	}

	/**
	 * 设置当前选中的tab
	 * 
	 * @param tab
	 */
	private void setCurrTab(View tab) {
		if (tab != null) {
			mCurrTab = tab;
			setTabState(true);
		}
	}

	/**
	 * 获取tab显示内容
	 * 
	 * @param position
	 * @param content
	 * @return
	 */
	private View getTabItemView(int position, String content, boolean islast) {
		return new TabBtnView(getActivity(), position, content, islast);
	}

	/**
	 * 设置tab状态
	 * 
	 * @param state
	 */
	private void setTabState(Boolean state) {
		// Only TabBtnView indicators carry a selected state; any other view is ignored.
		if (mCurrTab != null && mCurrTab instanceof TabBtnView) {
			((TabBtnView) mCurrTab).setTabState(state);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
			// Tag "1" is the second tab, whose type is 2; when no fragment with that tag is
			// attached the lookup gives null and nothing is refreshed.
			HWListFragment lf = (HWListFragment) getChildFragmentManager()
					.findFragmentByTag(String.valueOf(1));
			if (lf != null) {
				lf.refresh();
			}
		}
	}
}
