/*
 * Shows a course's question types as checkable item views and lets the user choose which to
 * assign. onCreateView reads the course id and any earlier selection from the launching Intent,
 * copies that selection into a working list, then shows a progress dialog and requests the type
 * list. addSubjectItem or subjectHttpError later fills the container or reports failure, and each
 * dismisses the dialog. Item views and the select-all box change the working list through
 * changeSelectedSubjectItem and selectCheck, which keep the counter text and the select-all box in
 * step. Submitting copies the working list back, broadcasts it and finishes the Activity.
 */
package com.iflytek.elpmobile.parentshwhelper.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.elpmobile.framework.ui.entity.AppModule;
import com.iflytek.elpmobile.framework.ui.impl.BaseViewWrapper;
import com.iflytek.elpmobile.framework.ui.interfaces.IBaseViewGroup;
import com.iflytek.elpmobile.hwcommonui.model.HWTypeInfo;
import com.iflytek.elpmobile.hwcommonui.model.SubjectItemInfo;
import com.iflytek.elpmobile.hwcommonui.utils.MyProgressDialog;
import com.iflytek.elpmobile.parentshwhelper.R;
import com.iflytek.elpmobile.parentshwhelper.dao.Director;
import com.iflytek.elpmobile.parentshwhelper.sethw.SubjectItemHttpCallBack;
import com.iflytek.elpmobile.parentshwhelper.sethw.SubjectItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 科目题型界面
 * 
 */
public class ActorSubjectSelect extends BaseViewWrapper {

	private ImageButton mImgBtnBack; // 返回按钮
	private Button mBtnSubmit; // 提交按钮

	private CheckBox mSelectAllCheckBox; // 全选
	private TextView mTxtSelectNum; // 已选题目数
	private TextView mTxtSelectedAll; // 全选按钮

	/**
	 * Selection handed in by the Intent; its contents are replaced by the working list only on
	 * submit, so backing out leaves it as it was.
	 */
	private List<SubjectItemInfo> mSubjectItemInfoList;// 带题型信息的task
														// List
	private List<SubjectItemView> mSubjectItemViewList = new ArrayList<SubjectItemView>();
	/**
	 * Working selection given to each SubjectItemView built in addSubjectItem; it is changed in
	 * place and never reassigned here.
	 */
	private List<SubjectItemInfo> mTempSubjectItemInfoList = new ArrayList<SubjectItemInfo>(); // 中转容器
	private LinearLayout mItemContainerLayout; // 子项容器

	private MyProgressDialog mMyProgressDialog;

	/**
	 * Number of types across all groups, compared with the working list's size to set the
	 * select-all box.
	 */
	private int mSubjectItemCount = 0;// 某个课程的题型总个数
	private String mCourseId;

	public ActorSubjectSelect(Context context, int id) {
		super(context, id);
	}

	public ActorSubjectSelect(ViewGroup context, int id) {
		super(context, id);
	}

	public ActorSubjectSelect(IBaseViewGroup viewGroup) {
		super(viewGroup);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnBack:
			((Activity) getContext()).finish();
			break;

		case R.id.btnSubmit:

			submitHomework();

			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	public int getLayoutId() {
		return R.layout.subject_select_layout;
	}

	@Override
	public void onLoadView() {

	}

	/**
	 * 拷贝数据，存作中转
	 */
	private void initData() {
		// Copies each item field by field into new objects, so edits to the working list don't
		// touch the Intent's list before submit; a null extra leaves the working list as it is.
		if (mSubjectItemInfoList != null) {
			mTempSubjectItemInfoList.clear();
			for (SubjectItemInfo subjectItemInfo : mSubjectItemInfoList) {
				SubjectItemInfo tempSub = new SubjectItemInfo();
				tempSub.setAskFlag(subjectItemInfo.getAskFlag());
				tempSub.setBookId(subjectItemInfo.getBookId());
				tempSub.setCourseId(subjectItemInfo.getCourseId());
				tempSub.setResType(subjectItemInfo.getResType());
				tempSub.setTopicResourceId(subjectItemInfo.getTopicResourceId());
				tempSub.setTypeId(subjectItemInfo.getTypeId());
				tempSub.setTypeName(subjectItemInfo.getTypeName());
				tempSub.setUnitId(subjectItemInfo.getUnitId());
				mTempSubjectItemInfoList.add(tempSub);
			}
		}
	}

	/**
	 * 初始化view控件
	 */
	private void initView() {
		// 网络请求
		toggleProgressDialog();
		// 返回按钮
		mImgBtnBack = (ImageButton) findViewById(R.id.imgBtnBack);
		mImgBtnBack.setOnClickListener(this);
		// 全选按钮
		mSelectAllCheckBox = (CheckBox) findViewById(R.id.selectAll);
		mTxtSelectNum = (TextView) findViewById(R.id.txtSelectNum);
		// Clicking the mTxtSelectedAll label flips this box, which fires the listener and pushes
		// the new state to every item view.
		mSelectAllCheckBox.setOnCheckedChangeListener(mCheckedChangeListener);
		mTxtSelectedAll = (TextView) findViewById(R.id.txtSelectedAll);
		mTxtSelectedAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSelectAllCheckBox.setChecked(!mSelectAllCheckBox.isChecked());
			}
		});

		// 提交按钮
		mBtnSubmit = (Button) findViewById(R.id.btnSubmit);
		mBtnSubmit.setOnClickListener(this);

		// The container must be found before the request is sent, since addSubjectItem clears and
		// fills it; the dialog shown above stays up until addSubjectItem or subjectHttpError
		// toggles it off.
		mItemContainerLayout = (LinearLayout) findViewById(R.id.itemContainerLayout);

		// 网络请求，获取题型列表
		Director.getInstance().getHttpHandler()
				.getTypeList(mCourseId, new SubjectItemHttpCallBack(getContext()));
	}

	@Override
	public void onCloseView() {

	}

	@Override
	public void onReleaseView() {

	}

	private CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			selectCheck(buttonView.isChecked());
		}
	};

	/**
	 * 设置全选或者取消
	 * 
	 * @param isSelectAll
	 *            true为全选，false为取消
	 */
	private void selectCheck(boolean isSelectAll) {
		// Runs only through the listener, so changes made by setSelectAllCheckedWithoutListener
		// never reach the item views.
		if (mSubjectItemViewList != null) {
			for (SubjectItemView subjectItemView : mSubjectItemViewList) {
				subjectItemView.checkChange(isSelectAll);
			}
		}
	}

	public void addSubjectItem(List<HWTypeInfo> createHwInfos) {
		// Count, views and container are reset before rebuilding, so a repeated result doesn't
		// duplicate views or inflate the total; a null list leaves the screen empty and takes the
		// error path.
		mSubjectItemCount = 0;
		mSubjectItemViewList.clear();
		mItemContainerLayout.removeAllViews();
		if (createHwInfos != null) {
			mSubjectItemCount = getItemTotalCount(createHwInfos);
			for (HWTypeInfo createHWInfo : createHwInfos) {
				SubjectItemView subjectItemView = new SubjectItemView(getContext(), createHWInfo,
						mTempSubjectItemInfoList);
				mSubjectItemViewList.add(subjectItemView);
				mItemContainerLayout.addView(subjectItemView);
			}

			// 网络返回成功，显示控件
			toggleProgressDialog();
		} else {
			subjectHttpError();
		}
	}

	/**
	 * 访问题目信息出错
	 */
	public void subjectHttpError() {
		// 取消进度框
		Toast.makeText(getContext(), "获取题目信息出错", Toast.LENGTH_SHORT).show();
		// Toggling flips the dialog's current state, so this dismisses the one shown in initView.
		toggleProgressDialog();
	}

	/**
	 * 获取某个课程的题型总个数
	 * 
	 * @param createHwInfos
	 */
	private int getItemTotalCount(List<HWTypeInfo> createHwInfos) {
		int count = 0;
		for (HWTypeInfo createHWInfo : createHwInfos) {
			// Sums each group's type-list size, e.g. groups of 3 and 4 types give 7.
			count = count + createHWInfo.getTypeList().size();
		}
		return count;
	}

	/**
	 * 根据check情况，对list进行操作
	 * 
	 * @param subjectItemInfo
	 * @param isChecked
	 */
	public void changeSelectedSubjectItem(SubjectItemInfo subjectItemInfo, boolean isChecked) {

		if (mTempSubjectItemInfoList != null) {

			if (isChecked) {
				// contains and remove match by SubjectItemInfo's equals; the copies made in
				// initData are new objects, so matching them to items from the views depends on
				// that method. An item already present is not added twice.
				if (!mTempSubjectItemInfoList.contains(subjectItemInfo)) {
					mTempSubjectItemInfoList.add(subjectItemInfo);
				}
			} else {
				mTempSubjectItemInfoList.remove(subjectItemInfo);
			}

			// The counter reads 共选N题, with one color for zero and another for any selection.
			mTxtSelectNum.setText("共选" + mTempSubjectItemInfoList.size() + "题");
			if (mTempSubjectItemInfoList.size() == 0) {
				// 灰色
				mTxtSelectNum.setTextColor(Color.parseColor("#4a576c"));
			} else {
				// 红色
				mTxtSelectNum.setTextColor(Color.parseColor("#e55d5d"));
			}
			setSelectAllChecked();
		}
	}

	/**
	 * 根据选中题目的总个数，改变全选按钮的状态
	 */
	private void setSelectAllChecked() {
		// With 5 types in total, 5 selected checks the box and 3 or 0 clears it; a size above the
		// total matches no branch and leaves the box unchanged.
		if (mTempSubjectItemInfoList.size() == 0) {
			// 如果选中为0，全选不选
			setSelectAllCheckedWithoutListener(false);
		} else if (mTempSubjectItemInfoList.size() == mSubjectItemCount) {
			// 如果选中的数量等于总个数，则全选
			setSelectAllCheckedWithoutListener(true);
		} else if (mTempSubjectItemInfoList.size() < mSubjectItemCount) {
			// 如果选中的数量小于总个数
			setSelectAllCheckedWithoutListener(false);

		}
	}

	/**
	 * 设置check状态并且不触发listner
	 * 
	 * @param isChecked
	 */
	private void setSelectAllCheckedWithoutListener(boolean isChecked) {
		// The listener is detached so syncing the box doesn't call selectCheck; otherwise
		// unchecking one item would clear the box and then uncheck every item view.
		mSelectAllCheckBox.setOnCheckedChangeListener(null);
		mSelectAllCheckBox.setChecked(isChecked);
		mSelectAllCheckBox.setOnCheckedChangeListener(mCheckedChangeListener);
	}

	/**
	 * 弹出层
	 */
	private void toggleProgressDialog() {
		// Creates the dialog on first use, then flips it: shown becomes dismissed and dismissed
		// becomes shown, so each show needs one later call to hide it.
		if (mMyProgressDialog == null) {
			mMyProgressDialog = new MyProgressDialog(getContext());
		}
		if (mMyProgressDialog.isShow()) {
			mMyProgressDialog.dismiss();
		} else {
			mMyProgressDialog.show();
		}
	}

	/**
	 * 将中转容器内容提交
	 */
	private void submitHomework() {
		// The Intent may have supplied no list, so one is created; its contents are then replaced
		// by the working list, which is cleared afterwards.
		if (mSubjectItemInfoList == null) {
			mSubjectItemInfoList = new ArrayList<SubjectItemInfo>();
		}
		mSubjectItemInfoList.clear();
		mSubjectItemInfoList.addAll(mTempSubjectItemInfoList);
		mTempSubjectItemInfoList.clear();

		// This code is handled by ShellSetHomework.handleMessage, which passes the list to
		// updateSelectedItem. This screen then closes.
		AppModule.instance().broadcast(getContext(), ActorSetHomework.SELECT_SUBJECT_RESULT_CODE,
				mSubjectItemInfoList);
		((Activity) getContext()).finish();
	}

	/**
	 * Only shows a long toast for the given submit result.
	 */
	public void onSubmitHomeworkResult(boolean isSuccess) {
		if (isSuccess) {
			Toast.makeText(getContext(), "提交作业成功", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(getContext(), "提交作业失败，请稍候重试", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns false and shows an alert with a single OK button when nothing is selected, otherwise
	 * true.
	 */
	private boolean canSubmit() {
		boolean result = true;
		if (mTempSubjectItemInfoList.size() <= 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setMessage("您还没有选择需要布置的作业？");
			builder.setTitle("提示");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.create().show();

			result = false;
		}
		return result;
	}

	@Override
	public void onCreateView() {
		// getContext() must be the hosting Activity, since its Intent supplies the course id and
		// the earlier selection.
		Intent intent = ((Activity) getContext()).getIntent();
		mCourseId = intent.getStringExtra("courseId");
		mSubjectItemInfoList = (List<SubjectItemInfo>) intent
				.getSerializableExtra("subjectItemList");
		// initData runs before initView so the working list already holds the earlier selection
		// before any item view can be built with it.
		initData();
		initView();

		super.onCreateView();
	}
}
