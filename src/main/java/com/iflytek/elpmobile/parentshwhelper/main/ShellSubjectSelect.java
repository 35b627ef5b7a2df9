/*
 * Shows the subject selection screen and passes its messages on to an ActorSubjectSelect.
 * onCreateShell sets the layout, then creates the actor on the line_layout_view container and
 * registers it. handleMessage sends three message codes to that actor: a loaded subject list, a
 * load failure and a checkbox change. Messages must arrive after onCreateShell, because
 * mActorSubjectSelect is only assigned there.
 */
package com.iflytek.elpmobile.parentshwhelper.main;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.elpmobile.hwcommonui.model.HWTypeInfo;
import com.iflytek.elpmobile.hwcommonui.model.SubjectItemInfo;
import com.iflytek.elpmobile.parentshwhelper.R;

import java.util.List;
import java.util.Map;

public class ShellSubjectSelect extends HWBaseShell{
	
	/**
	 * Message codes this shell accepts in handleMessage; each code selects the actor call that
	 * handles it.
	 */
	public static final int COMPLETE_SUBJECT_HTTP = 0x30001;
	public static final int FAIL_SUBJECT_HTTP = 0x30002;
	public static final int SUBJECT_ITEM_CHECKED = 0x30003;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 创建页面的方法
	 * @param savedInstanceState
	 */
	@Override
	public void onCreateShell(Bundle savedInstanceState) {
        // The layout is set before the actor is created, because the actor is given an id from
        // this layout.
        setContentView(R.layout.line_layout);
		super.onCreateShell(savedInstanceState);
		
		mActorSubjectSelect = new ActorSubjectSelect(this, R.id.line_layout_view);
		registerViewGroup(mActorSubjectSelect);
	}
	
	/**
	 * 处理Message的方法
	 * @param what Message.what
	 * @param obj Message.obj
	 */
	@Override
	public boolean handleMessage(Context context, int what, Object obj) {
		switch (what) {
		case COMPLETE_SUBJECT_HTTP:
			// obj for this code is cast to List<HWTypeInfo> unchecked, so a sender posting any
			// other type fails only when the actor uses the elements.
			List<HWTypeInfo> subjectItems = (List<HWTypeInfo>)obj;
			mActorSubjectSelect.addSubjectItem(subjectItems);
			break;
		case FAIL_SUBJECT_HTTP:
			mActorSubjectSelect.subjectHttpError();
			break;
		case SUBJECT_ITEM_CHECKED:
			// For SUBJECT_ITEM_CHECKED the sender packs the subject under key "item" and its new
			// checked state under key "isChecked".
			Map<String, Object> map = (Map<String, Object>)obj;
			mActorSubjectSelect.changeSelectedSubjectItem((SubjectItemInfo)map.get("item"), (Boolean)map.get("isChecked"));
			break;
		default:
			break;
		}
		// The superclass is called for every code, handled here or not, and its return value is
		// the result.
		return super.handleMessage(context, what, obj);
	}
	
	private ActorSubjectSelect mActorSubjectSelect;
}
