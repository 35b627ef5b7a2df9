/*
 * Shows one tab of the homework list. On the first view creation it reads the "type" argument,
 * builds the header and the pull-to-refresh expandable list, shows a loading dialog and requests
 * the list with a GetHomeworkListHttpCallBack bound to its handler. On either result the handler
 * stops the refresh and dismisses the dialog, and on success it rebuilds the student groups and
 * installs a new HWExListAdapter. Pulling down or calling refresh repeats the request; expanding a
 * group collapses the others, and tapping a homework opens its report.
 */
package com.iflytek.elpmobile.parentshwhelper.hwlist;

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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.iflytek.elpmobile.hwcommonui.impl.HwBaseFragment;
import com.iflytek.elpmobile.hwcommonui.utils.FragmentDialog;
import com.iflytek.elpmobile.parentshwhelper.R;
import com.iflytek.elpmobile.parentshwhelper.checkhw.ShellDetailReport;
import com.iflytek.elpmobile.parentshwhelper.dao.Director;
import com.iflytek.elpmobile.parentshwhelper.main.ShellSetHomework;
import com.iflytek.elpmobile.parentshwhelper.model.ChildrenHomeworkInfo;
import com.iflytek.elpmobile.parentshwhelper.model.GlobalVariables;
import com.iflytek.elpmobile.parentshwhelper.model.HomeworkInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 作业列表选项卡界面
 * 按学生分组显示作业列表，支持下拉刷新
 */
public class HWListFragment extends HwBaseFragment {

    /**
     * Message codes sent by GetHomeworkListHttpCallBack; success carries the parsed map in obj,
     * and failure carries nothing.
     */
    public final static int COMPLETE_GET_HW_LIST = 0x110001; //请求作业列表成功
    public final static int FAIL_GET_HW_LIST = 0x110002; //请求作业列表失败
    private Handler mHandler;
    private FragmentDialog mDialog;  //加载信息
    private ViewGroup mDialogView;
    private PullToRefreshExpandableListView mPullToRefreshExpandableListView;
    private ExpandableListView mExListView;
    private View mRootView;
    private LinearLayout mBtnAddHw;//添加新的作业
    private LinearLayout mHeadView;//头视图显示否
    private LinearLayout mHeadAddView; //头视图
    /**
     * Read from the "type" argument. A value of 2 shows the add-homework button, and the value is
     * sent with each list request, given to the adapter and put in the report intent.
     */
    private int mType = 0;  //查阅作业类型


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

    }


    /**
     * 创建视图方法
     * 作用: 默认情况下，调用此方法 如果 视图为空  然后初始化数据 ，如果视图不为空，返回容器内视图  主要是为切换fragment服务
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The root view is built only once and kept in mRootView, so coming back to this fragment
        // reuses the same list and data without a new request.
        if (mRootView == null) {
            initialize(inflater, container);    //初始化
        }
        ViewGroup group = (ViewGroup) mRootView.getParent();
        if (group != null) {   //当去缓存中获取视图的时候，必须返回一个确定父控件的视图
            group.removeView(mRootView);  //  否则崩溃.java.lang.IllegalStateException: The specified child already has a parent. You must call removeView() on the child's parent
        }
        return mRootView;   //没有初始化过    或者  以后的访问   都是直接拿Fragment cache(缓存)中的view view来显示fragment
    }

    /**
     * 初始化
     *
     * @param inflater
     * @param container
     */
    private void initialize(final LayoutInflater inflater, ViewGroup container) {
        // Needs an arguments bundle holding "type" set before the view is first created.
        mType = getArguments().getInt("type");
        // The handler is created before the request further down so that the callback has a
        // target.
        initHandler();
        mDialog = new FragmentDialog(getActivity());
        mHeadAddView = (LinearLayout) LinearLayout.inflate(getActivity(), R.layout.hw_list_add_hw, null);
        mHeadView = (LinearLayout) mHeadAddView.findViewById(R.id.hw_add_view_root);
        mBtnAddHw = (LinearLayout) mHeadAddView.findViewById(R.id.btn_add_hw);
        mBtnAddHw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ShellSetHomework.class);
                // Opens the set-homework screen using the request code from ShowHWListTabFragment.
                startActivityForResult(intent, ShowHWListTabFragment.REQUEST_CODE);

            }
        });
        mRootView = inflater.inflate(R.layout.hw_list_fragment, container, false);
        mDialogView = (ViewGroup) mRootView.findViewById(R.id.dialogShowLayout);
        mPullToRefreshExpandableListView = (PullToRefreshExpandableListView) mRootView.findViewById(R.id.pull_refresh_list);
        mExListView = mPullToRefreshExpandableListView.getRefreshableView();

        //下拉刷新
        mPullToRefreshExpandableListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                refresh();
            }

        });
        // Removes the default group arrows; the adapter draws its own up or down icon.
        mExListView.setGroupIndicator(null);

        if (mType == 2) {
            mBtnAddHw.setVisibility(View.VISIBLE);
        } else {
            mBtnAddHw.setVisibility(View.GONE);
        }
        // The header is added before any adapter is set, which older Android versions require for
        // addHeaderView; passing false makes it unselectable.
        mExListView.addHeaderView(mHeadAddView, null, false);
        // The list is still empty here, so this shows the header's empty-state view.
        setHeadState();
        mDialog.show(mDialogView);
        getHWList();

    }

    /**
     * 获取当前作业列表
     */
    private void getHWList() {
        // Sends the current user's unique id and mType; the callback reports back only through
        // mHandler.
        Director.getInstance().getHttpHandler().getCurrentHwList(GlobalVariables.getCurrentUser().getUniqueId(), mType, new GetHomeworkListHttpCallBack(mHandler));
    }

    /**
     * 初始化Handler
     */
    private void initHandler() {
        // A Handler built without a looper binds to the calling thread, which here is the UI
        // thread running onCreateView, so handleMessage may touch views.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case COMPLETE_GET_HW_LIST:  //请求列表成功
                        // Both outcomes end the pull-to-refresh animation and hide the loading
                        // dialog; only success replaces the data.
                        mPullToRefreshExpandableListView.onRefreshComplete();
                        mDialog.dismiss(mDialogView);
                        setData(msg.obj);
                        break;
                    case FAIL_GET_HW_LIST:
                        mPullToRefreshExpandableListView.onRefreshComplete();
                        mDialog.dismiss(mDialogView);
                        break;
                }
            }
        };

    }

    /**
     * 按学生分组的作业列表
     */
    List<ChildrenHomeworkInfo> childHWlist = new ArrayList<ChildrenHomeworkInfo>();

    @SuppressWarnings("unchecked")
    private void setData(Object obj) {
        // The list is cleared and refilled in place, and a new adapter is built on the same list
        // on every successful load.
        childHWlist.clear();
        Map<String, List<HomeworkInfo>> map = (Map<String, List<HomeworkInfo>>) obj;
        Set<String> nameSet = map.keySet();
        Iterator<String> nameIterator = nameSet.iterator();
        // One group per map key, with the key used as the student name; group order follows the
        // map's iteration order.
        while (nameIterator.hasNext()) {
            String childName = nameIterator.next();
            ChildrenHomeworkInfo childHw = new ChildrenHomeworkInfo();
            childHw.setStuName(childName);
            childHw.setHomeworkList(map.get(childName));
            childHWlist.add(childHw);
        }
        final HWExListAdapter adapter = new HWExListAdapter(mExListView.getContext(), childHWlist,mType);
        mExListView.setAdapter(adapter);
        // Accordion behaviour: with groups 0 to 2, expanding group 1 collapses groups 0 and 2,
        // then selects group 1 so it scrolls into view.
        mExListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        mExListView.collapseGroup(i);
                    }
                }
                mExListView.setSelectedGroup(groupPosition);
                mPullToRefreshExpandableListView.onRefreshComplete();
            }
        });
        mExListView.setOnChildClickListener(mOnChildClickListener);
        setHeadState();
    }


    /**
     * 做初始化显示
     */
    private void setHeadState() {
        // The header's empty-state view is hidden once any group exists and shown when there are
        // none.
        if (childHWlist != null && childHWlist.size() > 0) {
            if (childHWlist.size() > 0) {
                mHeadView.setVisibility(View.GONE);
            }
        } else {
            mHeadView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Activity activity) {  //在activity中自动调用onAttach()方法，系统传对应的activity 参数值
        super.onAttach(activity);
    }

    @Override
    public View getView() {
        return super.getView();
    }

    /**
     * The parameters are ignored; every call repeats the request, and the result arrives through
     * mHandler.
     */
    @Override
    public void refresh(Object... params) {
        //重新获取作业列表
        getHWList();
    }

    /**
     * 点击作业列表Item时 跳转到答题报告界面
     */
    private ExpandableListView.OnChildClickListener mOnChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // Passes the homework's publishWorkId, its studentId and the tab type to
            // ShellDetailReport; returning false leaves the click unconsumed.
            Intent intent = new Intent();
            intent.putExtra("publishWorkId", childHWlist.get(groupPosition).getHomeworkList().get(childPosition).getPublishWorkId());
            intent.putExtra("studentId", childHWlist.get(groupPosition).getHomeworkList().get(childPosition).getStudentId());
            intent.putExtra("type", mType);
            intent.setClass(getActivity(), ShellDetailReport.class);
            startActivity(intent);
            return false;
        }
    };
}
