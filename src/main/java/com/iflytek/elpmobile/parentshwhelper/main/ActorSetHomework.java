/*
 * Drives a screen where a parent picks children, a book unit and subjects, sets begin and end
 * dates, and posts a homework as JSON. initView shows the loading overlay and requests the
 * children list. Results come back as Handler messages: the student list is rebuilt as checkboxes,
 * and checking a box saves the selection and, the first time, loads the book unit selector.
 * Pull-to-refresh clears state and requests the list again. Posting checks the selection, sends
 * the data, and on success returns a result code to the calling Activity and finishes it.
 */
package com.iflytek.elpmobile.parentshwhelper.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.iflytek.elpmobile.framework.ui.impl.BaseViewWrapper;
import com.iflytek.elpmobile.framework.ui.interfaces.IBaseViewGroup;
import com.iflytek.elpmobile.hwcommonui.listener.IGetBookUnitResult;
import com.iflytek.elpmobile.hwcommonui.model.HomeworkPostData;
import com.iflytek.elpmobile.hwcommonui.model.SimpleClassInfo;
import com.iflytek.elpmobile.hwcommonui.model.SubjectItemInfo;
import com.iflytek.elpmobile.hwcommonui.ui.CustomCheckboxTextView;
import com.iflytek.elpmobile.hwcommonui.ui.DateTimeSetView;
import com.iflytek.elpmobile.hwcommonui.utils.FragmentDialog;
import com.iflytek.elpmobile.hwcommonui.utils.PredicateLayout;
import com.iflytek.elpmobile.parentshwhelper.R;
import com.iflytek.elpmobile.parentshwhelper.dao.Director;
import com.iflytek.elpmobile.parentshwhelper.hwlist.ShowHWListTabFragment;
import com.iflytek.elpmobile.parentshwhelper.model.GlobalVariables;
import com.iflytek.elpmobile.parentshwhelper.model.StudentInfo;
import com.iflytek.elpmobile.parentshwhelper.sethw.BookUnitSelectView;
import com.iflytek.elpmobile.parentshwhelper.sethw.ISelectBookUnitCallBack;
import com.iflytek.elpmobile.parentshwhelper.sethw.PostHomeworkHttpCallBack;
import com.iflytek.elpmobile.parentshwhelper.sethw.StudentHttpCallBack;
import com.iflytek.elpmobile.utils.IniUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActorSetHomework extends BaseViewWrapper implements ISelectBookUnitCallBack, IGetBookUnitResult {

	/** 获取学生列表成功 */
	public static final int COMPLETE_GET_STUDENT = 0x20001;
	/** 获取学生列表失败 */
	public static final int FAIL_GET_STUDENT = 0x20002;
	/** 布置作业请求码 */
	public static final int SELECT_SUBJECT_REQUEST_CODE = 0x0201;
	/** 布置作业结果码 */
	public static final int SELECT_SUBJECT_RESULT_CODE = 0x0202;
	/** 提交作业成功 */
	public static final int SUBMIT_HOMEWORK_SUCCESS = 0x40001;
	/** 提交作业失败 */
	public static final int SUBMIT_HOMEWORK_FAIL = 0x40002;
	/** 学生列表 */
	private List<StudentInfo> mStudentList = new ArrayList<StudentInfo>();
	/** 已选择的学生列表 */
	private List<StudentInfo> mSelectedStudents = new ArrayList<StudentInfo>();
	private PredicateLayout mPredicateLayout;
	private DateTimeSetView mBeginDate;
	private DateTimeSetView mEndDate;
	private BookUnitSelectView mBookUnitSelect;
	private ImageButton mImgBtnBack;
	private Handler mHandler;
	/**
	 * Set on the first check that leaves a student selected, so the book unit selector is
	 * initialised only once; resetData and a failed onResult clear it so the next check loads
	 * again.
	 */
	private boolean isRequested = false;
	/**
	 * True only during a pull-to-refresh request, so the handler skips toggling the loading
	 * overlay, which refresh never showed.
	 */
	private boolean isRefresh = false;
	private PullToRefreshScrollView mPullToRefreshScrollView;
	/**
	 * Created when the overlay is shown and dropped when it is hidden, so each show gets a new
	 * dialog.
	 */
	private FragmentDialog mFragmentDialog;
	private LinearLayout mDialogLayout;
	private LinearLayout mBeginDateTimeLayout;
	private LinearLayout mEndDateTimeLayout;
	/**
	 * Same list object that onSelectedCallBack handed to the subject screen, so updateSelectedItem
	 * refills it in place; it stays null until that callback runs.
	 */
	private List<SubjectItemInfo> mTempSubjectItemInfoList;


	public ActorSetHomework(Context context, int layoutId) {
		super(context, layoutId);

	}

	public ActorSetHomework(ViewGroup viewGroup, int layoutId) {
		super(viewGroup, layoutId);

	}

	public ActorSetHomework(IBaseViewGroup baseViewGroup) {
		super(baseViewGroup);

	}

	@Override
	public void onCreateView() {
		// Runs once when the view is created; besides binding views, it starts the first children
		// request.
		initView();
	}

	@Override
	public void onLoadView() {

	}

	@Override
	public void onCloseView() {

	}

	@Override
	public void onReleaseView() {

	}

	@Override
	public int getLayoutId() {

		return R.layout.set_homework_layout;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	// region 自定义方法

	/**
	 * @功能 初始化View
	 */
	private void initView() {

		mPredicateLayout = (PredicateLayout) findViewById(R.id.studentListLayout);
		mBeginDate = (DateTimeSetView) findViewById(R.id.beginDate);
		mEndDate = (DateTimeSetView) findViewById(R.id.endDate);
		mBeginDateTimeLayout = (LinearLayout) findViewById(R.id.beginDateTimeLayout);
		mEndDateTimeLayout = (LinearLayout) findViewById(R.id.endDateTimeLayout);
		mBeginDateTimeLayout.setOnClickListener(mClickListener);
		mEndDateTimeLayout.setOnClickListener(mClickListener);
		mDialogLayout = (LinearLayout) findViewById(R.id.dialogShowLayout);
		mBookUnitSelect = (BookUnitSelectView) findViewById(R.id.bookUnitSelectedView);
		mImgBtnBack = (ImageButton) findViewById(R.id.imgBtnBack);
		mImgBtnBack.setOnClickListener(mClickListener);
		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scrollViewLayout);
		mPullToRefreshScrollView.setOnRefreshListener(mOnRefreshListener);
		mBookUnitSelect.setDialogLayout(mDialogLayout);
		mBookUnitSelect.setSelectedCallBack(this);
		mBookUnitSelect.setGetBookUnitCallBack(this);
		Button btnPostHomework = (Button) findViewById(R.id.btnPostHomework);
		btnPostHomework.setOnClickListener(mClickListener);
		initHandler();
		// The overlay starts hidden here, so this shows it; the handler's first reply toggles it
		// off again.
		toggleProgressDialog();
		Director.getInstance()
				.getHttpHandler()
				.getChildrenAndClassList(GlobalVariables.getCurrentUser().getUniqueId(),
						GlobalVariables.getCurrentUser().getSubjectId(),
						new StudentHttpCallBack(mHandler));

	}

	/** 初始化学生列表 */
	private void initStudents() {
		// mStudentList is replaced by whatever list the handler receives, so it can be null.
		if (mStudentList == null)
			return;
		// The early return is only for an empty list that is still empty; any other case rebuilds
		// every checkbox, dropping the single box checked here.
		if (mPredicateLayout.getChildCount() == mStudentList.size()) {
			if (mStudentList.size() == 0)
				return;
			else if (mPredicateLayout.getChildCount() == 1) {
					CustomCheckboxTextView checkboxTextView = (CustomCheckboxTextView) mPredicateLayout.getChildAt(0);
					checkboxTextView.setChecked(true);
			}
		}
		mPredicateLayout.removeAllViews();

		// Ids saved by setPersonalStudent, stored like "s1,s2,"; String.split drops the trailing
		// empty piece, giving s1 and s2.
		String preStudentSelectedList[] = getPersonalStudent();
		mSelectedStudents.clear();
		for (int i = 0; i < mStudentList.size(); i++) {
			CustomCheckboxTextView checkbox = new CustomCheckboxTextView(
					getContext());
			checkbox.initView(1);
			checkbox.setBackground(i);
			checkbox.setOnClickListener(checkbox);
			checkbox.setText(mStudentList.get(i).getStudentName());
			checkbox.setTag(mStudentList.get(i));
			// The listener is attached before setChecked, so each restored check runs it, rebuilds
			// mSelectedStudents and saves the ids again.
			checkbox.setOnCheckedChangeListener(mOnCheckedChangeListener);
			checkbox.setOnClickListener(checkbox);
			// A lone child is always checked; with several, only those whose id matches a saved
			// id, ignoring case, are checked.
			if (mStudentList.size() != 1){
				for (String selectedStudentId:preStudentSelectedList) {
					if (selectedStudentId.equalsIgnoreCase(mStudentList.get(i).getUniqueId())) {
						checkbox.setChecked(true);
						break;
					}
				}
			}
			else
				checkbox.setChecked(true);
			mPredicateLayout.addView(checkbox);
		}
	}

	/** 显示或隐藏加载框 */
	private void toggleProgressDialog() {
		// One method both shows and hides the overlay, so every show must be followed by exactly
		// one hide, here sent by the handler.
		if (mDialogLayout.getVisibility() != View.VISIBLE) {
			mDialogLayout.setVisibility(View.VISIBLE);
			if (mFragmentDialog == null)
				mFragmentDialog = new FragmentDialog(getContext());
			mFragmentDialog.show(mDialogLayout);
		} else {
			mFragmentDialog = null;
			mDialogLayout.setVisibility(View.GONE);
			mDialogLayout.removeAllViews();
		}
	}

	/** 报错提示 */
	private void httpError() {
		Toast.makeText(getContext(), "获取学生列表出错", Toast.LENGTH_SHORT).show();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}


	public void updateSelectedItem(Object obj) {
		// Callers must pass a List of SubjectItemInfo; the cast is unchecked.
		mTempSubjectItemInfoList.clear();
		mTempSubjectItemInfoList.addAll((List<SubjectItemInfo>) obj);
		// Redraws the unit items from the refilled list.
		mBookUnitSelect.updateUnitItem(true);
	}

	private void postHomework() {
		// Order of checks: children first, then subjects; only when both pass is the overlay shown
		// and the request sent.
		if (!isSelectedStudent()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setMessage("请选择学生");
			builder.setTitle("提示");
			builder.setPositiveButton("确定", null);
			builder.create().show();
		}
		else {
			List<SubjectItemInfo> subjectList = getAllSubject();
			if (subjectList == null || subjectList.size() <= 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setMessage("请选择题目");
				builder.setTitle("提示");
				builder.setPositiveButton("确定", null);
				builder.create().show();
			}
			else {
				toggleProgressDialog();
				Director.getInstance()
						.getHttpHandler()
						.createHomework(getPostData(),
								new PostHomeworkHttpCallBack(mHandler));

			}
		}

	}

	private String getPostData() {
		HomeworkPostData homeworkPostData = new HomeworkPostData();
		// The value 2 is sent as the homework type as it stands.
		homeworkPostData.setType(2);
		homeworkPostData.setUserId(GlobalVariables.getCurrentUser().getUniqueId());
		// Turns a value written with the year, month and day characters into year-month-day by
		// swapping the first two for hyphens and dropping the last.
		String beg_date = mBeginDate.getValue().replace("年", "-").replace("月", "-").replace("日", "");
		String end_date = mEndDate.getValue().replace("年", "-").replace("月", "-").replace("日", "");
		homeworkPostData.setBeginTime(beg_date);
		homeworkPostData.setClassList(getSimpleClassInfo());
		homeworkPostData.setEndTime(end_date);
		homeworkPostData.setSubjectId(GlobalVariables.getCurrentUser().getSubjectId());
		homeworkPostData.setTopicList(getAllSubject());
		Gson gson = new Gson();
		return gson.toJson(homeworkPostData);
	}

	private boolean isSelectedStudent() {
		return mSelectedStudents != null && mSelectedStudents.size() > 0;
	}

	private List<SubjectItemInfo> getAllSubject() {
		return mBookUnitSelect.getAllSubject();
	}

	private List<SimpleClassInfo> getSimpleClassInfo() {
		// Each selected child becomes one class entry: its unique id as the class id and its name
		// as the class text.
		List<SimpleClassInfo> list = new ArrayList<SimpleClassInfo>();
		for (StudentInfo student:mSelectedStudents) {
			SimpleClassInfo classInfo = new SimpleClassInfo();
			classInfo.setClassId(student.getUniqueId());
			classInfo.setClassInfo(student.getStudentName());
			list.add(classInfo);
		}
		return list;
	}

	public void onSubmitHomeworkResult(boolean isSuccess) {
			if (isSuccess) {
				Toast.makeText(getContext(), "布置作业成功", Toast.LENGTH_LONG).show();
				// setResult must come before finish so the caller receives RESULT_CODE.
				cancelSelect();
				((Activity) getContext()).setResult(ShowHWListTabFragment.RESULT_CODE);
				((Activity) getContext()).finish();
			} else {
				Toast.makeText(getContext(), "布置作业失败，请稍候重试", Toast.LENGTH_LONG)
						.show();
			}
	}

	public void cancelSelect() {
		mBookUnitSelect.clearSelect();
	}

	private void showSelect(int id) {
		// Both dialogs get the same pair of values, the begin date's value and the end date's
		// display value, so each can relate its choice to the other date.
		if (id == R.id.beginDateTimeLayout)
			mBeginDate.showSelectDialog(mBeginDate.getValue(), mEndDate.getDisplayValue());
		else if (id ==  R.id.endDateTimeLayout)
			mEndDate.showSelectDialog(mBeginDate.getValue(), mEndDate.getDisplayValue());
	}

	private void resetData() {
		// false detaches the listener while unchecking. This keeps the saved ids untouched until
		// initStudents rebuilds them; the selection goes with the unchecked boxes.
		clearStudentSelect(false);
		// Cleared here because the unchecks above ran without the listener and did not remove
		// anyone.
		mSelectedStudents.clear();
		mStudentList.clear();
		mBookUnitSelect.removeAllViews();
		mBookUnitSelect.setVisibility(View.GONE);
		// Lets the next selection after refresh load the book unit selector again.
		isRequested = false;
		isRefresh = true;
	}

	private void clearStudentSelect(boolean isClearSharePreference) {
		// With true, the listener stays attached, so every uncheck removes the child and rewrites
		// the saved ids.
		for (int i=0; i< mPredicateLayout.getChildCount(); i++) {
			CustomCheckboxTextView checkboxTextView = (CustomCheckboxTextView) mPredicateLayout.getChildAt(i);
			if (!isClearSharePreference)
				checkboxTextView.setOnCheckedChangeListener(null);
			checkboxTextView.setChecked(false);
			checkboxTextView.setOnCheckedChangeListener(mOnCheckedChangeListener);
		}
	}

	/**
	* @功能 保存家长最近选择的孩子 
	 */
	private void setPersonalStudent() {
		String studentIdsStr = "";
		for (StudentInfo studentInfo:mSelectedStudents) {
			// Each id is followed by a comma, trailing one included; getPersonalStudent relies on
			// split dropping the empty last piece.
			studentIdsStr += studentInfo.getUniqueId() + ",";
		}
		// Key is per parent, so each account keeps its own last selection.
		IniUtils.putString(GlobalVariables.getCurrentUser().getUniqueId() + "_selected_student", studentIdsStr);
	}

	/**
	 * @功能 获取家长最近选择的孩子
	 */
	private  String[] getPersonalStudent() {
		String ids = IniUtils.getString(GlobalVariables.getCurrentUser().getUniqueId() + "_selected_student", "");
		return ids.split(",");
	}

	// endregion

	// region 事件
	/** 学生复选按钮监听 */
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// contains guards against adding the same StudentInfo twice when a box is set to
			// checked again.
			if (isChecked) {
				if (!mSelectedStudents.contains(buttonView.getTag()))
					mSelectedStudents.add((StudentInfo) buttonView.getTag());
			}
			else  {
				mSelectedStudents.remove(buttonView.getTag());
			}
			if (mSelectedStudents.size() <= 0)
				mBookUnitSelect.setVisibility(View.GONE);
			else {
				mBookUnitSelect.setVisibility(View.VISIBLE);
				if (!isRequested) {
					isRequested = true;
					// Only the class id of the first selected child sets up the book unit
					// selector.
					mBookUnitSelect.initView(mSelectedStudents.get(0).getClassId());
					mBookUnitSelect.initData();
				}
			}
			// Runs on every change, so the saved ids always match mSelectedStudents, including
			// during initStudents while it is still filling.
			setPersonalStudent();
		}
	};
	/** 按钮点击事件 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgBtnBack:
				((Activity) getContext()).finish();
				break;
			case R.id.btnPostHomework:
				postHomework();
				break;
			case R.id.beginDateTimeLayout:
				showSelect(v.getId());
				break;
			case R.id.endDateTimeLayout:
				showSelect(v.getId());
				break;
			default:
				break;
			}

		}
	};

	private PullToRefreshBase.OnRefreshListener<ScrollView> mOnRefreshListener
			= new PullToRefreshBase.OnRefreshListener<ScrollView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// Clears selection, list and book units before the new request, so the reply builds
			// from an empty state.
			resetData();
			Director.getInstance().getHttpHandler().getChildrenAndClassList(
					GlobalVariables.getCurrentUser().getUniqueId(),
					GlobalVariables.getCurrentUser().getSubjectId(),
					new StudentHttpCallBack(mHandler));
		}
	};

	private void initHandler() {
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				// On a refresh isRefresh is true and the overlay stays as it is; it is cleared
				// again only by the two student-list replies.
				if (!isRefresh)
					toggleProgressDialog();
				switch (msg.what) {
				case COMPLETE_GET_STUDENT:
					mStudentList = (List<StudentInfo>) msg.obj;
					initStudents();
					// Also called after the first load, when no refresh is running.
					mPullToRefreshScrollView.onRefreshComplete();
					isRefresh = false;
					break;
				case FAIL_GET_STUDENT:
					httpError();
					isRefresh = false;
					mPullToRefreshScrollView.onRefreshComplete();
					break;
				case SUBMIT_HOMEWORK_SUCCESS:
					// Submit replies reach this switch after the overlay shown by postHomework has
					// been toggled off above.
					onSubmitHomeworkResult(true);
					break;
				case SUBMIT_HOMEWORK_FAIL:
					onSubmitHomeworkResult(false);
					break;
					default:
						break;
				}
				
			}
		};
	}

	@Override
	public void onSelectedCallBack(String bookId, String unitId,
								   String packageId, List<SubjectItemInfo> subjectItemInfoList) {
		// Unit choice needs at least one child; otherwise only an alert is shown and no screen
		// opens.
		if (mSelectedStudents.size() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setMessage("请选择孩子");
			builder.setTitle("提示");
			builder.setPositiveButton("确定", null);
			builder.create().show();
		} else {
			Intent intent = new Intent(getContext(), ShellSubjectSelect.class);
			intent.putExtra("bookId", bookId);
			intent.putExtra("unitId", unitId);
			intent.putExtra("courseId", packageId);
			intent.putExtra("beginTime", mBeginDate.getValue());
			intent.putExtra("endTime", mEndDate.getValue());
			// The extras carry the unit ids, both dates and the current subject list, passed as
			// Serializable, to ShellSubjectSelect, started with SELECT_SUBJECT_REQUEST_CODE.
			intent.putExtra("subjectItemList", (Serializable) subjectItemInfoList);
			mTempSubjectItemInfoList = subjectItemInfoList;
			((Activity) getContext()).startActivityForResult(intent,
					SELECT_SUBJECT_REQUEST_CODE);
		}
	}

	@Override
	public void onResult(boolean isSuccess) {
		// On a failed book unit load, hide the selector and clear isRequested, so checking a child
		// again retries initView and initData.
		if (!isSuccess) {
			isRefresh = false;
			isRequested = false;
			mBookUnitSelect.setVisibility(View.GONE);
		}
	}


	// endregion
}
