/*
 * Builds one selectable row for a homework category: it inflates a layout, shows the category
 * name, wires a detail button to a popup, and adds one check box per type in the category's type
 * list. Each check box carries a SubjectItemInfo as its tag. That item is reused from the
 * passed-in selection list when it matches, and the box starts checked; otherwise a fresh
 * unchecked item is built. Every checked-state change is broadcast through AppModule with the flag
 * and the tagged item, and checkChange sets all boxes at once.
 */
package com.iflytek.elpmobile.parentshwhelper.sethw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.entity.AppModule;
import com.iflytek.elpmobile.hwcommonui.model.HWTypeInfo;
import com.iflytek.elpmobile.hwcommonui.model.SubjectItemInfo;
import com.iflytek.elpmobile.hwcommonui.model.TypeInfo;
import com.iflytek.elpmobile.hwcommonui.ui.DetailPopUpwindow;
import com.iflytek.elpmobile.hwcommonui.ui.SubjectItemCheckboxTextView;
import com.iflytek.elpmobile.parentshwhelper.R;
import com.iflytek.elpmobile.parentshwhelper.main.ShellSubjectSelect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubjectItemView extends LinearLayout {
	private Context mContext;
	private TextView mTxtCategory,mTxtDetail;
	private LinearLayout mItemLayout;
	private HWTypeInfo mCreateHWInfo;
	private List<SubjectItemInfo> mTempSubjectItemInfoList;
	/**
	 * Holds the boxes built by initData, in type-list order, so checkChange can reach each of
	 * them.
	 */
	private List<SubjectItemCheckboxTextView> checkItems = new ArrayList<SubjectItemCheckboxTextView>();
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("isChecked",isChecked);
			// The tag is the SubjectItemInfo set in initData, so listeners receive the model item,
			// not the view.
			map.put("item",buttonView.getTag());
			AppModule.instance().broadcast(getContext(),ShellSubjectSelect.SUBJECT_ITEM_CHECKED,map);
		}
	};
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The popup shows the category's resource content with every "<br/>" removed, titled
			// with the category name, and both parts are anchored to the clicked detail button.
			DetailPopUpwindow dpw = new DetailPopUpwindow(mContext,mCreateHWInfo.getResContent().replace("<br/>",""),mCreateHWInfo.getCategoryName());
			dpw.showBack(v);
			dpw.showDetail(v);
		}
	};

	public SubjectItemView(Context context, HWTypeInfo createHWInfo, List<SubjectItemInfo> subjectItemInfoList) {
		this(context, null,createHWInfo,subjectItemInfoList);
	}

	public SubjectItemView(Context context, AttributeSet attrs, HWTypeInfo createHWInfo, List<SubjectItemInfo> subjectItemInfoList) {
		super(context, attrs);
		mContext = context;
		mCreateHWInfo = createHWInfo;
		mTempSubjectItemInfoList = subjectItemInfoList;
		initView();
	}

	/**
	 * Passes everything except defStyle on to the four-argument constructor.
	 */
	public SubjectItemView(Context context, AttributeSet attrs, int defStyle,HWTypeInfo createHWInfo, List<SubjectItemInfo> subjectItemInfoList) {
		this(context,attrs,createHWInfo,subjectItemInfoList);
	}

	private void initView() {
	    View view = View.inflate(mContext, R.layout.subject_item_layout,null);
		mTxtCategory = (TextView)view.findViewById(R.id.txtCategory);
		mTxtDetail = (TextView)view.findViewById(R.id.btnDetail);
        mItemLayout = (LinearLayout)view.findViewById(R.id.itemGroupParent);
		addView(view);
		initData();
	}

	private void initData() {
		// With a null category the inflated layout stays empty: no name, no detail listener and no
		// check boxes.
		if(null != mCreateHWInfo) {
			SubjectItemCheckboxTextView checkBox;
			LinearLayout.LayoutParams params;
			// A null selection list is treated as empty, so no box starts checked and every tag is
			// a new item.
			if(mTempSubjectItemInfoList == null) {
				mTempSubjectItemInfoList = new ArrayList<SubjectItemInfo>();
			}
			mTxtCategory.setText(mCreateHWInfo.getCategoryName());
            mTxtDetail.setOnClickListener(mOnClickListener);
			checkItems.clear();
			for(TypeInfo typeInfo : mCreateHWInfo.getTypeList()) {
				boolean isContains = false;
				checkBox = new SubjectItemCheckboxTextView(mContext);
				checkBox.setOnClickListener(checkBox);
				checkBox.setText(typeInfo.getTypeName());
				checkBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
				params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				params.setMargins(10,10,5,10);
				// Reuse an already selected item if it matches this type
				for(SubjectItemInfo subjectItem : mTempSubjectItemInfoList) {
					// Ids are compared ignoring case, and numeric topic and type ids are turned
					// into strings with +"" first. For example, topic 12 and type 3 match an item
					// whose ids are "12" and "3" when book, unit and course also match.
					if(mCreateHWInfo.getBookId().equalsIgnoreCase(subjectItem.getBookId())
							&& mCreateHWInfo.getUnitId().equalsIgnoreCase(subjectItem.getUnitId())
							&& mCreateHWInfo.getCourseId().equalsIgnoreCase(subjectItem.getCourseId())
							&& subjectItem.getTopicResourceId().equalsIgnoreCase(mCreateHWInfo.getTopicResourceId()+"")
							&& subjectItem.getTypeId().equalsIgnoreCase(typeInfo.getTypeId()+"")) {
						// The tag is set before setChecked so that any broadcast fired by the
						// listener attached above already carries this item.
						checkBox.setTag(subjectItem);
						checkBox.setChecked(true);
						isContains = true;
						break;
					}
				}
				if(!isContains) {
					// A new item gets ask flag 0 and resource type "0", plus the ids and type name
					// of this category and type.
					SubjectItemInfo item = new SubjectItemInfo();
					item.setAskFlag(0);
					item.setBookId(mCreateHWInfo.getBookId());
					item.setCourseId(mCreateHWInfo.getCourseId());
					item.setResType("0");
					item.setTopicResourceId(mCreateHWInfo.getTopicResourceId() + "");
					item.setTypeId(typeInfo.getTypeId()+"");
					item.setTypeName(typeInfo.getTypeName());
					item.setUnitId(mCreateHWInfo.getUnitId());
					checkBox.setTag(item);
				}
				checkItems.add(checkBox);
				mItemLayout.addView(checkBox);
			}
		}
	}

	/**
	 * Each box goes through setChecked, so the change listener, and with it the broadcast, runs
	 * for each box that notifies it.
	 */
	public void checkChange(boolean isAllChecked) {
		for(SubjectItemCheckboxTextView checkBox : checkItems) {
			checkBox.setChecked(isAllChecked);
		}
	}
}
