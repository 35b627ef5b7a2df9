/*
 * Hosts two tabs in a FragmentTabHost, each a GradeFragment. The "teacher" tab gets a Bundle
 * "type" of 1 and the "parent" tab gets 2. initTab binds the host to the child fragment manager
 * and the content container, adds both tabs and marks the first as selected. On each tab change it
 * clears the old TabBtnView's state before marking the new one, so one tab at a time shows as
 * selected.
 */
package com.iflytek.elpmobile.parentshwhelper.checkhw;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.iflytek.elpmobile.hwcommonui.impl.HwBaseFragment;
import com.iflytek.elpmobile.hwcommonui.ui.TabBtnView;
import com.iflytek.elpmobile.parentshwhelper.R;

public class GradeTabFragment extends HwBaseFragment {

    private View mCurrTab;
    private FragmentTabHost mTabHost;

    public static GradeTabFragment newInstance() {
        return new GradeTabFragment();
    }

    /**
     * Both tabs create this same class and differ only in the "type" argument they pass.
     */
    private Class mFClass = GradeFragment.class;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false, because the view returned from onCreateView is
        // attached by the framework.
        View view = inflater.inflate(R.layout.grade_layout, container, false);
        mTabHost = (FragmentTabHost) view.findViewById(R.id.hw_tabhost);
        initTab();
        return view;
    }

    private void initTab() {
        // setup must come before addTab. The child fragment manager nests the tab fragments under
        // this fragment.
        mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.tab_content_layout);//这里绑定容器
        mTabHost.getTabWidget().setDividerDrawable(null);
        Bundle bt = new Bundle();
        bt.putInt("type", 1);
        Bundle bp = new Bundle();
        bp.putInt("type", 2);
        mTabHost.addTab(mTabHost.newTabSpec("teacher").setIndicator(getTabItemView(0, "教师布置的作业", false)), mFClass, bt);
        mTabHost.addTab(mTabHost.newTabSpec("parent").setIndicator(getTabItemView(1, "我布置的作业", true)), mFClass, bp);
        // The change listener is registered only after this line, so the first tab's selected
        // state is set here directly.
        setCurrTab(mTabHost.getTabWidget().getChildAt(0));
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // The previous tab is deselected first. A tabId other than "teacher" or "parent"
                // would leave no tab marked.
                setTabState(false);
                if (tabId.equals("teacher")) {
                    setCurrTab(mTabHost.getTabWidget().getChildAt(0));
                } else if (tabId.equals("parent")) {
                    setCurrTab(mTabHost.getTabWidget().getChildAt(1));
                }
            }
        });
    }

    /**
     * A null tab is ignored, so mCurrTab and its selected state stay as they were.
     */
    private void setCurrTab(View tab) {
        if(tab != null) {
            mCurrTab = tab;
            setTabState(true);
        }
    }

    /**
     * Only the second tab passes isLast as true.
     */
    private View getTabItemView(int index, String name, boolean isLast) {
        return new TabBtnView(getActivity(), index, name, isLast);
    }

    /**
     * Only changes state when mCurrTab is a TabBtnView. Any other view or null is left alone.
     */
    private void setTabState(Boolean selected){
        if( mCurrTab != null && mCurrTab instanceof TabBtnView ){
            ((TabBtnView)mCurrTab).setTabState(selected);
        }
    }

    @Override
    public void refresh(Object... params) {

    }
}
