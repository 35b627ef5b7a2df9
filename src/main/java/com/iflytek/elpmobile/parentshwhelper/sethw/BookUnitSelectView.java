/*
 * A compound view that loads a class's textbooks, then one book's units, then one unit's homework
 * packages, and fills two picker rows and a list of HomeworkPackageItemView children. Callers call
 * initView, may call setDialogLayout and the two callback setters, and then call initData. From
 * there the chain runs only through messages on one Handler, and the picker listeners re-enter it
 * at the unit or package step. The chosen book id is stored per user, so the next load restores
 * it. Once loaded, the public methods walk the package views to refresh, clear or collect their
 * subject items.
 */
package com.iflytek.elpmobile.parentshwhelper.sethw;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.elpmobile.hwcommonui.listener.IGetBookUnitResult;
import com.iflytek.elpmobile.hwcommonui.model.BookInfo;
import com.iflytek.elpmobile.hwcommonui.model.HWPackageInfo;
import com.iflytek.elpmobile.hwcommonui.model.SubjectItemInfo;
import com.iflytek.elpmobile.hwcommonui.model.UnitInfo;
import com.iflytek.elpmobile.hwcommonui.ui.ChooseDialog;
import com.iflytek.elpmobile.hwcommonui.ui.HomeworkPackageItemView;
import com.iflytek.elpmobile.hwcommonui.utils.FragmentDialog;
import com.iflytek.elpmobile.parentshwhelper.R;
import com.iflytek.elpmobile.parentshwhelper.dao.Director;
import com.iflytek.elpmobile.parentshwhelper.dao.EbagHttpHandler;
import com.iflytek.elpmobile.parentshwhelper.model.GlobalVariables;
import com.iflytek.elpmobile.utils.IniUtils;
import com.iflytek.elpmobile.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Chains three selections: book, then unit, then homework package. Each step's network result
 * comes back as a COMPLETE_ or FAIL_ message on mHandler, and a COMPLETE_ message starts the next
 * step.
 */
public class BookUnitSelectView extends LinearLayout {

	private Context mContext;
	private TextView mTxtBookSpinner;
	private TextView mTxtUnitSpinner;

	private LinearLayout mBookLayout;
	private LinearLayout mUnitLayout;
	private LinearLayout mItemContainerLayout;

	/**
	 * Each COMPLETE_ message replaces these lists whole, and the picker callbacks index into them
	 * with the dialog's position.
	 */
	private List<BookInfo> mBookList = new ArrayList<BookInfo>();
	private List<UnitInfo> mUnitList = new ArrayList<UnitInfo>();
	private List<HWPackageInfo> mPackageList = new ArrayList<HWPackageInfo>();

	/**
	 * mCurrentBookId feeds getUnitList and mCurrentUnitId feeds getPackageList; mCurrentPackageId
	 * is set only when a package is clicked.
	 */
	private String mCurrentBookId;
	private String mCurrentUnitId;
	private String mCurrentPackageId;
	/**
	 * Stays empty until initView stores the class id that the book request sends.
	 */
	private String mClassId = "";

	private Handler mHandler;

	private ISelectBookUnitCallBack mSelectBookUnitCallBack;

	private FragmentDialog mFragmentDialog;
	private LinearLayout mDialogGroup;

	private IGetBookUnitResult mGetBookUnitResult;

	/**
	 * START_ codes send a request, COMPLETE_ codes carry the parsed list in msg.obj, and the FAIL_
	 * handling reads no payload.
	 */
	public static final int START_BOOK_SELECT = 0x10001;
	public static final int START_UNIT_SELECT = 0x10002;
	public static final int START_ITEM_SELECT = 0x10003;
	public static final int COMPLETE_BOOK_SELECT = 0x10004;
	public static final int COMPLETE_UNIT_SELECT = 0x10005;
	public static final int COMPLETE_ITEM_SELECT = 0x10006;
	public static final int FAIL_BOOK_SELECT = 0x10007;
	public static final int FAIL_UNIT_SELECT = 0x10008;
	public static final int FAIL_ITEM_SELECT = 0x10009;

	public BookUnitSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initHandler();
	}

	public BookUnitSelectView(Context context) {
		this(context, null);
	}

	public BookUnitSelectView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}

	/**
	 * Must run before initData, since setBook, setUnit and addPackageItem write to the views
	 * looked up here.
	 */
	public void initView(String clsId) {
		mClassId = clsId;
		View view = View.inflate(mContext, R.layout.text_book_select_layout,
				null);
		mTxtBookSpinner = (TextView) view.findViewById(R.id.txtBookSpiner);
		mTxtUnitSpinner = (TextView) view.findViewById(R.id.txtUnitSpiner);
		mBookLayout = (LinearLayout) view.findViewById(R.id.bookLayout);
		mUnitLayout = (LinearLayout) view.findViewById(R.id.unitLayout);

		mBookLayout.setOnClickListener(mOnClickListener);
		mUnitLayout.setOnClickListener(mOnClickListener);

		mItemContainerLayout = (LinearLayout) view
				.findViewById(R.id.hwItemContainerLayout);

		addView(view);
	}

	public void setDialogLayout(LinearLayout dialogLayout) {
		mDialogGroup = dialogLayout;
	}

	/**
	 * Needs initView first, and a current user in GlobalVariables for the subject id that the book
	 * request sends.
	 */
	public void initData() {
		mHandler.sendEmptyMessage(START_BOOK_SELECT);
	}

	private void initHandler() {
		// The no-argument Handler binds to the constructing thread's Looper, so every step below
		// runs on that thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A full load runs START_BOOK, COMPLETE_BOOK, START_UNIT, COMPLETE_UNIT,
				// START_ITEM, COMPLETE_ITEM. The progress overlay is dismissed after
				// COMPLETE_ITEM_SELECT, on an empty book or unit list, or on a FAIL_ message.
				switch (msg.what) {
				case START_BOOK_SELECT:
					showProgressDialog();
					// Each HTTP callback gets this Handler and posts its COMPLETE_ or FAIL_ code
					// back to it.
					Director.getInstance()
							.getHttpHandler()
							.getClassBookList(
									mClassId,
									GlobalVariables.getCurrentUser()
											.getSubjectId(),
									new BookHttpCallBack(this));
					break;
				case START_UNIT_SELECT:
					// showProgressDialog does nothing while the overlay is already visible, so the
					// repeated calls in one chain keep a single overlay.
					showProgressDialog();
					new EbagHttpHandler().getUnitList(mCurrentBookId,
							new UnitHttpCallBack(this));
					break;
				case START_ITEM_SELECT:
					showProgressDialog();
					new EbagHttpHandler().getPackageList(mCurrentUnitId,
							new ExerciseItemHttpCallBack(this));
					break;
				case COMPLETE_BOOK_SELECT:
					mBookList = (List<BookInfo>) msg.obj;
					setBook();
					break;
				case COMPLETE_UNIT_SELECT:
					mUnitList = (List<UnitInfo>) msg.obj;
					setUnit();
					break;
				case COMPLETE_ITEM_SELECT:
					mPackageList = (List<HWPackageInfo>) msg.obj;
					addPackageItem();
					dismissProgressDialog();
					break;
				case FAIL_BOOK_SELECT:
					// Only a book failure notifies mGetBookUnitResult, with false; unit and
					// package failures just dismiss the overlay and toast.
					httpError("获取教材出错");
					if (mGetBookUnitResult != null) {
						mGetBookUnitResult.onResult(false);
					}
					break;
				case FAIL_UNIT_SELECT:
					httpError("获取单元列表出错");
					break;
				case FAIL_ITEM_SELECT:
					httpError("获取题包出错");
					break;
				default:
					break;
				}

			}
		};
	}

	private void httpError(String info) {
		// Dismissing here removes the overlay that the failed step's START_ case put up.
		dismissProgressDialog();
		Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();

	}

	/**
	 * Restores the book last saved for this user. If that id is not in the list, the first book is
	 * used. An empty list only dismisses the overlay, so the unit and package steps never start.
	 */
	private void setBook() {
		if (mBookList.size() > 0) {
			String bookId = IniUtils.getString(GlobalVariables
					.getCurrentUser().getUniqueId()
					+ "_selected_book", "");
			// Example: a saved id equal to the second book's id gives position 1, while an empty
			// or unmatched saved id leaves position 0.
			int position = 0;
			for (int i = 0; i < mBookList.size(); i++) {
				BookInfo info = mBookList.get(i);
				if(StringUtils.isEqual(bookId, info.getBookId())) {
					position = i;
					break;
				}
			}
			mTxtBookSpinner.setText(mBookList.get(position).getBookName());
			mCurrentBookId = mBookList.get(position).getBookId();
			// The key is rewritten even when the fallback was used, so the first book becomes the
			// stored choice.
			savePersonalBook();
			mHandler.sendEmptyMessage(START_UNIT_SELECT);
		} else {
			dismissProgressDialog();
		}
	}

	private void setUnit() {
		// The old unit's package views are removed first; otherwise addPackageItem would append
		// after them.
		if (mItemContainerLayout != null)
			mItemContainerLayout.removeAllViews();
		if (mUnitList.size() > 0) {
			// No unit choice is remembered: setUnit always takes the first unit.
			mTxtUnitSpinner.setText(mUnitList.get(0).getUnitName());
			mCurrentUnitId = mUnitList.get(0).getUnitId();
			mHandler.sendEmptyMessage(START_ITEM_SELECT);
		} else {
			dismissProgressDialog();
		}
	}

	private void addPackageItem() {
		// Nothing is cleared here; the container is emptied by setUnit or by the unit picker
		// before packages load.
		for (int i = 0; i < mPackageList.size(); i++) {
			HomeworkPackageItemView homeworkPackageItemView = new HomeworkPackageItemView(
					mContext, i, mPackageList.get(i).getCourseName(),
					mPackageList.get(i).getCnt());
			homeworkPackageItemView
					.setPackageItemOnClickListener(new HomeworkPackageItemView.OnPackageItemClickListener() {

						@Override
						public void onPackageItemClick(int position,
								List<SubjectItemInfo> subjectItemInfoList) {
							if (mSelectBookUnitCallBack != null) {
								// The package id is recorded only when a selection callback is
								// registered.
								mCurrentPackageId = mPackageList
										.get(position).getCourseId();
								mSelectBookUnitCallBack
										.onSelectedCallBack(mCurrentBookId,
												mCurrentUnitId,
												mCurrentPackageId,
												subjectItemInfoList);
							}

						}
					});
			// Example: with three packages, items 0 and 1 show a dotted divider and item 2, the
			// last, does not.
			if (i + 1 == mPackageList.size()) {
				homeworkPackageItemView.setDottedLineDividerVisibility(false);
			} else {
				homeworkPackageItemView.setDottedLineDividerVisibility(true);
			}

			mItemContainerLayout.addView(homeworkPackageItemView);
		}
	}

	private OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bookLayout:
				ChooseDialog chooseBookDialog = new ChooseDialog(mContext);
				chooseBookDialog
						.setOnCallBackListener(new ChooseDialog.OnCallBackListener() {

							@Override
							public void callBack(int position) {
								// A negative position is ignored. Otherwise units are cleared and
								// reloaded, and setUnit then picks the first unit and reloads its
								// packages.
								if (position >= 0) {
									mCurrentBookId = mBookList.get(position)
											.getBookId();
									savePersonalBook();
									mUnitList.clear();
									mTxtUnitSpinner.setText("");
									mTxtBookSpinner.setText(mBookList
											.get(position).getBookName());
									mHandler.sendEmptyMessage(START_UNIT_SELECT);
								}
							}
						});
				chooseBookDialog.showBooks(mBookList);
				break;
			case R.id.unitLayout:
				ChooseDialog chooseUnitDialog = new ChooseDialog(mContext);
				chooseUnitDialog
						.setOnCallBackListener(new ChooseDialog.OnCallBackListener() {

							@Override
							public void callBack(int position) {
								if (position >= 0) {
									mCurrentUnitId = mUnitList.get(position)
											.getUnitId();
									// Packages and their views are cleared before
									// START_ITEM_SELECT, so the new unit's items replace the old
									// ones instead of following them.
									mPackageList.clear();
									if (mItemContainerLayout != null)
										mItemContainerLayout.removeAllViews();
									mTxtUnitSpinner.setText(mUnitList
											.get(position).getUnitName());
									mHandler.sendEmptyMessage(START_ITEM_SELECT);
								}
							}
						});
				chooseUnitDialog.showUnits(mUnitList);
				break;
			default:
				break;
			}
		}
	};

	public void setSelectedCallBack(
			ISelectBookUnitCallBack selectBookUnitCallBack) {
		mSelectBookUnitCallBack = selectBookUnitCallBack;
	}

	private void showProgressDialog() {
		// Without setDialogLayout no overlay is shown; an existing FragmentDialog is reused.
		if (mDialogGroup != null && mDialogGroup.getVisibility() != View.VISIBLE) {
			mDialogGroup.setVisibility(View.VISIBLE);
			if (mFragmentDialog == null)
				mFragmentDialog = new FragmentDialog(mContext);
			mFragmentDialog.show(mDialogGroup);
		}
	}

	private void dismissProgressDialog() {
		// Setting mFragmentDialog to null makes the next show build a fresh dialog and turns a
		// second dismiss in a row into a no-op.
		if (mDialogGroup != null && mFragmentDialog != null) {
			mDialogGroup.removeAllViews();
			mFragmentDialog = null;
			mDialogGroup.setVisibility(View.GONE);
		}

	}

	/**
	 * 更新题包中试题篮数据
	 */
	public void updateUnitItem(boolean isUpdate) {
		if (isUpdate) {
			// Every child is cast to HomeworkPackageItemView, so only package items may be put in
			// this container.
			for (int i = 0; i < mItemContainerLayout.getChildCount(); i++) {
				((HomeworkPackageItemView) mItemContainerLayout.getChildAt(i)).updateView();
			}
		}
	}

	/**
	 * 清除所有选中的题包
	 */
	public void clearSelect() {
		// mItemContainerLayout is null until initView runs.
		for (int i = 0; i < mItemContainerLayout.getChildCount(); i++) {
			((HomeworkPackageItemView) mItemContainerLayout.getChildAt(i)).clearSelect();
		}
	}

	/**
	 * 获取所有题包中的试题
	 */
	public List<SubjectItemInfo> getAllSubject() {
		List<SubjectItemInfo> listSubject = new ArrayList<SubjectItemInfo>();
		// Items are joined in container order, package by package, and duplicates are kept.
		for (int i = 0; i < mItemContainerLayout.getChildCount(); i++) {
			listSubject.addAll(((HomeworkPackageItemView) mItemContainerLayout.getChildAt(i))
					.getSubjectItemInfoList());
		}
		return listSubject;
	}

	public void setGetBookUnitCallBack(IGetBookUnitResult getBookUnitResult) {
		mGetBookUnitResult = getBookUnitResult;
	}
	
	private void savePersonalBook() {
		// The key is the current user's unique id plus "_selected_book", the same key that setBook
		// reads.
		IniUtils.putString(GlobalVariables
				.getCurrentUser().getUniqueId()
				+ "_selected_book", mCurrentBookId);
	}
}
