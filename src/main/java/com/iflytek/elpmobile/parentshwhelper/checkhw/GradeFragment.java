/*
 * Shows a pull-to-refresh expandable list of homework history, grouped by the keys of the map that
 * JSONUtil.parseHistory returns. onCreate takes the current user and child list from
 * GlobalVariables, or opens ShellWelcome and ends the process when there is no user. onCreateView
 * reads the "type" argument and gets the HTTP handler, then inflates the layout and starts
 * initData only on the first call. initData and the pull listener both request the history with
 * the user's unique id, subject id and mType. On success they rebuild an ExpandAdapter from
 * childList, the parsed map and mType. rootView, el, adapter and timeInfos are shared between the
 * view setup and these asynchronous callbacks.
 */
package com.iflytek.elpmobile.parentshwhelper.checkhw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.iflytek.elpmobile.hwcommonui.impl.HwBaseFragment;
import com.iflytek.elpmobile.hwcommonui.utils.FragmentDialog;
import com.iflytek.elpmobile.hwhelper.welcome.ShellWelcome;
import com.iflytek.elpmobile.parentshwhelper.R;
import com.iflytek.elpmobile.parentshwhelper.dao.Director;
import com.iflytek.elpmobile.parentshwhelper.dao.EbagHttpHandler;
import com.iflytek.elpmobile.parentshwhelper.model.GlobalVariables;
import com.iflytek.elpmobile.parentshwhelper.model.HistoryInfo;
import com.iflytek.elpmobile.parentshwhelper.model.StudentInfo;
import com.iflytek.elpmobile.parentshwhelper.model.UserInfo;
import com.iflytek.elpmobile.parentshwhelper.utils.JSONUtil;

import java.util.List;
import java.util.Map;

public class GradeFragment extends HwBaseFragment implements
        View.OnClickListener, Handler.Callback {

    /**
     * Kept across onCreateView calls, so the inflated views and loaded data are reused when the
     * fragment's view is created again.
     */
    private View rootView;
    private ExpandableListView el;
    private ExpandAdapter adapter;
    private List<StudentInfo> childList;
    private EbagHttpHandler ebagHttpHandler;
    private FragmentDialog fragmentDialog;
    private LinearLayout progressLayout;
    /**
     * Maps each group key to its history entries and is replaced on every successful load. When
     * parsing returns null, the adapter already on the list stays in place.
     */
    private Map<String, List<HistoryInfo>> timeInfos;
    private UserInfo userInfo;
    /**
     * This instance's "type" argument.
     */
    private int mType = 0;
    /**
     * Pull-to-refresh wrapper whose refreshable view is el. Its onRefreshComplete must be called
     * to stop the refresh indicator.
     */
    private PullToRefreshExpandableListView prel;

    /**
     * Reloads the list when the user pulls. Every path ends in onRefreshComplete, so the indicator
     * stops whether the parse gives a map, gives null, or the request fails.
     */
    PullToRefreshBase.OnRefreshListener<ExpandableListView> listener = new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {

        @Override
        public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
            ebagHttpHandler.getHistoryHWlist(userInfo.getUniqueId(),
                    userInfo.getSubjectId(), mType,
                    new EbagHttpHandler.HttpCallBack() {
                        @Override
                        public void success(String result) {
                            System.out.println("getHistoryHWlist " + result);
                            timeInfos = JSONUtil.parseHistory(result);
                            if (timeInfos != null) {
                                // A new adapter is built rather than the old one updated, so the
                                // fresh map fully replaces the previous groups.
                                adapter = new ExpandAdapter(rootView.getContext(),
                                        childList, timeInfos, mType);
                                el.setAdapter(adapter);
                                prel.onRefreshComplete();
                            }
                            prel.onRefreshComplete();
                        }

                        @Override
                        public void fail(String result) {
                            prel.onRefreshComplete();
                        }
                    });
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a current user, the app returns to ShellWelcome with FLAG_ACTIVITY_CLEAR_TOP and
        // System.exit(0) stops the process. Only the else branch sets childList and userInfo,
        // which every request needs.
        if (GlobalVariables.getCurrentUser() == null) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), ShellWelcome.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            System.exit(0);
        } else {
            childList = GlobalVariables.getCurrentUser().getChildList();
            userInfo = GlobalVariables.getCurrentUser();
        }

    }

    public static GradeFragment newInstance() {
        return new GradeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The arguments Bundle must exist. GradeTabFragment supplies 1 or 2, and a missing key
        // makes getInt return 0.
        mType = getArguments().getInt("type");
        ebagHttpHandler = Director.getInstance().getHttpHandler();
        // The progress layout is shown and data is loaded only when the view is first inflated.
        // Later calls reuse the same views and data.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.expand_layout, null);
            progressLayout = (LinearLayout) (rootView
                    .findViewById(R.id.progress_layout));
            fragmentDialog = new FragmentDialog(getActivity());
            fragmentDialog.show(progressLayout);
            initData();
        }
        // The listener and el are bound again on every call, even when rootView is reused.
        prel = (PullToRefreshExpandableListView) rootView.findViewById(R.id.expandListView);
        prel.setOnRefreshListener(listener);
        el = prel.getRefreshableView();
        el.setGroupIndicator(null);
        // Accordion behaviour: expanding one group collapses all the others, then selects the
        // expanded group. It reads adapter, which is set only after a successful load.
        el.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        el.collapseGroup(i);
                    }
                }
                el.setSelectedGroup(groupPosition);
            }
        });
        // A reused rootView may still be attached to its previous container. It is detached first,
        // because Android rejects adding a view that already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * First load of the list. The progress layout shown in onCreateView stays up until success or
     * failure dismisses it.
     */
    public void initData() {
        ebagHttpHandler.getHistoryHWlist(userInfo.getUniqueId(),
                userInfo.getSubjectId(), mType,
                new EbagHttpHandler.HttpCallBack() {

                    @Override
                    public void success(String result) {
                        timeInfos = JSONUtil.parseHistory(result);
                        // The progress layout is dismissed before the result is checked, so it is
                        // hidden even when parsing returns null.
                        fragmentDialog.dismiss(progressLayout);
                        if (timeInfos != null) {
                            adapter = new ExpandAdapter(rootView.getContext(),
                                    childList, timeInfos, mType);
                            el.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void fail(String result) {
                        // On failure the user sees a "数据加载失败!" toast and the progress layout is
                        // hidden. The list keeps whatever adapter it already had.
                        Toast.makeText(rootView.getContext(), "数据加载失败!", 3000).show();
                        fragmentDialog.dismiss(progressLayout);
                    }
                });

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void refresh(Object... params) {

    }
}
